/*
 * Shows one BLAST iteration in a Swing panel, with a hit table, an HSP table and an alignment text
 * area. Selection drives the flow. setIteration calls showHit(-1), and showHit calls showHsp(-1).
 * Choosing a hit row refreshes the HSP table for that hit and resets the alignment. Choosing an
 * HSP row formats that alignment. Both table models read the iteration and hit fields on every
 * call, so those fields are set before the tables are told to refresh. The detail area shares the
 * alignment area's Document, so both always show the same text.
 */
package at.ixdavan.genome.genesis.blast;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * One BLAST iteration: its hits, the HSPs of the chosen hit, and the alignment of the chosen HSP.
 * The alignment is shown below the tables and, with the same text, in the detail component.
 */
public class BlastIterationPanel extends JPanel {

    private static final String[] HIT_COLUMNS = {"Hit", "Definition", "Length", "HSPs", "E-Value"};
    private static final String[] HSP_COLUMNS = {"HSP", "Bit Score", "E-Value", "Query", "Hit", "Identity", "Gaps"};

    private BlastIteration iteration;
    private BlastHit hit;
    private JTable hitTable = new JTable();
    private JTable hspTable = new JTable();
    private JTextArea alignment = new JTextArea();
    /**
     * Built on the alignment's Document, so each setText on alignment also changes what detail
     * shows, with no copying.
     */
    private JTextArea detail = new JTextArea(alignment.getDocument());

    public BlastIterationPanel() {
        super(new BorderLayout());
        hitTable.setModel(new AbstractTableModel() {
            // With no iteration the row count is 0, so getValueAt is not asked for rows before
            // setIteration.
            public int getRowCount() { return iteration == null ? 0 : iteration.getHitCount(); }
            public int getColumnCount() { return HIT_COLUMNS.length; }
            public String getColumnName(int c) { return HIT_COLUMNS[c]; }
            public Object getValueAt(int r, int c) {
                BlastHit h = iteration.getHit(r);
                switch (c) {
                    case 0: return Integer.valueOf(h.getNumber());
                    case 1: return h.getDefinition();
                    case 2: return Integer.valueOf(h.getLength());
                    case 3: return Integer.valueOf(h.getHspCount());
                    // Column 4 shows the E-value of the hit's first HSP.
                    default: return Double.valueOf(h.getEValue());
                }
            }
        });
        hspTable.setModel(new AbstractTableModel() {
            // The HSP table is empty while no hit is chosen, so hit is never read as null here.
            public int getRowCount() { return hit == null ? 0 : hit.getHspCount(); }
            public int getColumnCount() { return HSP_COLUMNS.length; }
            public String getColumnName(int c) { return HSP_COLUMNS[c]; }
            public Object getValueAt(int r, int c) {
                BlastHSP s = hit.getHsp(r);
                switch (c) {
                    case 0: return Integer.valueOf(s.getNumber());
                    case 1: return Double.valueOf(s.getBitScore());
                    case 2: return Double.valueOf(s.getEValue());
                    case 3: return s.getQueryFrom() + "-" + s.getQueryTo();
                    case 4: return s.getHitFrom() + "-" + s.getHitTo();
                    // Shown as a count over the alignment length, e.g. "45/50".
                    case 5: return s.getIdentity() + "/" + s.getAlignLength();
                    default: return Integer.valueOf(s.getGaps());
                }
            }
        });
        hitTable.getColumnModel().getColumn(1).setPreferredWidth(400);
        hitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        hspTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        hitTable.getSelectionModel().addListSelectionListener(e -> {
            // Only the final selection event is handled. When the selection is cleared,
            // getSelectedRow gives -1 and showHit resets.
            if (!e.getValueIsAdjusting()) showHit(hitTable.getSelectedRow());
        });
        hspTable.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) showHsp(hspTable.getSelectedRow());
        });
        for (JTextArea area : new JTextArea[] {alignment, detail}) {
            area.setEditable(false);
            area.setFont(new Font("Monospaced", Font.PLAIN, 12));
        }
        JSplitPane tables = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(hitTable), new JScrollPane(hspTable));
        tables.setResizeWeight(0.6);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tables, new JScrollPane(alignment));
        split.setResizeWeight(0.7);
        add(split, BorderLayout.CENTER);
    }

    /**
     * Shows an iteration's hits, none chosen.
     */
    public void setIteration(BlastIteration iteration) {
        // The field is set before the refresh because the hit model reads it during that refresh.
        this.iteration = iteration;
        ((AbstractTableModel) hitTable.getModel()).fireTableDataChanged();
        showHit(-1);
    }

    /**
     * @param index the hit to choose
     */
    public void selectHit(int index) {
        // Changing the selection fires the listener above, which calls showHit. The index is not
        // checked against the row count.
        hitTable.getSelectionModel().setSelectionInterval(index, index);
    }

    /**
     * @param index the HSP of the chosen hit to choose, -1 for none
     */
    public void selectHsp(int index) {
        // Clearing the selection makes the listener call showHsp(-1), which leaves only the query
        // line.
        if (index < 0) {
            hspTable.clearSelection();
        } else {
            hspTable.getSelectionModel().setSelectionInterval(index, index);
        }
    }

    /**
     * @return a view of the chosen HSP's alignment
     */
    public Component getDetailComponent() {
        // Each call wraps the same detail area in a new scroll pane. A Swing component has only
        // one parent, so adding a second pane takes the area from the first.
        return new JScrollPane(detail);
    }

    private void showHit(int index) {
        // Stays null for index -1 or when no iteration is set.
        hit = (index < 0 || iteration == null) ? null : iteration.getHit(index);
        ((AbstractTableModel) hspTable.getModel()).fireTableDataChanged();
        showHsp(-1);
    }

    private void showHsp(int index) {
        if (index < 0 || hit == null) {
            // With no HSP chosen only the query line is shown, and the area is empty when no
            // iteration is set.
            alignment.setText(iteration == null ? "" : "Query: " + iteration.getQueryDefinition());
            return;
        }
        BlastHSP hsp = hit.getHsp(index);
        StringBuffer text = new StringBuffer("Query: " + iteration.getQueryDefinition() + "\nHit:   "
                + hit.getDefinition() + "\nScore = " + hsp.getBitScore() + " bits (" + hsp.getScore()
                + "), E-Value = " + hsp.getEValue() + ", Identities = " + hsp.getIdentity() + "/"
                + hsp.getAlignLength() + ", Positives = " + hsp.getPositive() + ", Gaps = " + hsp.getGaps() + "\n\n");
        // The query length drives the loop. The midline and hit pieces are clipped with Math.min
        // in case they are shorter.
        String q = hsp.getQuerySequence(), m = hsp.getMidline(), h = hsp.getHitSequence();
        // For example, a 130-column query gives blocks 0-59, 60-119 and 120-129.
        for (int i = 0; i < q.length(); i += 60) {
            int end = Math.min(q.length(), i + 60);
            // %-60s pads each piece to 60 characters. The seven-character prefixes "Query  ",
            // blanks and "Sbjct  " keep the three rows aligned column for column.
            text.append(String.format("Query  %-60s%n       %-60s%nSbjct  %-60s%n%n", q.substring(i, end),
                    m.substring(i, Math.min(m.length(), end)), h.substring(i, Math.min(h.length(), end))));
        }
        alignment.setText(text.toString());
        // Moving the caret to 0 scrolls the area back to the start of the text.
        alignment.setCaretPosition(0);
    }
}
