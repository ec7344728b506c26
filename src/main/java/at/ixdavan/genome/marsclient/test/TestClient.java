/*
 * Runs a standalone window that opens an Explorer dialog and saves what it delivers to disk. The
 * constructor shows the dialog modally and ends the process once the dialog closes. While the
 * dialog is open, the listener callbacks ask the user for a location and write each received
 * DataHandler attachment there. For a subexperiment tree, one text file is written per raw
 * bioassay leaf into a chosen directory. Each resolved file is first checked to lie inside that
 * directory.
 */
package at.ixdavan.genome.marsclient.test;

import at.ixdavan.genome.marsclient.Explorer;
import at.ixdavan.genome.marsclient.MarsConnectionListener;
import at.ixdavan.genome.marsclient.TreeNodeContent;
import at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO;
import at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO;
import at.ixdavan.genome.util.swing.ExpressionFileView;
import at.ixdavan.genome.util.swing.GenesisTheme;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.activation.DataHandler;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TestClient extends JFrame implements MarsConnectionListener
{

	private static Explorer marsExplorer;
	
	private Log log = LogFactory.getLog(this.getClass());
	
	public TestClient()    
    {   	
    	// Both Explorer path arguments are the process working directory, and the frame passes
    	// itself as the first argument.
    	marsExplorer = new Explorer(this, System.getProperty("user.dir"), System.getProperty("user.dir"));
        marsExplorer.setModal(true);
        // Because the dialog is modal, this call blocks until it closes, so the exit below runs
        // only afterwards.
        marsExplorer.setVisible(true);    
        System.exit(0);
    }

	/* (non-Javadoc)
	 * @see at.ixdavan.genome.marsclient.MarsConnectionListener#onMarsTransformedDataImportDone(javax.activation.DataHandler)
	 */
	public void onMarsTransformedDataImportDone(DataHandler attachment)
	{
		JFileChooser fc = new JFileChooser();
        fc.setPreferredSize (new Dimension (600, 500));
        fc.setFileView(new ExpressionFileView());
        // A single target file is chosen here; cancelling returns without writing.
        int returnVal = fc.showDialog (this.marsExplorer, "Select Saving Path");
        
        if (returnVal == JFileChooser.APPROVE_OPTION) 
        {
        	String path = fc.getSelectedFile().getPath();
        	System.out.println("Saving path = " + path);
        	FileOutputStream out;

            try
            {
            	out = new FileOutputStream(path);
            	this.log.info(" Writing transformed rawbioassay");
            	out = new FileOutputStream(path);
            	
                // The attachment's bytes are written as-is to the chosen file; any failure is
                // printed and the method returns normally.
                attachment.writeTo(out);
                out.flush();
                out.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        	
        }
        else return;
	}
	
	/* (non-Javadoc)
	 * @see at.ixdavan.genome.marsclient.MarsConnectionListener#onMarsDataImportDone(javax.swing.tree.DefaultMutableTreeNode)
	 */
	public void onMarsDataImportDone(
			DefaultMutableTreeNode subexperiment)
	{
		
		// Expects the node's user object to be a TreeNodeContent whose content is a
		// SubexperimentDTO. Its children are class nodes, and their children are raw bioassay
		// leaves.
		SubexperimentDTO subexperimentContent =
			  (SubexperimentDTO)((TreeNodeContent)subexperiment.getUserObject()).getContent();
		
		this.log.debug("Subexperiment: " + subexperimentContent.getName());
		
		DefaultMutableTreeNode classNode;
		TreeNodeContent subexperimentClassContent;
		TreeNodeContent treeNodeContent;
		DataHandler attachment;
		int counter = 0;

    	JFileChooser fc = new JFileChooser();
        fc.setPreferredSize (new Dimension (600, 500));
        fc.setFileView(new ExpressionFileView());
        // Only a directory can be picked, since one file per raw bioassay is written into it.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int returnVal = fc.showDialog (this.marsExplorer, "Select Saving Path");
        
        if (returnVal == JFileChooser.APPROVE_OPTION) 
        {
        	String savingPath = fc.getSelectedFile().getPath();
        	
        	FileOutputStream out;
        
	        for (int i = 0; i < subexperiment.getChildCount(); i++)
			{
				classNode = (DefaultMutableTreeNode)subexperiment.getChildAt(i);
				subexperimentClassContent = (TreeNodeContent)classNode.getUserObject();
				
				this.log.info("Subexperiment class \"" + subexperimentClassContent.name + "\"");
				
				for (int j = 0; j < classNode.getChildCount(); j++)
				{
					counter ++;
					treeNodeContent =
						(TreeNodeContent)((DefaultMutableTreeNode)classNode.getChildAt(j)).getUserObject();
					
					this.log.info("Subexperiment class rawbioassay \""
							+ ((RawbioassayDTO)treeNodeContent.getContent()).getName() + "\"");
								
					// Each leaf's attachment is expected to be a DataHandler holding that raw
					// bioassay's data.
					attachment = (DataHandler)treeNodeContent.getAttachment();
					

		            try
		            {
		            	this.log.info(" Writing Subexperiment class rawbioassay \"" +
		            	   ((RawbioassayDTO)treeNodeContent.getContent()).getName() + "\"" +
		            	   " to file " + savingPath + "/" 
		            	   + ((RawbioassayDTO)treeNodeContent.getContent()).getName()
		            	   + ".txt");
		            				
		            	
		            	// The file is named after the raw bioassay; for example, name "A1" under
		            	// directory /out gives /out/A1.txt.
		            	File targetFile = new File(savingPath,
		            			((RawbioassayDTO)treeNodeContent.getContent()).getName()
		            			+ ".txt");
		            	// A name containing separators or "..", such as "../x", can resolve
		            	// outside the directory. Such a leaf is rejected through the exception
		            	// below, and the loop continues with the next leaf.
		            	if (!isInsideDirectory(new File(savingPath), targetFile))
		            	{
		            		throw new IOException("Rawbioassay file is not located in the saving path: "
		            				+ targetFile.getPath());
		            	}
		            	
		            	out = new FileOutputStream(targetFile);
		            	
		                attachment.writeTo(out);
		                out.flush();
		                out.close();
		            }
		            catch (Exception ex)
		            {
		                // A failure on one leaf only prints its stack trace, so the remaining
		                // leaves are still written.
		                ex.printStackTrace();
		            }

				}
			}
			
	        this.log.info("Done");
	        // Reached only after a directory was approved; cancelling leaves the dialog open and
	        // the process running.
	        this.marsExplorer.dispose();
	        System.exit(0);
        }
	}
	
	/* (non-Javadoc)
	 * @see at.ixdavan.genome.marsclient.MarsConnectionListener#onMarsDataExportDone()
	 */
	public void onMarsDataExportDone()
	{
		
	}
	
	/**
	 * Compares canonical paths, so links and "." or ".." segments are resolved before the prefix
	 * test.
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException
	{
		String directoryPath = directory.getCanonicalPath();
		if (!directoryPath.endsWith(File.separator))
		{
			// Appending the separator stops a sibling with a longer name from matching.
			// "/data/out" alone is a prefix of "/data/output/a.txt", but "/data/out/" is not.
			directoryPath += File.separator;
		}
		// The directory itself does not count as inside, since its canonical path lacks the
		// trailing separator.
		return file.getCanonicalPath().startsWith(directoryPath);
	}
	
	/**
	 * Starts the test client
	 * 
	 * @param args command line arguments
	 */
	public static void main(String[] args)
	{
		// macOS uses the system look and feel. Other systems get the GenesisTheme Metal theme,
		// then the Windows look and feel on Windows or the cross-platform one elsewhere.
		try
		{
			//Set the window look and feel
			if (System.getProperty("os.name").startsWith("Mac OS X"))
			 {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			 }
			 else
			 {
				// The theme is set before a look and feel is installed, so that Metal picks it up.
				MetalLookAndFeel.setCurrentTheme(new GenesisTheme());
				if (System.getProperty("os.name").startsWith("Windows"))
				{
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				}
				else
				{
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
				}
			 }
		}
		catch(Exception e)
		{
		}
		
		// Any look and feel failure above is ignored, and the client starts with whatever look and
		// feel is active.
		new TestClient();
	}
	
	
	
}
