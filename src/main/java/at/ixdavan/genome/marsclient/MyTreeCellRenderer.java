/*
 * Tree cell renderer that picks each node's icon from a numeric type code and sets its font and
 * selection colours. getNodeType reads the code from a TreeNodeContent stored as the node's user
 * object. getTreeCellRendererComponent maps codes 0, 1, 2, 30, 40, 41, 46 and 50 to icons, and any
 * other code falls back to the directory icon. Inner nodes are bold and leaves plain, and the
 * tooltip is cleared for every node.
 */
package at.ixdavan.genome.marsclient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MyTreeCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * Icons are loaded once per renderer from classpath images, resolved through the Explorer
     * class.
     */
    private ImageIcon ClosedIcon = new ImageIcon(Explorer.class.getResource("/at/ixdavan/genome/marsclient/images/Directory.gif"));
    private ImageIcon OpenIcon = new ImageIcon(Explorer.class.getResource("/at/ixdavan/genome/marsclient/images/Directory.gif"));
    private ImageIcon marsIcon = new ImageIcon(Explorer.class.getResource("/at/ixdavan/genome/marsclient/images/mars16.gif"));
    private ImageIcon marsIconDisabled = new ImageIcon(Explorer.class.getResource("/at/ixdavan/genome/marsclient/images/mars16-Disabled.gif"));
    private ImageIcon pageIcon = new ImageIcon(Explorer.class.getResource("/at/ixdavan/genome/marsclient/images/TreePage.gif"));
    private ImageIcon pageDSIcon = new ImageIcon(Explorer.class.getResource("/at/ixdavan/genome/marsclient/images/TreePage-DS.gif"));
    private ImageIcon grayDirectoryIcon = new ImageIcon(Explorer.class.getResource("/at/ixdavan/genome/marsclient/images/Directory-gray.gif"));
    private ImageIcon datasetIcon = new ImageIcon(Explorer.class.getResource("/at/ixdavan/genome/marsclient/images/GenesisIcon16.gif"));

    public Component getTreeCellRendererComponent(JTree tree, Object value,
		  boolean sel, boolean expanded, boolean leaf, int row,
		  boolean hasFocus)
  {
	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

	// Selected nodes are non-opaque with white text and a navy selection colour for the default
	// renderer to fill; unselected nodes are opaque.
	if (sel)
	{
	    setForeground(Color.white);
	  	setOpaque(false);
	  	setBackgroundSelectionColor(new Color(0,0,128));
	  	setBorderSelectionColor(new Color(0,0,128));
	}
	else
	{
	    setOpaque(true);
	}

	// Leaves use plain 11-point Dialog and inner nodes bold.
	if (leaf)
		setFont(new Font("Dialog", Font.PLAIN, 11));
	else
		setFont(new Font("Dialog", Font.BOLD, 11));
	
    // node type codes as delivered by TreeNodeContent.getType()
    switch (getNodeType(value))
    {
      case 0 :
      {
        setIcon(ClosedIcon);
        setToolTipText(null);
      	break;
      }
      case 1 :
      {
        setIcon(marsIcon);
        setToolTipText(null);
      	break;
      }
      case 2 :
      {
        setIcon(marsIconDisabled);
        setToolTipText(null);
        break;
      }
      case 30 :
      {
        setIcon(grayDirectoryIcon);
        setToolTipText(null);
      	break;
      }
      case 40 :
      {
        setIcon(pageIcon);
        setToolTipText(null);
      	break;
      }
      case 41 :
      {
        setIcon(pageDSIcon);
        setToolTipText(null);
      	break;
      }
      // Codes 46 and 50 both show the dataset icon.
      case 46 :
      {
	  	setIcon(datasetIcon);
	  	setToolTipText(null);
	  	break;
      }
      case 50 :
      {
	  	setIcon(datasetIcon);
	  	setToolTipText(null);
	  	break;
      }
      // Any unlisted code gets the directory icon, whether the node is expanded or collapsed.
      default :
      {
    	  if (expanded)
    	  {
    		  setIcon(ClosedIcon);
    	  }
    	  else
    	  {
    		  setIcon(ClosedIcon);
    	  }
	  	setToolTipText(null);
	  	break;
      }
    }
    return this;
  }

  /**
   * Returns the node's TreeNodeContent type code, or 0 when the user object is anything else, so
   * such nodes show as plain directories; value must be a DefaultMutableTreeNode or the cast
   * throws ClassCastException.
   */
  protected int getNodeType(Object value)
  {
    DefaultMutableTreeNode node =
    	(DefaultMutableTreeNode)value;

    if (node.getUserObject() instanceof TreeNodeContent)
    {
      TreeNodeContent nodeContent = (TreeNodeContent)node.getUserObject();
      nodeContent.getName();
      return  nodeContent.getType();
    }
    else
    {
      return 0;
    }

  }
  
}
