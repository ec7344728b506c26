/*
 * Builds a modal dialog for picking a transcription factor from a tree and entering a score
 * threshold. Selecting a leaf of type 10 loads a TranscriptionFactor, or reuses the one cached in
 * the leaf's LeafInfo content. It then sums the per-column maxima and minima of the factor's
 * matrix and enables the threshold field and OK. OK closes the dialog and keeps factor, while
 * Cancel and closing the window set factor to null first. The constructor ends with
 * setVisible(true) on a modal dialog, so it returns only after the dialog is disposed, and the
 * public factor and thresholdField hold the result.
 */
package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.genesis.MyTreeCellRenderer;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

//
//  PWMScanDialog is the dialog to choose a transcription factor and a score threshold
//
//----------------------------------------------------------------------------
public class PWMScanDialog extends JDialog implements ActionListener
{
  private JPanel mainPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private JPanel centerPanel = new JPanel();
  private JPanel formPanel = new JPanel();
  private JPanel treePanel = new JPanel();
  private JPanel comboPanel = new JPanel();
  private JPanel actionPanel = new JPanel();
  private JPanel labelPanel = new JPanel();
  private JButton cancelButton = new JButton();
  /**
   * This button is enabled only in selectNode, right after factor has been set from a type 10
   * leaf.
   */
  public JButton okButton = new JButton();
  private JLabel hintLabel = new JLabel();
  private JLabel infoLabel = new JLabel();
  private JLabel rangeHighLabel, rangeLowLabel;

  private JComboBox randomModeBox, weightBox, latticeBox;
  private BorderLayout mainLayout = new BorderLayout();
  private BorderLayout southLayout = new BorderLayout();
  private BorderLayout centerLayout = new BorderLayout();
  private GridLayout gridLayout = new GridLayout();
  
  private String thresholdLabelText;
  private String infoText;  
  private DefaultMutableTreeNode selectedNode = null;  
  private DefaultTreeModel treeModel;
  private JTree tree;
  private Frame owner;
  /**
   * These are per-column sums of the largest and smallest matrix entries of the chosen factor,
   * recomputed on each type 10 selection.
   */
  private int sumMax;
  private int sumMin;
  
  public JTextField thresholdField;
  /**
   * This is null after Cancel or closing the window, and the last selected factor after OK.
   */
  public TranscriptionFactor factor;
  
