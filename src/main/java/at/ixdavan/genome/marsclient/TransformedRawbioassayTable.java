/*
 * Shows a list of transformed raw bioassays as a four-column table in which the user ticks the
 * rows to load and then reads back the ticked entries. The inner model reads each row's name,
 * description and method log straight from the shared vector. It keeps the ticks in a boolean
 * array that runs parallel to that vector by index. Boolean cells are drawn by a checkbox renderer
 * and all other cells by a label renderer. Both renderers stripe alternate rows and draw thin grid
 * lines themselves, because the table's own grid lines are turned off.
 */
package at.ixdavan.genome.marsclient;

import at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table to select the transformed rawbioassays to load
 */
public class TransformedRawbioassayTable extends JTable
{
	
	/**
	 * The table model...
	 */
	private MyTableModel myTableModel = new MyTableModel();
	
	/**
	 * ... and a cell renderer that colors the background, etc.
	 */
	private DefaultTableCellRenderer objectCellRenderer;
	
	/**
	 * Rows to show: element i is rendered as row i and is read as a TRawbioassayDTO, so its size
	 * must stay as it was at construction.
	 */
	private Vector transformedRawbioassays;
	
	/**
	 * Tick state per row, parallel by index to transformedRawbioassays and sized once from it;
	 * every entry starts false.
	 */
	private boolean[] loadArray;
	
	
	/**
	 * Initializes the table...
	 * 
	 * @param transformedRawbioassays the transformed rawbioassays 
	 */
	public TransformedRawbioassayTable(Vector transformedRawbioassays)
	{
		
		this.transformedRawbioassays = transformedRawbioassays;
		// Filled in before the model is set, because the model's column 0 reads this array.
		this.loadArray = new boolean[transformedRawbioassays.size()];
		
		// initialize table model
		this.setModel(this.myTableModel);
		
		// no horizontal and no vertical lines
		this.showHorizontalLines = false;
		// With the grid off, the borders drawn by the renderers supply the lines between cells.
		this.showVerticalLines = false;
		
		// define spaces between cells
		this.setIntercellSpacing(new Dimension(0,0));
		
		// set background color of the table
		this.setBackground(Color.white);
		
		TableColumn column;
		
		TableColumnModel colModel = this.getColumnModel();
		int clusterColumnCount = colModel.getColumnCount();
		
		objectCellRenderer = new ObjectCellRenderer();
		CheckBoxRenderer booleanCellRenderer = new CheckBoxRenderer();
		
		// define cell renderers - for object and boolean columns
		this.setDefaultRenderer(Object.class, this.objectCellRenderer);
		// Column 0 reports Boolean as its class, so it is drawn by this checkbox renderer; the
		// other columns fall back to the Object renderer.
		this.setDefaultRenderer(Boolean.class, booleanCellRenderer);
		
		// set row height
		this.setRowHeight(17);
		
		// no resizing of columns
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// define header renderer
		JLabel headerRenderer = (JLabel)this.getTableHeader().getDefaultRenderer(); 
		// The default header renderer is shared by every column, so this gives all headers a
		// height of 20 pixels.
		headerRenderer.setPreferredSize(new Dimension(0, 20));
		
		TableColumn col = this.getColumnModel().getColumn(0); // first column
		// Caps the checkbox column at 40 pixels; with AUTO_RESIZE_OFF the widths below are kept as
		// set.
		col.setMaxWidth(40);
		
		this.getColumnModel().getColumn(1).setPreferredWidth(400);
		this.getColumnModel().getColumn(2).setPreferredWidth(150);
		this.getColumnModel().getColumn(3).setPreferredWidth(200);
		
	}
	
	/**
	 * Walks loadArray and collects the vector elements at the ticked indexes in their original
	 * order. For example, ticks {true, false, true} return elements 0 and 2. An empty vector is
	 * returned when nothing is ticked.
	 */
	public Vector getSelectedTransformedRawbioassays()
	{
		Vector result = new Vector();
		for (int i = 0; i < this.loadArray.length; i++)
		{
			if (this.loadArray[i]) result.add(this.transformedRawbioassays.get(i));
		}
		return result;
	}
	
	/** The table model class */
	private class MyTableModel extends AbstractTableModel
	{
		private String[] rowNames = null;
		
		private Method[] methods = null;
		
