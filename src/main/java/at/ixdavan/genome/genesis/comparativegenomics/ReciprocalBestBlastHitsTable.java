package at.ixdavan.genome.genesis.comparativegenomics;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table of a tab-separated result file, with its column names; the file's first row names the
 * columns.
 */
public class ReciprocalBestBlastHitsTable extends JScrollPane {

    private JTable table = new JTable();

    /**
     * @param rows the file's rows, each a String[]; row 0 is the header
     */
    public ReciprocalBestBlastHitsTable(final Vector rows) {
        // rows must hold at least the header row. The header fixes the number of columns.
        final String[] header = (String[]) rows.get(0);
        table.setModel(new AbstractTableModel() {
            public int getRowCount() {
                // The header is not a data row.
                return rows.size() - 1;
            }

            public int getColumnCount() {
                return header.length;
            }

            public String getColumnName(int column) {
                return header[column];
            }

            public Object getValueAt(int row, int column) {
                // Adding 1 skips the header. Data row 0 is file row 1.
                String[] values = (String[]) rows.get(row + 1);
                // A short line gives empty cells instead of an index error.
                return column < values.length ? values[column] : "";
            }
        });
        setViewportView(table);
    }

    /**
     * @return the number of data rows (the header not counted)
     */
    public int getRowCount() {
        return table.getRowCount();
    }

    /**
     * @return the value of a data row's cell
     */
    public Object getValueAt(int row, int column) {
        // Goes through the JTable, so column is a view index. Once the user has dragged columns,
        // it may no longer be the file's column.
        return table.getValueAt(row, column);
    }
}
