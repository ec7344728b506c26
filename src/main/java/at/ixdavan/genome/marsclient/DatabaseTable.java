/*
 * Displays a non-empty list of objects as a sortable Swing table whose columns are the getter
 * methods of the first row's class, found by reflection. The constructor builds the reflective
 * model, wraps it in a TableSorter that listens for header clicks, installs the striped cell
 * renderer and then sizes each column to its widest text. The renderer reads the model's row and
 * column counts, so its borders follow the same shape the model reports.
 */
package at.ixdavan.genome.marsclient;

import at.ixdavan.genome.util.swing.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * shows a table with the values of the getter methods of the given objects
 *
 *
 */
public class DatabaseTable extends JTable
{
    private MyTableModel myTableModel;
    private DefaultTableCellRenderer myCellRenderer;

    /**
     * Objects shown, one per row; the model reads this vector on every call rather than copying
     * it.
     */
    private Vector rows;

    /**
     * Creates a new DatabaseTable object.
     *
     * @param rows objects shown as rows
     */
    @SuppressWarnings("unchecked")
    public DatabaseTable(Vector rows)
    {
        //objects
    	this.rows=rows;

        // The model reads rows.get(0), so an empty vector throws here. The table sees only the
        // sorter, while the width measuring below queries the unsorted model directly, which gives
        // the same widths in any row order.
        myTableModel = new MyTableModel();
		TableSorter mySorter = new TableSorter(myTableModel);
		mySorter.addMouseListenerToHeaderInTable(this); 
        setModel(mySorter);

        //parameter
        showHorizontalLines = false;
        showVerticalLines = false;
        setIntercellSpacing(new Dimension(0, 0));
        setBackground(Color.white);
        // Fixed column widths, so the preferred widths set below are kept instead of being
        // squeezed to fit the viewport.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        //calculates width of columns
        TableColumn column = null;
        int columnCount = getColumnModel().getColumnCount();
        myCellRenderer = new GeneTableCellRenderer();
        // Registered for Object, which covers every column because AbstractTableModel reports
        // Object as each column's class.
        setDefaultRenderer(Object.class, myCellRenderer);

        setRowHeight(17);

        int currentWidth = 0;

        // These are metrics of the table font, not the bold 10-point font the renderer draws with,
        // so the widths are estimates; the extra 20 pixels below leave room for padding.
        FontMetrics metrics = getFontMetrics(getFont());

        JLabel renderer = ((JLabel)getTableHeader().getDefaultRenderer());
        renderer.setPreferredSize(new Dimension(0, 20));

        for (int i = 0; i < columnCount; i++)
        {
            currentWidth = 0;
            String data = myTableModel.getColumnName(i);
            // Each width starts from the header text and grows to the longest value; a header 30
            // pixels wide and a longest value of 42 pixels give a preferred width of 62.
            currentWidth = metrics.stringWidth(data);

            for (int j = 0; j < myTableModel.getRowCount(); j++)
            {
                // Null values are skipped. Every getter is invoked here once per cell, so
                // construction time grows with rows times columns.
                if (myTableModel.getValueAt(j, i) != null)
                {
                    int width = metrics.stringWidth(
                            myTableModel.getValueAt(j, i).toString());

                    if (width > currentWidth)
                    {
                        currentWidth = width;
                    }
                }
            }

            ((JComponent)getCellRenderer(0, i)).getInsets();

            column = getColumnModel().getColumn(i);
            column.setPreferredWidth(currentWidth + 20);
        }
    }