		private ImageIcon keyIcon;
		
		/** Constructor */
		public MyTableModel()
		{
			
		}
		
		public int getColumnCount()
		{
			// Fixed at four (tick, name, description and method log), matching the index checks in
			// getValueAt and getColumnName.
			return 4;
		}
		
		public int getRowCount()
		{
			// Read on every call, so the row count follows the vector, while loadArray keeps its
			// construction-time length.
			return transformedRawbioassays.size();
		}
		
		/**
		 * Returns the name of a column
		 */
		public String getColumnName(int col)
		{
			if (col == 0) return "";
			if (col == 1) return "Name";
			if (col == 2) return "Description";
			
			// Any index above 2 falls through to the method log header.
			return "Method Log";
		}
		
		public Object getValueAt(int row, int col)
		{
			Object returnObject = null;
			try
			{
				if (col == 0)
				{
					// Column 0 yields the tick as a Boolean, which also makes getColumnClass
					// report Boolean for this column.
					returnObject = new Boolean(loadArray[row]);
				}
				else if (col == 1)
				{
					returnObject = ((TRawbioassayDTO)transformedRawbioassays.get(row)).getName();
				}
				else if (col == 2)
				{
					returnObject = ((TRawbioassayDTO)transformedRawbioassays.get(row)).getDescription();
				}
				else
				{
					returnObject = ((TRawbioassayDTO)transformedRawbioassays.get(row)).getMethodlog();
				}
			}
			catch (Exception ex)
			{
				// Any failure while reading a row is shown as the exception's text instead of
				// propagating into painting. Examples are an element that is not a TRawbioassayDTO
				// or a row past loadArray.
				returnObject = ""+ex;
			}
			
			return returnObject;
		}
		
		public void setValueAt(Object value, int row, int column)
		{
			if (column == 1)
			{
				// Name edits are dropped without an update event; the other non-tick columns only
				// fire the row update below.
				return;
			}
			
			if (column == 0)
			{
				// Flips the flag instead of storing value, so each committed checkbox edit toggles
				// the row once.
				loadArray[row] = !loadArray[row];
			}
	
			fireTableRowsUpdated(row,row);
	
		}
		
		public boolean isCellEditable(int row, int col)
		{
			// Only the tick column can be edited, so the editor reaches setValueAt only for column
			// 0.
			if (col == 0) return true;
			else return false;
		}
		
		public Class getColumnClass(int c)
		{
			
			// Probes row 0 to pick the class, for example Boolean for column 0. With no rows,
			// every probe is caught in getValueAt and yields a String, so the class becomes
			// String.
			if (getValueAt(0, c) != null)
				return getValueAt(0, c).getClass();
			else
				return Object.class;
		}
		
	}
	
	/**
	 * A cell renderer for object columns, i.e. all columns without a boolean value
	 * 
	 */
	private class ObjectCellRenderer extends DefaultTableCellRenderer 
	{
	
		/**
		 * Constructor
		 */
		public ObjectCellRenderer() 
		{
			setBackground (Color.white);
		}

		public Component getTableCellRendererComponent (JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) 
		{
			// to influence the cell we need to call the renderer from super
			JLabel cell = (JLabel) super.getTableCellRendererComponent (table,
					value, isSelected, hasFocus, row, column);
			
			// Opaque so that the striped background set below is actually painted.
			cell.setOpaque (true);
			
			cell.setFont (new Font("Dialog", Font.BOLD, 10));
			
			// Column 0 shows no text here. If its value is a Color, that color becomes the
			// background, and selection keeps it instead of the selection blue.
			if (column == 0)
			{
				cell.setText("");
			}
			
			// cell color
			if (column == 0 && value.getClass().isInstance(Color.white))
			{
				cell.setBackground ((Color) value);
			}
			else
			{
				// Odd rows get a light blue stripe and even rows white; for example, row 3 is
				// striped and row 4 is white.
				if (row % 2 == 1) cell.setBackground (new Color(237, 243, 254));
				else cell.setBackground (Color.white);
			}
	
			int rightborder = 0;
			int bottomborder = 0;
			
			// Every column except the last gets a 1-pixel right line and centered text; the last
			// column is left-aligned.
			if (column + 1 != myTableModel.getColumnCount())
			{
				rightborder = 1;
				cell.setHorizontalAlignment (SwingConstants.CENTER);
			}
			else
			{
				cell.setHorizontalAlignment (SwingConstants.LEFT);
			}
			
			// Only the last row gets a bottom line, which closes the table off.
			if (row + 1 == myTableModel.getRowCount())
			{
				bottomborder = 1;
			}
			
			// set the cell border
			Border cellBorder = BorderFactory.createMatteBorder (0,0,bottomborder,rightborder, new Color (217,217,217));
			// The outer matte border draws those lines; the inner empty border adds 10 pixels of
			// padding left and right.
			cell.setBorder(BorderFactory.createCompoundBorder(cellBorder, BorderFactory.createEmptyBorder (0, 10, 0, 10)));
	
			// selected cell
			if (isSelected)
			{
				if (column > 0)
				{
					cell.setBackground (new Color (49, 106, 197));
				}
				else if (!value.getClass().isInstance(Color.white))
				{
					cell.setBackground (new Color (49, 106, 197));
				}
				// Selected cells use white text, and every column except a Color-valued column 0
				// gets the selection blue.
				cell.setForeground (Color.white);
	
	
			}
			// not-selected cell
			else
			{
				cell.setForeground (Color.black);
			}
	
			return cell;
		}
	
