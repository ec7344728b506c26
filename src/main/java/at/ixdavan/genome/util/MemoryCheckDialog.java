/*
 * Modal warning dialog shown when a MemoryConsumer's estimated need exceeds the heap still
 * available. checkMemory measures memory, fills the message and details text, then shows the
 * dialog; because it is modal, setVisible blocks until Run anyway or Abort hides it, and
 * checkMemory then reads the choice field those handlers set. The layout is absolute, and the
 * details area is collapsed after construction by shrinking the window and lifting the button
 * panel.
 */
package at.ixdavan.genome.util;

import at.ixdavan.genome.genesis.InformationPanel;
import at.ixdavan.genome.util.swing.JHyperlink;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A dialog for notifying the user of insufficient free memory
 */
public class MemoryCheckDialog
    extends JDialog
{
  private JLabel messageLabel;
  private JScrollPane detailsScrollPane;
  private JTextArea detailsTextArea;
  private JHyperlink faqLink;

  private JLabel faqLabel;
  private JLabel iconLabel;
  private JSeparator separator;
  private JButton abortButton;
  private JButton runAnywayButton;
  private JPanel buttonPanel;
  private JButton detailsButton;

  /**
   * Holds the user's answer; it starts as 2, the value of JOptionPane.CANCEL_OPTION, so closing
   * the dialog without pressing a button counts as abort in checkMemory.
   */
  private int choice = 2;

  /**
   * Shows the dialog with its default texts on the event dispatch thread, without any memory
   * check.
   */
  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        JFrame frame = new JFrame();
        MemoryCheckDialog inst = new MemoryCheckDialog(frame);
        inst.setVisible(true);
      }
    });
  }

  /**
   * Passing true makes the dialog modal, which checkMemory depends on to wait for the user's
   * answer.
   */
  public MemoryCheckDialog(JFrame frame)
  {
    super(frame, true);
    initComponents();
  }

  private void initComponents()
  {
    try
    {
      {
        setSize(635, 314);
        // With no layout manager every component is placed by setBounds, which setDetailsVisible
        // relies on when it moves the button panel by pixel amounts.
        getContentPane().setLayout(null);
        this.setResizable(false);
        {
          buttonPanel = new JPanel();
          getContentPane().add(buttonPanel);
          buttonPanel.setMinimumSize(new Dimension(468, 25));
          buttonPanel.setBounds(12, 245, 605, 29);
          buttonPanel.setBackground(getBackground());
          {
            runAnywayButton = new JButton();
            buttonPanel.add(runAnywayButton);
            runAnywayButton.setText("Run anyway");
            runAnywayButton.setPreferredSize(new Dimension(102, 24));
            runAnywayButton.addActionListener(new ActionListener()
            {
              public void actionPerformed(ActionEvent evt)
              {
                onRunAnyway(evt);
              }
            });
          }
          {
            abortButton = new JButton();
            buttonPanel.add(abortButton);
            abortButton.setText("Abort");
            abortButton.setPreferredSize(new Dimension(104, 24));
            abortButton.setFont(new java.awt.Font("Tahoma", 1, 11));
            abortButton.addActionListener(new ActionListener()
            {
              public void actionPerformed(ActionEvent evt)
              {
                onAbort(evt);
              }
            });
          }
        }
        {
          detailsScrollPane = new JScrollPane();
          getContentPane().add(detailsScrollPane);
          // The height of 127 set here is what setDetailsVisible removes from or adds to the
          // window and the button panel position.
          detailsScrollPane.setBounds(12, 115, 602, 127);
          {
            detailsTextArea = new JTextArea();
            detailsScrollPane.setViewportView(detailsTextArea);
            detailsTextArea.setEditable(false);
            detailsTextArea.setPreferredSize(new Dimension(466, 125));
            detailsTextArea.setFont(new java.awt.Font(
                "Courier New",
                0,
                12));
          }
        }
        {
          messageLabel = new JLabel();
          getContentPane().add(messageLabel);
          messageLabel
              .setText("There seems to be not enough free memory to perform this operation!");
          messageLabel.setVerticalAlignment(SwingConstants.TOP);
          messageLabel.setVerticalTextPosition(SwingConstants.TOP);
          messageLabel.setBounds(98, 11, 516, 39);
        }
        {
          separator = new JSeparator();
          getContentPane().add(separator);
          separator.setBounds(12, 106, 602, 8);
        }
        {
          iconLabel = new JLabel(new ImageIcon(
              InformationPanel.class
                  .getResource("/at/ixdavan/genome/genesis/images/error_small.gif")));
          getContentPane().add(iconLabel);
          iconLabel.setBounds(10, 11, 75, 75);
        }
        {
          faqLabel = new JLabel();
          getContentPane().add(faqLabel);
          faqLabel.setBounds(98, 50, 432, 36);
          faqLabel
              .setText("<html>To learn more about how to increase system memory in Genesis please visit our FAQ under:</html>");
          faqLabel.setVerticalAlignment(SwingConstants.TOP);
        }
        {
          detailsButton = new JButton();
          getContentPane().add(detailsButton);
          detailsButton.setText("Details >>");
          detailsButton.setBounds(525, 79, 90, 24);
          detailsButton.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent evt)
            {
              toggleDetails(evt);
            }
          });
        }
        {
          faqLink = new JHyperlink(
              "http://faq.example/client/client_faq.shtml",
              "http://faq.example/client/client_faq.shtml");
          getContentPane().add(faqLink);
          faqLink.setBounds(98, 86, 432, 17);
          faqLink.setParentComponent(this);
        }
      }
    }
    catch (Exception e)
    {
      // Errors while building components are only printed, so construction still completes.
      e.printStackTrace();
    }
    // Starts collapsed: the 314-pixel-high window shrinks by 127 to 187, and the button panel
    // moves from y 245 to 118.
    setDetailsVisible(false);
  }

  /**
   * Chooses the new state from the scroll pane's current visibility, so collapse and expand
   * alternate.
   */
  private void toggleDetails(ActionEvent evt)
  {
    setDetailsVisible(!detailsScrollPane.isVisible());
  }

  /**
   * Resizes relative to the current size and position rather than to fixed values, so each call
   * must pass the opposite of the present visibility; a repeated call with the same value would
   * shift the window and buttons twice.
   */
  private void setDetailsVisible(boolean visible)
  {
    Dimension size = getSize();
    int detailsHeight = (int) detailsScrollPane.getSize().getHeight();
    Rectangle bounds = buttonPanel.getBounds();

    if (!visible)
    {
      setSize(new Dimension((int) size.getWidth(), (int) size.getHeight()
          - detailsHeight));

      detailsScrollPane.setVisible(false);
      buttonPanel.setBounds((int) bounds.getX(), (int) bounds.getY()
          - detailsHeight, (int) bounds.getWidth(), (int) bounds.getHeight());
      detailsButton.setText("Details >>");
    }
    else
    {
      setSize(new Dimension((int) size.getWidth(), (int) size.getHeight()
          + detailsHeight));

      detailsScrollPane.setVisible(true);
      detailsButton.setText("<< Details");
      buttonPanel.setBounds((int) bounds.getX(), (int) bounds.getY()
          + detailsHeight, (int) bounds.getWidth(), (int) bounds.getHeight());
    }
    // validate lays out the content again after the size and bounds changes.
    repaint();
    validate();
  }

  /**
   * Displays a dialog if not enough memory is free
   * 
   * @param parent
   *        a MemoryConsumer for which the free memory should be checked
   * @return whether enough memory is free or the user wants to run anyway
   * @see MemoryConsumer
   */
  public static boolean checkMemory(MemoryConsumer parent)
  {
    // Requests a collection first so that unreachable objects are less likely to count as used
    // memory.
    System.gc();
    boolean moreMemory = true;
    long maxMem = Runtime.getRuntime().maxMemory();
    long requiredMemory = parent.getRequiredMemory();
    // Used memory is what the currently allocated heap holds; free memory subtracts it from the
    // maximum heap, so heap the JVM has not yet allocated counts as free.
    long usedMemory = Runtime.getRuntime().totalMemory()
        - Runtime.getRuntime().freeMemory();
    long freeMemory = maxMem - usedMemory;

    // Digit counts of the three numbers; the largest gives the column width for right-aligning
    // them.
    int maxLength = new StringBuilder().append(maxMem).toString().length();
    int maxRequiredLength = new StringBuilder().append(requiredMemory)
        .toString().length();
    int freeLength = new StringBuilder().append(freeMemory).toString().length();
    int max = Math.max(Math.max(maxLength, maxRequiredLength), freeLength);

    // No dialog is shown when the estimate fits; the method then returns true.
    if (freeMemory < requiredMemory)
    {
      MemoryCheckDialog mcd = new MemoryCheckDialog(
          parent.getParentFrame());

      mcd.messageLabel
          .setText("<html>"
              + "There seems to be not enough free memory to perform this operation: <br>"
              + parent.getDescriptionOfOperation(false) + "</html>");

      String textToShow = "";
      textToShow += "Performing:  " + parent.getDescriptionOfOperation(true)
          + "\n\n";
      // Padding source of 23 spaces; each number is preceded by max minus its own length of them,
      // e.g. a 9-digit free value next to a 10-digit maximum gets one space.
      String space = "                       ";
      textToShow += "Free memory:             "
          + space.substring(0, max - freeLength) + freeMemory + " bytes\n";
      textToShow += "Estimated required:      "
          + space.substring(0, max - maxRequiredLength) + requiredMemory
          + " bytes\n";
      textToShow += "Total memory in system:  "
          + space.substring(0, max - maxLength) + maxMem + " bytes\n";

      mcd.setLocationRelativeTo(parent.getParentFrame());
      mcd.detailsTextArea.setText(textToShow);
      // Blocks here until a button handler hides the modal dialog.
      mcd.setVisible(true);
      // Only Run anyway sets YES_OPTION; Abort and closing the window give false.
      if (mcd.choice == JOptionPane.YES_OPTION)
      {
        moreMemory = true;
      }
      else
      {
        moreMemory = false;
      }
    }

    return moreMemory;
  }

  /**
   * Hiding the dialog ends the blocking setVisible call in checkMemory.
   */
  private void onAbort(ActionEvent evt)
  {
    choice = JOptionPane.CANCEL_OPTION;
    setVisible(false);
  }

  private void onRunAnyway(ActionEvent evt)
  {
    choice = JOptionPane.YES_OPTION;
    setVisible(false);
  }

}
