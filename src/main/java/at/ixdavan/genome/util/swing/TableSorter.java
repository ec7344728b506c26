package at.ixdavan.genome.util.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by one column. A click on a column
 * header of the table sorts by that column, ascending; a second click on the same header sorts
 * descending. Values of one Comparable class are compared as such, others by their text; empty
 * cells come first.
 */
public class TableSorter extends AbstractTableModel {

    private TableModel model;
    /**
     * Entry i is the model row shown at view row i.
     */
    private Integer[] rows = new Integer[0];
    /**
     * -1 means no sort: rows keep the model's order.
     */
    private int sortColumn = -1;
    private boolean ascending = true;

    /**
     * Creates a sorter showing the rows of the model in their own order until a header is clicked.
     *
     * @param model the model to sort
     */
    public TableSorter(TableModel model) {
        this.model = model;
        reindex();
        // Every model change rebuilds the whole index. A HEADER_ROW event is passed on as a
        // structure change, so the table rebuilds its columns.
        model.addTableModelListener(e -> {
            reindex();
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
        });
    }

    private void reindex() {
        // The index is rebuilt from scratch, so the current sort is applied again to the new rows.
        rows = new Integer[model.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = Integer.valueOf(i);
        }
        if (sortColumn >= 0) {
            Comparator<Integer> byValue = (a, b) -> compare(model.getValueAt(a, sortColumn), model.getValueAt(b, sortColumn));
            // Arrays.sort on objects is stable, so rows with equal values keep model order in both
            // directions. Descending puts empty cells last.
            Arrays.sort(rows, ascending ? byValue : byValue.reversed());
        }
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            // A null sorts before any value, and two nulls are equal.
            return (a == null) ? ((b == null) ? 0 : -1) : 1;
        }
        // Only values of the same class compare natively. Mixed classes compare as text, so
        // Integer 10 sorts before Double 9.5 ("10" < "9.5").
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /**
     * Sorts the rows by a column.
     *
     * @param column the model column
     * @param ascending whether the smallest value comes first
     */
    public void sortByColumn(int column, boolean ascending) {
        this.sortColumn = column;
        this.ascending = ascending;
        reindex();
        fireTableDataChanged();
    }

    /**
     * Lets clicks on the table's column headers sort the rows.
     *
     * @param table the table showing this model
     */
    public void addMouseListenerToHeaderInTable(final JTable table) {
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click right of the last column gives -1, which the next check ignores.
                int column = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndexAtX(e.getX()));
                if (column >= 0) {
                    // A new column sorts ascending. Clicking the same column switches ascending to
                    // descending, then back to ascending.
                    sortByColumn(column, column != sortColumn || !ascending);
                }
            }
        });
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        // View rows are mapped to model rows; columns pass through unchanged.
        return model.getValueAt(rows[row].intValue(), column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(rows[row].intValue(), column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, rows[row].intValue(), column);
    }
}
