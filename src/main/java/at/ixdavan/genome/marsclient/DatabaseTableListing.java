/*
 * Shows the readable properties of one object as a three-column, sortable Swing table: a key-icon
 * column, the property name, and its current value. The inner model collects the object's
 * getter-like public methods once, by reflection, sorted by the name after "get". It calls them
 * again each time a value cell is requested, so the table shows the object's state when it is
 * painted. Arrays and known transfer objects become short text through a recursive helper, and a
 * custom renderer draws striped rows, thin grey borders and the icon column.
 */
package at.ixdavan.genome.marsclient;

import at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentClassRawbioassayDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentannotationDTO;
import at.ixdavan.genome.marsclientaxis.generated.FileUploadDTO;
import at.ixdavan.genome.marsclientaxis.generated.FileUploadTypeVO;
import at.ixdavan.genome.marsclientaxis.generated.LabeledextractDTO;
import at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO;
import at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO;
import at.ixdavan.genome.marsclientaxis.generated.SubmitterDTO;
import at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO;
import at.ixdavan.genome.util.swing.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class DatabaseTableListing extends JTable
{

	private MyTableModel  myTableModel;
	private DefaultTableCellRenderer myCellRenderer;
	private Object object;
	
	public DatabaseTableListing(Object thisObject)
	{
		this.object = thisObject;

		// The object must already be assigned here, because the model's constructor reflects over
		// it.
		this.myTableModel = new MyTableModel();
		// The model is wrapped in a sorter, which becomes the table's model; the sorter also
		// registers a listener on this table's header.
		TableSorter mySorter = new TableSorter(this.myTableModel);
		mySorter.addMouseListenerToHeaderInTable(this); 
		this.setModel(mySorter);

		// Grid lines are off and spacing is zero because the cell renderer draws its own matte
		// borders.
		this.showHorizontalLines = false;
		this.showVerticalLines = false;
		this.setIntercellSpacing(new Dimension(0,0));
		this.setBackground(Color.white);

		TableColumn column = null;
		
		this.myCellRenderer = new GeneTableCellRenderer();
		// Installed for Object-typed cells; its setValue shows ImageIcon values as icons without
		// text.
		this.setDefaultRenderer(Object.class , this.myCellRenderer);
	
		this.setRowHeight(17);

		// The cast requires the header's default renderer to be a JLabel; only the height of 20
		// pixels matters here, since column widths come from the columns.
		JLabel l = (JLabel)this.getTableHeader().getDefaultRenderer();
		l.setPreferredSize(new Dimension(0,20));

		// Column 0 holds only the key icon, so it is capped at 20 pixels.
		this.getColumnModel().getColumn(0).setMaxWidth(20);
}

	/**
	 * Model whose rows are the target object's getter-like methods: rowNames holds each label and
	 * methods holds the matching Method at the same index, both fixed after construction.
	 */
	private class MyTableModel extends AbstractTableModel 
	{
		private String[] rowNames = null;
		private String[] columnNames = {"", "Identifyer", "Value"};
		private Method[] methods = null;

		/**
		 * Shown in column 0 of the row whose label is "id" in any case.
		 */
		private ImageIcon keyIcon = new ImageIcon(Explorer.class.getResource("/at/ixdavan/genome/marsclient/images/Key.gif"));
		
		public MyTableModel() 
		{
			// sort the methods
			Method[] allMethods = object.getClass().getMethods();
			// Sorting before filtering leaves the rows in alphabetical order of their labels, for
			// example Annotation, Id, Name.
			Arrays.sort(allMethods, new MethodComparator());
			this.rowNames = new String[allMethods.length];
						
			Vector rowNamesVector = new Vector();
			Vector methodsVector = new Vector();
			
			for (int i = 0; i < allMethods.length; i++)
			{
				String dummy = allMethods[i].toString();
				// A method is kept when its toString contains "get" anywhere and none of the four
				// excluded names.
				if (dummy.indexOf("get") >= 0)
				{
					if (dummy.indexOf("getClass") >= 0 || dummy.indexOf("getTypeDesc") >= 0 || dummy.indexOf("getDeserializer") >= 0 || dummy.indexOf("getSerializer") >= 0)
					{
						continue;
					}
					else
					{
						// The label is the text after the first "get", up to the last two
						// characters, which drops the "()" of a no-argument method: "public
						// java.lang.String p.Foo.getName()" becomes "Name".
						dummy = dummy.substring(dummy.indexOf("get") + 3, dummy.length()-2);
						rowNamesVector.add(dummy);
						methodsVector.add(allMethods[i]);
					}
					this.rowNames[i] = dummy;
				}
			}
			
			// Both final arrays are sized to the kept methods only, so rowNames and methods stay
			// index-aligned.
			this.rowNames = new String[rowNamesVector.size()];
			this.methods = new Method[rowNamesVector.size()];
			
			for (int i = 0; i < this.rowNames.length; i++)
			{
				this.rowNames[i] = (String)rowNamesVector.get(i);
				this.methods[i] = (Method)methodsVector.get(i);
			}
			
		}

		public int getColumnCount() 
		{
			return 3;
		}

		public int getRowCount() 
		{
			return this.rowNames.length;
		}

		public String getColumnName(int col) 
		{
			return columnNames[col];
		}

		/**
		 * Column 0 yields the key icon or null, column 1 the label, and column 2 the getter's
		 * result as text. Any exception is printed and its string is shown in the cell.
		 */
		public Object getValueAt(int row, int col) 
		{
			Object returnObject = null;
			
			try
			{
				switch (col)
				{
					case 0:
					{
						if (this.rowNames[row].equalsIgnoreCase("id"))
							returnObject = this.keyIcon;
						break;
					}
					case 1:
					{
						returnObject = this.rowNames[row];
						break;
					}
					case 2:
					{
						Method method = this.methods[row];
						// The getter is called anew on every request with no arguments; a method
						// that needs arguments throws here and ends up in the catch block.
						returnObject = method.invoke(DatabaseTableListing.this.object);
						
						returnObject = renderReturnObjects(returnObject, "");
						
						break;
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				returnObject = "" + ex;
			}
			
			return returnObject;
		}
		
		/**
		 * Appends a short text form of o to result and returns it. Null adds nothing, and arrays
		 * are rendered element by element. Each listed transfer type contributes one field, for
		 * example an ExperimentDTO its name and a SubmitterDTO its username.
		 */
		private String renderReturnObjects (Object o, String result)
		{
			if (o != null)
			{
				if (o instanceof Object[])
				{
					for (int i=0; i<((Object[])o).length; i++)
					{
						// Each element is rendered onto the running text and followed by ", ", so
						// two DTOs named A and B give "A, B, " before the trim.
						result = renderReturnObjects(((Object[])o)[i], result)  + ", ";						
					}
					
					// Drops the trailing ", ", so "A, B, " becomes "A, B"; an empty array adds
					// nothing, and with no comma present the trim is skipped.
					if (result.lastIndexOf(",") > 0)
						result = result.substring(0, result.length()-2);
				}
				else if (o instanceof ExperimentannotationDTO)
				{
					result += ((ExperimentannotationDTO)o).getAnnotation();
				}
				else if (o instanceof ExperimentClassDTO)
				{
					result += ((ExperimentClassDTO)o).getName();
				}
				else if (o instanceof ExperimentClassRawbioassayDTO)
				{
					// Falls back to this entry's own id when no raw bioassay is attached.
					if (((ExperimentClassRawbioassayDTO)o).getRawbioassayDTO() == null)
						result += ((ExperimentClassRawbioassayDTO)o).getId();
					else
						result += (((ExperimentClassRawbioassayDTO)o).getRawbioassayDTO().getId());
				}
				else if (o instanceof ExperimentDTO)
				{
					result += ((ExperimentDTO)o).getName();
				}
				else if (o instanceof FileUploadDTO)
				{
					result += ((FileUploadDTO)o).getCategory();
				}
				else if (o instanceof FileUploadTypeVO)
				{
					result += ((FileUploadTypeVO)o).getDisplayname();
				}
				else if (o instanceof LabeledextractDTO)
				{
					result += ((LabeledextractDTO)o).getLabel();
				}
				else if (o instanceof RawbioassayDTO)
				{
					result += ((RawbioassayDTO)o).getName();
				}
				else if (o instanceof SubexperimentDTO)
				{
					result += ((SubexperimentDTO)o).getName();
				}
				else if (o instanceof SubmitterDTO)
				{
					result += ((SubmitterDTO)o).getUsername();
				}
				else if (o instanceof TRawbioassayDTO)
				{
					result += ((TRawbioassayDTO)o).getName();
				}
				else
				{
					// Any other type, such as String or Long, uses its toString.
					result += o.toString();
				}
			}
			
			return result;			
		}
	}

	/**
	 * Gives every cell bold 10-point text, white and light-blue striped rows, and thin grey
	 * borders between columns and under the last row.
	 */
	private class GeneTableCellRenderer extends DefaultTableCellRenderer 
	  {
			  
		public GeneTableCellRenderer() 
		{
			this.setBackground(Color.white);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
							   boolean isSelected, boolean hasFocus, 
							   int row, int column) 
		{
			JLabel cell = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			cell.setOpaque(true);
			cell.setFont(new Font("Dialog", Font.BOLD, 10));

			int rightborder = 0;
			int bottomborder = 0;
			
			// Odd rows get the blue stripe: row 0 is white, row 1 blue, row 2 white.
			if (row%2 == 1)
				cell.setBackground(new Color(237, 243, 254));
			else
				cell.setBackground(Color.white);
			
			Border cellBorder; 
			
		    // Only the last row gets a bottom line, for example row 4 of 5, and every column
		    // except the last (index 2) gets a right line.
		    if (row+1 == DatabaseTableListing.this.myTableModel.getRowCount())
		    	bottomborder = 1;
			
		    if ((column +1) != DatabaseTableListing.this.myTableModel.getColumnCount())
		    	rightborder = 1;
		    
		    cellBorder = BorderFactory.createMatteBorder(0,0,bottomborder,rightborder,new Color(217, 217, 217));
		    
		    // Text columns get 5 pixels of padding on each side inside the border; the icon column
		    // is centred without padding.
		    if (column > 0)
		    {
		    	cell.setHorizontalAlignment(SwingConstants.LEFT);
		    	cell.setBorder(BorderFactory.createCompoundBorder(cellBorder,BorderFactory.createEmptyBorder(0, 5, 0, 5)));
		    }
		    else
		    {
		    	cell.setHorizontalAlignment(SwingConstants.CENTER);
		    	cell.setBorder(cellBorder);
		    }
			
			// Selection colours are applied last so they override the stripe background.
			if (isSelected)
			{
				cell.setBackground(new Color(49, 106, 197));
				cell.setForeground(Color.white);
			}
			else
					cell.setForeground(Color.black);
			
			return cell;
		}
		
		public void paint(Graphics g)
		{
			Graphics2D g2 = (Graphics2D)g;
			// Text antialiasing is switched on before the label paints its text.
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					         RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			
			super.paint(g);
		}

		/**
		 * The same component is reused for every cell, so non-icon values must clear any icon left
		 * from an earlier cell.
		 */
		public void setValue(Object value)
		{
		    if (value instanceof ImageIcon)
		    {
				ImageIcon icon = (ImageIcon)value;
				setIcon(icon);
				setText(null);
		    }
		    else
		    {
				this.setIcon(null);
				super.setValue(value);
		    }
		}
	 }
	
	/**
	 * Orders Method objects by the same label the model derives: the text after the first "get" in
	 * toString, minus the last two characters.
	 */
	public class MethodComparator implements Comparator
	{
		public int compare(Object o1, Object o2) 
		{
			String dummy1 = o1.toString();
			String dummy2 = o2.toString();
			
			return dummy1.substring(dummy1.indexOf("get") + 3, dummy1.length()-2).compareTo(dummy2.substring(dummy2.indexOf("get") + 3, dummy2.length()-2));
		}
		
		public boolean equals(Object obj) 
		{
			return obj.toString().equals(this.toString());
		}
		
	}	  
		
 
}
