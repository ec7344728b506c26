/*
 * A modal dialog that shows license details: serial number, host ID, owner, type, and a table of
 * modules with their licensed mode and expiry. A caller builds it, fills it through the setters
 * and setModules, then calls runModal. Because the dialog is modal, runModal blocks until OK,
 * Re-license, Escape or closing the window hides it. After that, wasOKed tells which choice was
 * made. runModal resets the oked flag to true and only the re-license handler clears it, so every
 * way of closing except Re-license counts as OK. Visible texts come from the LicenseHandler
 * resource bundle, which replaces the defaults set earlier in jbInit.
 */
package jlk;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
* The default License display dialog box.
*/

public class LicenseDialog extends JDialog
{
        /**
        * The LicenseDialog ctor.
        */
	public LicenseDialog(Frame parent)
	{
		// The true flag makes the dialog modal. The component fields are initialised after this
		// super call returns, which is why jbInit can only run afterwards.
		super(parent, true);
		setVisible(false);
		jbInit();
	}

	/**
	* Builds the contents of the dialog box.
	*/
	private void jbInit()
	{
		getContentPane().setLayout(new BorderLayout(0,0));
		setSize(400,360);
		bottomPanel.setLayout(new GridBagLayout());
		getContentPane().add("South",bottomPanel);
		okButton.setText("OK");
		// SymAction dispatches by event source, so these action command strings do not affect
		// which handler runs.
		okButton.setActionCommand("Register Application");
		bottomPanel.add(okButton,new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0, 10, 1, new Insets(16, 16, 16, 16), 0, 0));
		relicenseButton.setText("Re-license Application");
		relicenseButton.setActionCommand("Cancel");
		bottomPanel.add(relicenseButton,new GridBagConstraintsD(1, 0, 1, 1, 1.0, 1.0, 10, 1, new Insets(16, 0, 16, 16), 0, 0));
		topPanel.setLayout(new GridBagLayout());
		getContentPane().add("North",topPanel);
		titleLabel.setText(" License");
		// If the icon resource cannot be loaded, the exception is swallowed and the label shows
		// text only.
		try { titleLabel.setIcon(new ImageIcon(getClass().getResource("appIcon.gif"))); } catch (Exception e) { }
		topPanel.add(titleLabel,new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0, 10, 1, new Insets(16, 16, 8, 16), 0, 0));
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 24));
		midPanel.setLayout(new BorderLayout(0,0));
		getContentPane().add("Center",midPanel);
		midTopPanel.setLayout(new GridBagLayout());
		midPanel.add("North",midTopPanel);
		userIDTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		userIDTitle.setText("Serial Number:");
		midTopPanel.add(userIDTitle,new GridBagConstraintsD(0, 0, 1, 1, 0.0, 0.0, 10, 2, new Insets(6, 16, 0, 8), 8, 0));
		userIDField.setRequestFocusEnabled(false);
		userIDField.setText("cq0037");
		userIDField.setEditable(false);
		midTopPanel.add(userIDField,new GridBagConstraintsD(1, 0, 1, 1, 1.0, 1.0, 17, 2, new Insets(6, 0, 0, 8), 12, 4));
		hostIDTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		hostIDTitle.setText("Host ID:");
		midTopPanel.add(hostIDTitle,new GridBagConstraintsD(2, 0, 1, 1, 0.0, 0.0, 10, 2, new Insets(6, 16, 0, 8), 12, 0));
		hostIDField.setRequestFocusEnabled(false);
		hostIDField.setText("PR2315");
		hostIDField.setEditable(false);
		midTopPanel.add(hostIDField,new GridBagConstraintsD(3, 0, 1, 1, 1.0, 1.0, 10, 2, new Insets(6, 0, 0, 16), 12, 4));
		ownerTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		ownerTitle.setText("License Owner:");
		midTopPanel.add(ownerTitle,new GridBagConstraintsD(0, 1, 1, 1, 0.0, 0.0, 10, 2, new Insets(6, 16, 0, 8), 8, 0));
		ownerField.setRequestFocusEnabled(false);
		ownerField.setText("ACME Inc.");
		ownerField.setEditable(false);
		midTopPanel.add(ownerField,new GridBagConstraintsD(1, 1, 3, 1, 1.0, 1.0, 10, 2, new Insets(6, 0, 0, 16), 12, 4));
		typeTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		typeTitle.setText("License Type:");
		midTopPanel.add(typeTitle,new GridBagConstraintsD(0, 2, 1, 1, 0.0, 0.0, 10, 2, new Insets(6, 16, 16, 8), 8, 0));
		typeField.setRequestFocusEnabled(false);
		typeField.setText("Network License for 5 Users");
		typeField.setEditable(false);
		midTopPanel.add(typeField,new GridBagConstraintsD(1, 2, 3, 1, 1.0, 1.0, 10, 2, new Insets(6, 0, 16, 16), 12, 4));
		midMidPanel.setLayout(new GridBagLayout());
		midPanel.add("Center",midMidPanel);
		modulesTitle.setRequestFocusEnabled(false);
		// A one-line read-only field serves as the column header so it stays fixed above the
		// scrolling module list; setModules overwrites this text.
		modulesTitle.setText(" Module                Licensed   Expires");
		modulesTitle.setEditable(false);
		midMidPanel.add(modulesTitle,new GridBagConstraintsD(0, 0, 1, 1, 0.0, 0.0, 10, 2, new Insets(0, 16, 0, 16), 0, 4));
		modulesTitle.setBackground(Color.gray);
		modulesTitle.setForeground(Color.white);
		// Header and rows both use a monospaced font, so the space padding from setModules lines
		// the columns up.
		modulesTitle.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		modulesScrollPane.setRequestFocusEnabled(false);
		modulesScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		modulesScrollPane.setOpaque(true);
		modulesScrollPane.setDoubleBuffered(true);
		midMidPanel.add(modulesScrollPane,new GridBagConstraintsD(0, 1, 1, 1, 1.0, 1.0, 10, 1, new Insets(0, 16, 0, 16), 0, 0));
		modulesTextArea.setRows(6);
		modulesTextArea.setRequestFocusEnabled(false);
		modulesTextArea.setEditable(false);
		modulesScrollPane.getViewport().add(modulesTextArea);
		modulesTextArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));

		SymAction lSymAction = new SymAction();
		relicenseButton.addActionListener(lSymAction);
		okButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);

	  // These bundle lookups override the hard-coded texts above. A key missing from the bundle
	  // makes getString throw, which aborts construction.
	  ResourceBundle b = LicenseHandler.getLicenseStrings();

	  titleLabel.setText(     b.getString (    "LICENSE_TITLE"));

	  userIDTitle.setText(    b.getString (   "LICENSE_SERIAL"));
  	hostIDTitle.setText(    b.getString (  "LICENSE_HOST_ID"));
	  ownerTitle.setText(     b.getString (    "LICENSE_OWNER"));
	  typeTitle.setText(      b.getString (     "LICENSE_TYPE"));

	  okButton.setText(       b.getString (       "LICENSE_OK"));
	  relicenseButton.setText(b.getString ("LICENSE_RELICENSE"));

    // When registration is off, the re-license button is also taken out of the layout, leaving OK
    // as the only choice.
    if (!LicenseHandler.isRegistrationEnabled()) {
	  	relicenseButton.setEnabled(false);
    	bottomPanel.remove(relicenseButton);
    }
	}

	/**
	* Creates the dialog box.
	*/
	public LicenseDialog()
	{
		this(null);
	}
	
	/**
	* Runs the dialog box modally.
	*/
	public void runModal()
	{
		// pack sizes the dialog to its contents' preferred sizes; the extra 8 pixels of width are
		// added after that.
		pack();

		// size so the contents are visible
		Dimension size = getSize();
		setSize(size.width + 8, size.height);

        // put it above the center but not too high
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        int x = (screenSize.width - getSize().width) / 2;
        // Dividing the spare height by 2.5 instead of 2 places the dialog above centre. For
        // example, a 1080-pixel screen and a 400-pixel dialog give 680 / 2.5 = 272 rather than
        // 340.
        int y = (int) ((screenSize.height - getSize().height) / 2.5);
        setLocation(x, y);

        // run it
		oked = true;
		setInitialFocus = true;
        // With a modal dialog this call does not return until a handler or the Escape key hides
        // the dialog.
        setVisible(true);
	}

	// Whether the initial focus should be set
	boolean setInitialFocus = true;

	/**
	* Escape listener.
	*/
	ActionListener escapeListener;

	/**
	* JRootPane override: we add an escape listener.
	*/
	protected JRootPane createRootPane()
	{
		// JDialog's constructor calls createRootPane before this class's field initialisers run;
		// escapeListener has no initialiser, so the value assigned here survives.
		escapeListener = new ActionListener()
		{

			public void actionPerformed(ActionEvent actionEvent)
			{
				setVisible(false);
			}
		};
		JRootPane rootPane = new JRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has focus; it
		// hides the dialog without touching oked.
		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	boolean frameSizeAdjusted = false;
	public void addNotify()
	{
		// The size is read before super.addNotify creates the native peer, so the insets below are
		// added to the size set earlier.
		Dimension size = getSize();
		super.addNotify();
		// The guard makes the insets adjustment happen only the first time a peer is created, not
		// again on later addNotify calls.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	JPanel bottomPanel = new JPanel();

	JButton okButton = new JButton();
	JButton relicenseButton = new JButton();

	JPanel topPanel = new JPanel();
	JLabel titleLabel = new JLabel();

	JPanel midPanel = new JPanel();

	JPanel midTopPanel = new JPanel();

	JLabel userIDTitle = new JLabel();

	JTextField userIDField = new JTextField();

	JLabel hostIDTitle = new JLabel();

	JTextField hostIDField = new JTextField();

	JLabel ownerTitle = new JLabel();

	JTextField ownerField = new JTextField();

	JLabel typeTitle = new JLabel();

	JTextField typeField = new JTextField();

	JPanel midMidPanel = new JPanel();

	JTextField modulesTitle = new JTextField();

	JScrollPane modulesScrollPane = new JScrollPane();

	JTextArea modulesTextArea = new JTextArea();

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			// Dispatch compares the source against the two button fields; events from any other
			// source are ignored.
			if (object == relicenseButton)
				relicenseButton_actionPerformed(event);
			else if (object == okButton)
				okButton_actionPerformed(event);
		}
	}

	void relicenseButton_actionPerformed(java.awt.event.ActionEvent event)
	{
	    setVisible(false);
	    // Setting oked to false right after hiding still takes effect before runModal's caller
	    // reads it. The modal setVisible(true) returns only once the event thread finishes this
	    // handler.
	    oked = false;
	}

	void okButton_actionPerformed(java.awt.event.ActionEvent event)
	{
	    setVisible(false);
	}

	/**
	* Sets the Serial Number field in the dialog box.
	*/
    public void setUserID(String s)
    { userIDField.setText(s); }

	/**
	* Sets the Host ID field in the dialog box.
	*/
    public void setHostID(String s)
    { hostIDField.setText(s); }

	/**
	* Sets the Owner field in the dialog box.
	*/
    public void setOwner(String s)
    { ownerField.setText(s); }

	/**
	* Sets the Type field in the dialog box.
	*/
    public void setType(String s)
    { typeField.setText(s); }


	/**
	* Sets the module field in the dialog box.
	*/
    public void setModules(String modules[], String licensed[], String expires[])
    {
		// get the lesser size of the arrays
        int size = modules.length;
        // Only the first size entries of each array are shown; for example, lengths 5, 3 and 4
        // show three rows, and the extras are ignored.
        if (size > licensed.length) size = licensed.length;
        if (size > expires.length) size = expires.length;

        ResourceBundle b = LicenseHandler.getLicenseStrings();

        final int pre_module_spaces = 1;
        String module_header = b.getString("COL_MODULE");
        final int pre_licensed_spaces = 3;
        String licensed_header = b.getString("COL_MODE");
        final int pre_expires_spaces = 3;
        String expires_header = b.getString("COL_EXPDATE");

        // Each column starts as wide as its header and grows to its longest entry.
        int module_width = module_header.length();
        int licensed_width = licensed_header.length();

        int i;
        for (i = 0; i < size; ++i) {
            // For example, a header of length 6 and modules "Core" and "Reporting" give a width of
            // 9, so the header is padded with 3 spaces and "Core" with 5.
            if (module_width < modules[i].length()) {
            	module_width = modules[i].length();
            }
            if (licensed_width < licensed[i].length()) {
            	licensed_width = licensed[i].length();
            }
        }

        String spaces = "                                                                                                        ";
        // Each column is padded to its width with a prefix of the spaces string. substring throws
        // if a column gap is longer than that string, which limits how much wider an entry can be
        // than its header.
        String tmp = spaces.substring(0, pre_module_spaces)
        	+ module_header
        	+ spaces.substring(0, module_width-module_header.length())
  			+ spaces.substring(0, pre_licensed_spaces)
            + licensed_header
            + spaces.substring(0, licensed_width-licensed_header.length())
            + spaces.substring(0, pre_expires_spaces)
            + expires_header;
        modulesTitle.setText(tmp);

        tmp = "";
        for (int k = 0; k < size; ++k) {
            tmp += spaces.substring(0, pre_module_spaces)
            	+ modules[k]
            	+ spaces.substring(0, module_width-modules[k].length())
  			    + spaces.substring(0, pre_licensed_spaces)
                + licensed[k]
                + spaces.substring(0, licensed_width-licensed[k].length())
                + spaces.substring(0, pre_expires_spaces)
                + expires[k];
            // No newline follows the last row, so the text area has no trailing blank line; with
            // size 0 it is set to the empty string.
            if (k < size-1) tmp += "\n";

        }
        modulesTextArea.setText(tmp);
    }

    // Whether OKed or re-licensed
    boolean oked = true;

    /**
    * Returns whether OK was clicked, as opposed to relicense.
    */
	public boolean wasOKed()
	{ return oked; }

	static class SymWindow extends java.awt.event.WindowAdapter
	{
	    /**
	     * Holds the dialog so the event-source checks below can match it and call its
	     * package-private handlers.
	     */
	    final LicenseDialog dialog;
	    
		SymWindow(LicenseDialog dialog)
		{
		    this.dialog = dialog;
		}

		public void windowActivated(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.LicenseDialog_windowActivated(event);
		}

		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.LicenseDialog_windowOpened(event);
		}
	}

	void LicenseDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		// Focus goes to OK both when the window first opens and on each later activation, so
		// Enter-style activation of the focused button targets OK.
		okButton.requestFocus();
	}

	void LicenseDialog_windowActivated(java.awt.event.WindowEvent event)
	{
		okButton.requestFocus();
	}
}