		/**
		 * Turns on text antialiasing on this graphics before the label paints its text.
		 */
		public void paint(Graphics g)
		{
			Graphics2D g2 = (Graphics2D)g;
	        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
	           					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	 
	        super.paint(g);
		}
		
		 
		/**
		 * An ImageIcon value is shown as an icon with no text. Any other value clears the icon
		 * first, because one label is reused for every cell and would otherwise keep the last
		 * icon.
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
	            setIcon(null);
	            super.setValue(value);
	        }
	    }
		
	}
	
	/**
	 * Draws a Boolean cell as a checkbox using icons from the classpath, with the same striping,
	 * grid lines and selection colors as the label renderer.
	 */
	class CheckBoxRenderer extends JCheckBox implements TableCellRenderer 
	{

		public CheckBoxRenderer() 
		{
		  super();
		  this.setHorizontalAlignment(SwingConstants.CENTER);
     	  // This border is replaced on every render call below.
     	  this.setBorder (BorderFactory.createCompoundBorder(
     		BorderFactory.createLineBorder (Color.blue),BorderFactory.createEmptyBorder (10, 10, 10, 10)));
		}
		
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent (JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) 
		{
			
			this.setBorderPainted (true);
			this.setOpaque (true);
			
			this.setFont (new Font("Dialog", Font.BOLD, 10));
			
			// Both icons are loaded from the classpath on every call; the second one is shown
			// while the box is selected.
			this.setIcon (new ImageIcon(TransformedRawbioassayTable.class.getResource
					("/at/ixdavan/genome/marsclient/images/GenesisCheckBox.gif")));
			this.setSelectedIcon(new ImageIcon(TransformedRawbioassayTable.class.getResource
					("/at/ixdavan/genome/marsclient/images/GenesisCheckBox-Selected.gif")));
			
			
			if (row % 2 == 1) this.setBackground (new Color(237, 243, 254));
			else this.setBackground (Color.white);
	
			// Starts at 1, so the right line is drawn whatever the column's position; only the
			// alignment depends on it.
			int rightborder = 1;
			int bottomborder = 0;
			
			if (column + 1 != myTableModel.getColumnCount())
			{
				rightborder = 1;
				this.setHorizontalAlignment (SwingConstants.CENTER);
			}
			else
			{
				this.setHorizontalAlignment (SwingConstants.LEFT);
			}
			
			if (row + 1 == myTableModel.getRowCount())
			{
				bottomborder = 1;
			}
			
			Border cellBorder = BorderFactory.createMatteBorder (0,0,bottomborder,rightborder, new Color (217,217,217));
			this.setBorder(BorderFactory.createCompoundBorder(cellBorder, BorderFactory.createEmptyBorder (0, 10, 0, 10)));
	
			if (isSelected)
			{
				this.setBackground (new Color (49, 106, 197));
				this.setForeground (Color.white);
			}
			else
			{
				this.setForeground (Color.black);
			}
	
			// A null value renders as unticked.
			this.setSelected((value != null && ((Boolean)value).booleanValue()));
	
			return this;
		}
		
	}
	
}