  // constructor
  //-------------------------------------------------------------------------  
  public PWMScanDialog(Frame owner, DefaultMutableTreeNode root)
    {
      super(owner, "PWM Scan Dialog");    
      // Because the dialog is modal, setVisible(true) at the end of the constructor blocks until
      // dispose is called.
      setModal(true);
      this.owner = owner;
      thresholdLabelText = ProgramProperties.getInstance().getScoreThresholdLabel();
      infoText = ProgramProperties.getInstance().getScoreThresholdHint();
      // Without this, processWindowEvent would not receive the closing event, because no
      // WindowListener is registered.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      setResizable(true);       
      mainPanel.setLayout(mainLayout);
      buttonPanel.setLayout(southLayout);
      centerPanel.setLayout(centerLayout);
      labelPanel.setLayout(gridLayout);
      mainPanel.setBorder(new EmptyBorder(10,10,10,10));
      buttonPanel.setBorder(new EmptyBorder(10,0,0,0));
      // Gives a gray one-pixel outline inside a white right and bottom edge.
      MatteBorder  mb1 = new MatteBorder(1,1,1,1,Color.gray);
      MatteBorder  mb2 = new MatteBorder(0,0,1,1,Color.white);
      CompoundBorder db = new CompoundBorder(mb2,mb1);
      centerPanel.setBorder(db);
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      formPanel.setLayout(gridbag);
      c.fill = GridBagConstraints.HORIZONTAL;
      formPanel.setBorder(new EmptyBorder(20,20,20,20));
      formPanel.setBackground(Color.white);
      formPanel.setForeground(Color.black);
      JLabel thresholdLabel = new JLabel("Score threshold ");
      c.anchor = GridBagConstraints.NORTH;    
      c.gridx = 0; c.gridy = 0;
      gridbag.setConstraints(thresholdLabel, c);
      formPanel.add(thresholdLabel);  
      // The field starts at 0.8 and stays disabled until a factor is chosen.
      thresholdField = new JTextField("0.8",7);
      // Pressing Enter in the field fires an event whose source is neither button, so
      // actionPerformed does nothing for it.
      thresholdField.addActionListener(this);
      thresholdField.setEnabled(false);
      c.anchor = GridBagConstraints.NORTH;
      c.insets = new Insets(0,10,10,0);
      c.gridx = 1; c.gridy = 0;
      gridbag.setConstraints(thresholdField, c);
      formPanel.add(thresholdField); 

      rangeHighLabel = new JLabel("1.0 ... Perfect match ");
      c.insets = new Insets(0,0,15,0);
      c.gridx = 0; c.gridy = 1;
      c.gridwidth = 2;
      gridbag.setConstraints(rangeHighLabel, c);
      formPanel.add(rangeHighLabel); 
      rangeLowLabel = new JLabel("0.0 ... Arbitrary sequence ");
      c.gridx = 0; c.gridy = 2;
      c.gridwidth = 2;
      c.insets = new Insets(0,0,120,0);
      gridbag.setConstraints(rangeLowLabel, c);
      formPanel.add(rangeLowLabel);       
    
      treeModel = new DefaultTreeModel(root);
      tree = new JTree(treeModel);
      // With single selection, getLastSelectedPathComponent gives the whole selection.
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      // The cell renderer's tooltips only show once the tree is registered with the
      // ToolTipManager.
      ToolTipManager.sharedInstance().registerComponent(tree);
      tree.setCellRenderer(new MyTreeCellRenderer());    
      tree.addTreeSelectionListener(new TreeSelectionListener()
	{
	  public void valueChanged(TreeSelectionEvent e)
	    {
	      // getLastSelectedPathComponent returns null when the selection is cleared, and
	      // selectNode returns early then.
	      DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();              
              selectNode(node);	                    
	    }
	});    
      tree.setEditable(false);
      tree.setRootVisible(false);
      tree.setBorder(new EmptyBorder(10,10,10,10));
      JScrollPane scrollPane = new JScrollPane(tree);
      scrollPane.setBorder(new LineBorder(Color.gray));
      scrollPane.setBackground(Color.white);
      scrollPane.setPreferredSize(new Dimension(200,200));
      treePanel.setLayout(new BorderLayout());
      treePanel.setBorder(new EmptyBorder(20,20,20,0));
      treePanel.setBackground(Color.white);
      treePanel.add(scrollPane,BorderLayout.CENTER);
      
      comboPanel.setLayout(new GridLayout(0,1,10,10));
      comboPanel.setBorder(new EmptyBorder(20,10,20,20));
      comboPanel.setBackground(Color.white);
      String data[] = { "Random Vector", "Random Genes"};
      randomModeBox = new JComboBox(data);
      String data2[] = { "Bubble", "Gaussian"};
      weightBox = new JComboBox(data2);
      String data3[] = { "Hexagonal", "Rectangular"};
      latticeBox = new JComboBox(data3);
      // The combo backgrounds are set white unless the look and feel's toString equals the string
      // shown.
      if (UIManager.getLookAndFeel().toString().compareTo("[The CDE/Motif Look and Feel - com.sun.java.swing.plaf.motif.MotifLookAndFeel]") != 0)
	{
	  randomModeBox.setBackground(Color.white);
	  weightBox.setBackground(Color.white);
	  latticeBox.setBackground(Color.white);
	}
      comboPanel.add(randomModeBox);
      comboPanel.add(weightBox);
      comboPanel.add(latticeBox);      
                  
      gridLayout.setRows(2);
      gridLayout.setColumns(1);      	         
      // The text from ProgramProperties replaces the label text given when thresholdLabel was
      // created.
      thresholdLabel.setText(thresholdLabelText);
      infoLabel.setText(infoText);
           
      okButton.setText("OK");
      okButton.setEnabled(false);
      okButton.addActionListener(this);
      okButton.setFocusPainted(false);
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(this);
      cancelButton.setFocusPainted(false);
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);   
      buttonPanel.add(labelPanel, BorderLayout.WEST);
      // A Swing component has only one parent, so adding thresholdLabel here takes it out of
      // formPanel. It ends up above infoLabel in the two-row labelPanel.
      labelPanel.add(thresholdLabel, null);
      labelPanel.add(infoLabel, null);      
      actionPanel.setLayout(new GridLayout(0,2,10,10));
      actionPanel.add(okButton);    
      actionPanel.add(cancelButton);      
      JLabel giftLabel = new JLabel();
      giftLabel.setIcon(new ImageIcon(PWMScanDialog.class.
        getResource("/at/ixdavan/genome/genesis/images/GeneBar2.gif")));
      buttonPanel.add(actionPanel, BorderLayout.EAST);  
      mainPanel.add(centerPanel, BorderLayout.NORTH); 
      centerPanel.setBackground(Color.white);
      centerPanel.add(giftLabel, BorderLayout.NORTH);
      centerPanel.add(formPanel, BorderLayout.CENTER);
      centerPanel.add(treePanel, BorderLayout.WEST);
      getContentPane().add(mainPanel, BorderLayout.CENTER);      
      // pack sets the real size first, so the centring below uses the dialog's final dimensions.
      pack();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension thisSize = getSize();	 
      setLocation((screenSize.width-thisSize.width)/2,(screenSize.height-thisSize.height)/2);
      // Execution blocks here until OK, Cancel or window closing disposes the dialog.
      setVisible(true);
      requestFocus();             
    }  

  public void selectNode(DefaultMutableTreeNode node)
  {
	if (node == null) return;
	// The node's user object must be a LeafInfo, or the cast throws ClassCastException.
	LeafInfo info = (LeafInfo)node.getUserObject(); 
  
	// Only leaves of type 10 change the form. Inner nodes and other types leave factor, the
	// threshold field and OK as they were.
	if (node.isLeaf())
	  {	  
		switch(info.getType())
		  {
		  case 10:
 		    if (info.getContent().size() == 0) // not loaded yet: create the factor and store it
			  {
			    factor = new TranscriptionFactor(owner);
				factor.load((String)info.getSystemInfo().get(0));
				info.getContent().add(factor);
			  }
		    else  // already loaded: take the factor from the info content
			  {		      
				factor = (TranscriptionFactor)info.getContent().get(0);
				// A cached factor with its loaded flag set goes through loadIfNeeded. Otherwise
				// load is called again with the first system-info entry.
				if (factor.loaded) factor.loadIfNeeded((String)info.getSystemInfo().get(0));
				else factor.load((String)info.getSystemInfo().get(0));
			  }
		    // For each column, the largest and smallest of rows 0..3 of matrix are summed: a column
		    // 3,1,0,2 adds 3 to sumMax and 0 to sumMin. matrix must have four rows of at least length
		    // entries each.
		    sumMax=0; sumMin=0;
		    for (int i=0;i<factor.length;i++)
			  {
				sumMax += Math.max(Math.max(factor.matrix[0][i],factor.matrix[1][i]),
				  Math.max(factor.matrix[2][i],factor.matrix[3][i]));
				sumMin += Math.min(Math.min(factor.matrix[0][i],factor.matrix[1][i]),
				  Math.min(factor.matrix[2][i],factor.matrix[3][i]));
			  }
		    // The threshold field and OK open up only after factor has been assigned above.
		    thresholdField.setEnabled(true);
		    okButton.setEnabled(true);
		    break;    
		  default:
		    break;
  	        }    	     
          }  	 
    }

  /**
   * Clearing factor before dispose makes closing the window match Cancel. super still gets the
   * event afterwards.
   */
  @Override
  protected void processWindowEvent(WindowEvent e) 
    {
      // Closing the window is a cancel: like Cancel, it clears factor.
      if (e.getID() == WindowEvent.WINDOW_CLOSING) { factor = null; dispose(); }
      super.processWindowEvent(e);
    }
	
	public void actionPerformed(ActionEvent e) 
	{
	  if (e.getSource() == cancelButton) 
		{    
		  factor = null;
		  dispose();
		}       
	  // OK only disposes the dialog, so factor keeps the last factor selected in the tree.
	  if (e.getSource() == okButton)
		{
		  dispose();
		}
	}	    
}