    private class MyTableModel extends AbstractTableModel
    {
        private String[] columnNames = null;
        private Method[] methods = null;
        /**
         * Creates a new MyTableModel object; every getter of the first row's class except getClass becomes a column.
         */
        public MyTableModel()
        {
        	// Only the first row's class is inspected. A later row of another class makes invoke
        	// throw, and its cells then show the exception text.
        	Object dbTable = rows.get(0);
        	Method[] allMethods = dbTable.getClass().getMethods();
            columnNames = new String[allMethods.length];
          	Vector columnNamesVector = new Vector();
        	Vector methodsVector = new Vector();
            for (int i=0;i<allMethods.length;i++)
            {
            	// Method.toString gives the full signature, e.g. "public int
            	// ...GeneProductCount.getCount()". The text after the first "get", minus the last
            	// two characters, becomes the name, here "Count". Names containing "Class" are
            	// dropped, which removes getClass, and so is the Axis beans' static getTypeDesc (as
            	// in DatabaseTableListing). Column order follows getMethods, whose order is
            	// unspecified.
            	String dummy = allMethods[i].toString();
            	if (dummy.indexOf("get")>=0)
            	{
            		dummy = dummy.substring(dummy.indexOf("get")+3,dummy.length()-2);
                	if (!(dummy.indexOf("Class")>=0) && !dummy.equals("TypeDesc"))
                	{
                    columnNamesVector.add(dummy);
                    methodsVector.add(allMethods[i]);
                	}
                columnNames[i] = dummy;
            	}
            }
            // Rebuilt at the kept size, dropping the slots left empty for methods the loop above
            // skipped.
            columnNames = new String[columnNamesVector.size()];
            methods = new Method[columnNamesVector.size()];
            // columnNames and methods stay index-aligned, so column i always calls methods[i].
            for (int i=0;i<columnNames.length;i++)
            {
            	columnNames[i] = (String)columnNamesVector.get(i);
            	methods[i] = (Method)methodsVector.get(i);
            }
        }

        public int getColumnCount()
        {
            if (columnNames == null)
            {
               return 0;
            }
            else
            	return columnNames.length;
        }

        public int getRowCount()
        {
            return rows.size();
        }

        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        /**
         * @param row
         * @param col
         * @return value of the column's getter for the row, or the exception text if the call fails
         */
        public Object getValueAt(int row, int col)
        {
        	Object returnObject = null;
        	try
        	{
        		// Calls the getter with no arguments on the row's object. Any failure, including a
        		// getter that needs arguments, becomes the exception's text, so one bad getter
        		// cannot stop the table from painting.
        		returnObject = methods[col].invoke(rows.get(row));
        	}
        	catch (Exception ex)
        	{
        		returnObject = ex+"";
        	}
        	return returnObject;
        }
        
       
    }

    private class GeneTableCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * Creates a new GeneTableCellRenderer object.
         */
        public GeneTableCellRenderer()
        {
            super();
            setBackground(Color.white);
        }

        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
        {
            // One renderer instance paints every cell, so each property below is set on every
            // call; leaving one out would carry the previous cell's colour, border or alignment
            // over.
            JLabel cell = (JLabel)super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);
            cell.setOpaque(true);
            cell.setHorizontalAlignment(SwingConstants.CENTER);
            cell.setFont(new Font("Dialog", Font.BOLD, 10));

            // Stripes by view row index, so the stripes still alternate after sorting.
            if (row % 2 == 1)
            {
                cell.setBackground(new Color(237, 243, 254));
            }
            else
            {
                cell.setBackground(Color.white);
            }

            int rightborder = 0;
            int bottomborder = 0;

            // A 1-pixel grey line goes only under the last row, and a right line goes between
            // columns but not after the last one. With the grid lines turned off, these are the
            // table's only rules.
            if (row+1 == myTableModel.getRowCount())
            {
                bottomborder = 1;
            }

            if (column+1 == myTableModel.getColumnCount())
            {
                rightborder = 0;
            }
            else
            {
                rightborder = 1;
            }

            Border cellBorder = BorderFactory.createMatteBorder(0, 0,
                    bottomborder, rightborder, new Color(217, 217, 217));

            // The first column is centred without padding; the other columns get 5 pixels of left
            // and right padding inside the rule.
            if (column > 0)
            {
                cell.setHorizontalAlignment(SwingConstants.LEFT);
                cell.setBorder(BorderFactory.createCompoundBorder(cellBorder,
                        BorderFactory.createEmptyBorder(0, 5, 0, 5)));
            }
            else
            {
                cell.setHorizontalAlignment(SwingConstants.CENTER);
                cell.setBorder(cellBorder);
            }

            // Checked last so the selection colours override the stripe background.
            if (isSelected)
            {
                cell.setBackground(new Color(49, 106, 197));
                cell.setForeground(Color.white);
            }
            else
            {
                cell.setForeground(Color.black);
            }

            return cell;
        }

        /**
         * paints with text antialiasing.
         *
         * @param g
         */
        public void paint(Graphics g)
        {
            Graphics2D g2 = (Graphics2D)g;
            // The hint is set before super.paint so the label's text is drawn antialiased.
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            super.paint(g);
        }
    }
 }
