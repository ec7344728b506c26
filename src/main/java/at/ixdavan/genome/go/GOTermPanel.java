/*
 * Shows a fixed array of GO terms as a scrollable table, one row per term with its accession,
 * name, two gene counts and p-value. The table model reads the terms each time a cell is drawn, so
 * refresh only has to tell the table that values changed.
 */
package at.ixdavan.genome.go;

import at.ixdavan.genome.go.datamodel.Term;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Lists GO terms with their gene counts and p-values.
 */
public class GOTermPanel extends JPanel {
    /**
     * The column order here must match the cases in getValueAt; index 4 falls to the default
     * branch, the p-value.
     */
    private static final String[] COLUMNS = {"GO id", "Term", "Genes in groups", "Genes", "p-value"};

    private AbstractTableModel model;

    /**
     * @param terms the terms, one row each
     */
    public GOTermPanel(final Term[] terms) {
        super(new BorderLayout());
        model = new AbstractTableModel() {
            public int getRowCount() {
                return terms.length;
            }

            public int getColumnCount() {
                return COLUMNS.length;
            }

            public String getColumnName(int column) {
                return COLUMNS[column];
            }

            public Object getValueAt(int row, int column) {
                Term t = terms[row];
                switch (column) {
                    case 0: return t.getAccession();
                    case 1: return t.getNameString();
                    case 2: return Integer.valueOf(t.getNumberOfNonRedundandGenes());
                    case 3: return Integer.valueOf(t.getNumberOfTotalNonRedundandGenes());
                    // Formatted to four significant digits, so 0.5 shows as 0.5000.
                    default: return String.format("%.4g", t.getPValue());
                }
            }
        };
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    }

    /**
     * Shows the terms' current values.
     */
    public void refresh() {
        // Tells the table to re-read every cell; the row count stays the length of the terms
        // array.
        model.fireTableDataChanged();
    }
}
