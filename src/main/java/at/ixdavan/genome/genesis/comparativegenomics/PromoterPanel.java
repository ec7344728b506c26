/*
 * Builds a split view of promoter alignments. The constructor sorts a copy of the alignments with
 * BlockSectionCountComparator and turns each into a list label via label(). A selection listener
 * fills the text area with describe() for the chosen alignment. The list and the listener share
 * the sorted copy, so list index i always names sorted element i. Only the split pane is handed
 * out through getView().
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.wise.BlockSectionCountComparator;
import at.ixdavan.genome.genesis.wise.DNABlock;
import at.ixdavan.genome.genesis.wise.DNABlockAlignment;
import at.ixdavan.genome.genesis.wise.DNABlockSection;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * The DNA-block alignments of the promoters of ortholog pairs: a list of the alignments, those
 * with the most blocks first, and the blocks of the chosen one. The label names the gene group of
 * the expression rows the pairs map to.
 */
public class PromoterPanel extends JPanel {

    private JSplitPane view;

    /**
     * @param alignments the alignments, each a DNABlockAlignment
     * @param group the gene group of the mapped expression rows
     */
    public PromoterPanel(Vector alignments, Group group) {
        super(new BorderLayout());
        // Sorting a copy leaves the caller's vector in its order, and the listener below indexes
        // this same copy.
        final Vector sorted = new Vector(alignments);
        Collections.sort(sorted, new BlockSectionCountComparator());

        Vector labels = new Vector();
        for (int i = 0; i < sorted.size(); i++) {
            labels.add(label((DNABlockAlignment) sorted.get(i)));
        }
        final JList list = new JList(labels);
        final JTextArea text = new JTextArea();
        text.setEditable(false);
        text.setFont(new Font("Monospaced", Font.PLAIN, 12));
        list.addListSelectionListener(e -> {
            int i = list.getSelectedIndex();
            // A cleared selection gives index -1, which empties the text; caret 0 scrolls new text
            // back to its top.
            text.setText(i < 0 ? "" : describe((DNABlockAlignment) sorted.get(i)));
            text.setCaretPosition(0);
        });

        view = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), new JScrollPane(text));
        view.setDividerLocation(300);
        add(new JLabel(sorted.size() + " alignments; gene group: " + group), BorderLayout.NORTH);
        add(view, BorderLayout.CENTER);
        // Selecting row 0 fires the listener, so the first alignment shows at once; with no
        // alignments the text stays empty.
        if (sorted.size() > 0) {
            list.setSelectedIndex(0);
        }
    }

    /**
     * @return the alignment view
     */
    public JComponent getView() {
        return view;
    }

    /**
     * Names the alignment after the two sequence names of the first section of the first block
     * that has sections, or "?" when no block has any; e.g. 12 blocks and 3 mappings give "a - b
     * (12 blocks, 3 mapped)".
     */
    private static String label(DNABlockAlignment alignment) {
        String name = "?";
        for (int b = 0; b < alignment.getBlocks().size(); b++) {
            DNABlock block = alignment.getBlock(b);
            if (block.getSectionCount() > 0) {
                name = block.getSection(0).getSequenceName(0) + " - " + block.getSection(0).getSequenceName(1);
                break;
            }
        }
        return name + " (" + alignment.getBlocks().size() + " blocks"
                + (alignment.getMappingCount() > 0 ? ", " + alignment.getMappingCount() + " mapped" : "") + ")";
    }

    private static String describe(DNABlockAlignment alignment) {
        StringBuffer text = new StringBuffer();
        for (int b = 0; b < alignment.getBlocks().size(); b++) {
            DNABlock block = alignment.getBlock(b);
            text.append("Block ").append(b + 1).append("\n");
            for (int s = 0; s < block.getSectionCount(); s++) {
                DNABlockSection section = block.getSection(s);
                // Each section prints sequence 0, then 1, as a 20-wide name, an 8-wide start and
                // the sequence. The match line sits between them, padded to 30 plus a space, so it
                // starts at column 31 like the sequences (20 + 1 + 8 + 2).
                for (int k = 0; k < 2; k++) {
                    text.append(String.format("%-20s %8d  %s%n", section.getSequenceName(k), section.getStart(k),
                            section.getSequence(k)));
                    if (k == 0 && section.getMatchLine() != null) {
                        text.append(String.format("%-30s %s%n", "", section.getMatchLine()));
                    }
                }
                text.append("\n");
            }
        }
        return text.toString();
    }
}
