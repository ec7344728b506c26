package at.ixdavan.genome.genesis.comparativegenomics;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The significant octamers of the two organisms side by side: per octamer, in which organism it
 * is significant and its total count in each organism's promoters.
 */
public class PromotersOverviewPanel extends JPanel {

    /**
     * @param observations per organism, the octamer rows of its significant octamers (String[]:
     *        octamer, then counts)
     * @param octamerRows per organism, every octamer row by octamer
     */
    public PromotersOverviewPanel(Vector[] observations, HashMap[] octamerRows) {
        super(new BorderLayout());
        // The TreeSet keeps each octamer once, so rows come out in octamer order.
        TreeSet octamers = new TreeSet();
        HashMap significant = new HashMap();
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < observations[i].size(); j++) {
                String octamer = ((String[]) observations[i].get(j))[0];
                octamers.add(octamer);
                String in = (String) significant.get(octamer);
                // The first time an octamer is seen, it is marked with that organism's number (i +
                // 1). A second sighting marks it "both".
                significant.put(octamer, in == null ? "Organism " + (i + 1) : "both");
            }
        }
        Vector rows = new Vector();
        for (Object octamer : octamers) {
            Vector row = new Vector();
            row.add(octamer);
            row.add(significant.get(octamer));
            for (int i = 0; i < 2; i++) {
                String[] counts = (String[]) octamerRows[i].get(octamer);
                // An organism with no row for the octamer gets an empty cell, not 0.
                row.add(counts == null ? "" : String.valueOf(total(counts)));
            }
            rows.add(row);
        }
        Vector columns = new Vector();
        columns.add("Octamer");
        columns.add("Significant in");
        columns.add("Total Organism 1");
        columns.add("Total Organism 2");
        add(new JScrollPane(new JTable(rows, columns)), BorderLayout.CENTER);
    }

    /**
     * Field 0 is the octamer, so the sum starts at 1. Counts are parsed as doubles and rounded:
     * {"ACGTACGT", "2", "3.5"} sums to 5.5 and gives 6.
     */
    private static long total(String[] counts) {
        double sum = 0;
        for (int i = 1; i < counts.length; i++) {
            sum += Double.parseDouble(counts[i]);
        }
        return Math.round(sum);
    }
}
