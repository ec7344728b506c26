/*
 * Reads an alignment file in one of two text formats into a list of DNABlock objects, each holding
 * DNABlockSection pairs of aligned sequences. The constructor picks parseWise or parseBlast by
 * format code. Both parsers walk the file line by line, fill a current section and block, append
 * them to blocks as separators appear, and use columns to cut the match line at the text columns
 * of the sequence row above it. Parse failures are caught inside the parsers and leave isLoaded
 * false.
 */
package at.ixdavan.genome.genesis.wise;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class DNABlockAlignment {

    public static final int FORMAT_WISE = 0;
    public static final int FORMAT_BLAST = 1;


    private String sourceName;
    private String targetName;
    private int offset;
    /**
     * Whole-file score read from the Wise header line; parseBlast stores scores on each section
     * instead.
     */
    private double score;


    private boolean loaded;
    private int mappingCount;


    private Vector blocks;


    /**
     * A format code other than FORMAT_WISE or FORMAT_BLAST parses nothing, leaving blocks empty
     * and isLoaded false.
     */
    public DNABlockAlignment(File file, int format) {
        offset = 0;
        loaded = false;
        blocks = new Vector();
        switch (format) {
            case FORMAT_WISE:
                parseWise(file);
                break;
            case FORMAT_BLAST:
                parseBlast(file);
                break;
            default:
                break;
        }
    }


    /**
     * Expects a first line "score=<number>" and otherwise returns unloaded. After that, a blank
     * line closes the current section, which is added only if a sequence row filled it. A '>' line
     * appends the current block and opens a new one, and the block still open at the end of the
     * file is appended too. Rows are "id start bases" split on blanks.
     */
    public void parseWise(File file) {
        BufferedReader reader;
        String tmp;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // An empty file yields a null line here; the exception is caught below and loaded
            // stays false.
            if (!(tmp = reader.readLine()).startsWith("score")) {
                return;
            }
            score = Double.parseDouble(tmp.substring(tmp.indexOf("=") + 1));
            DNABlockSection section = new DNABlockSection();
            DNABlock block = new DNABlock();
            // which is the sequence index for the next row: 0 for the first and 1 after the match
            // line. column is where the first row's bases begin in its line.
            int which = 0;
            int column = 0;
            tmp = reader.readLine();
            boolean addSection = false;
            while (tmp != null) {
                String[] line = tmp.split(" ");

                if (tmp.trim().length() == 0) {
                    which = 0;
                    if (addSection) {
                        block.addSection(section);
                    }
                    section = new DNABlockSection();
                    addSection = false;
                } else {
                    if (tmp.startsWith(">")) {
                        // The block is appended even without sections, as happens when '>' comes
                        // before any rows.
                        blocks.add(block);
                        block = new DNABlock();
                    } else {
                        Vector notEmpty = new Vector();
                        for (int i = 0; i < line.length; i++) {
                            if (line[i].trim().length() != 0) {
                                notEmpty.add(line[i]);
                            }
                        }
                        // A line starting with a blank is the match line, kept in the columns of the
                        // first row's bases. It moves the following row to the second sequence,
                        // index 1.
                        if (tmp.startsWith(" ")) {
                            section.setMatchLine(columns(tmp, column, section.getSequence(0).length()));
                            which++;
                        } else {
                            section.setId(which, notEmpty.get(0).toString());
                            section.setStart(which, Integer.parseInt(notEmpty.get(1).toString()));
                            section.setSequence(which, notEmpty.get(2).toString());
                            // lastIndexOf finds the bases as the last token. For "seqA  12 ACGT"
                            // column is 9, the column the match line below is cut from.
                            column = tmp.lastIndexOf(notEmpty.get(2).toString());
                            addSection = true;
                        }
                    }
                }
                tmp = reader.readLine();
            }
            if (addSection) {
                block.addSection(section);
            }
            blocks.add(block);
            reader.close();
            loaded = true;
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each '>' line starts one hit. The previous hit's section goes into a block of its own, and
     * that block into blocks, so every block from this parser has exactly one section. Sequence 0
     * is the query, named by the file name up to its first '-'. Sequence 1 is the hit, named by
     * the rest of the '>' line.
     */
    public void parseBlast(File file) {
        BufferedReader reader;
        String tmp;
        DNABlockSection section = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            reader.readLine();
            DNABlock block = null;
            int mod = 0;
            /*
                0 - nothing found
                1 - query found
                2 - matchline found
                3 - sbjct found
            */
            tmp = reader.readLine();
            // A file name without '-' makes substring throw, and the catch below leaves loaded
            // false.
            String queryId = file.getName().substring(0, file.getName().indexOf("-"));
            int which = 0;
            int column = 0;
            int width = 0;
            while (tmp != null) {
                String[] line = tmp.split(" ");
                if (tmp.trim().length() > 0) {
                    if (tmp.startsWith(">")) {
                        if (section != null) {
                            block.addSection(section);
                            blocks.add(block);
                        }
                        section = new DNABlockSection();
                        // Sequences and match line start as empty strings because the rows below
                        // append to them; the null entries of a new section would fail on
                        // length().
                        section.setSequences(new String[] {"", ""});
                        section.setMatchLine("");
                        block = new DNABlock();
                        section.setId(0, queryId);
                        section.setId(1, tmp.substring(1));
                        mod = 0;
                    } else {
                        Vector notEmpty = new Vector();
                        for (int i = 0; i < line.length; i++) {
                            if (line[i].trim().length() != 0) {
                                notEmpty.add(line[i]);
                            }
                        }
                        // The first non-blank line after a Query line is taken as the match line; its
                        // columns under the Query row's bases are appended.
                        if (mod == 1) {
                            section.setMatchLine(section.getMatchLine() + columns(tmp, column, width));
                            mod = 2;
                        }
                        if (tmp.startsWith(" Score")) {
                            // From " Score = 52.0 bits (26)" the third non-blank token, 52.0,
                            // becomes the hit's score.
                            section.setScore(Double.parseDouble(notEmpty.get(2).toString()));
                        }
                        // "Query: 12 ACGT 15" gives start 12, sequence ACGT and end 15. The rows of
                        // one hit are joined: the first row's start, the last row's end, all bases.
                        if (tmp.startsWith("Query:")) {
                            if (section.getSequence(0).length() == 0) {
                                section.setStart(0, Integer.parseInt(notEmpty.get(1).toString()));
                            }
                            section.setSequence(0, section.getSequence(0) + notEmpty.get(2));
                            section.setEnd(0, Integer.parseInt(notEmpty.get(3).toString()));
                            // column and width locate the Query bases for cutting the following
                            // match line. For "Query: 12 ACGT 15" they are 10 and 4.
                            column = tmp.lastIndexOf(notEmpty.get(2).toString());
                            width = notEmpty.get(2).toString().length();
                            mod = 1;
                        }
                        if (tmp.startsWith("Sbjct:")) {
                            if (section.getSequence(1).length() == 0) {
                                section.setStart(1, Integer.parseInt(notEmpty.get(1).toString()));
                            }
                            section.setSequence(1, section.getSequence(1) + notEmpty.get(2));
                            section.setEnd(1, Integer.parseInt(notEmpty.get(3).toString()));
                            mod = 3;
                        }
                    }
                }
                tmp = reader.readLine();
            }
            if (section != null) {

                block.addSection(section);
                blocks.add(block);
            }
            reader.close();
            // A file with no '>' line yields no blocks and stays unloaded.
            if (blocks.size() > 0) {
                loaded = true;
            }
            return;
        } catch (Exception e) {
            loaded = false;
        }
    }

    /** The width columns of a line from column on, blank-padded where the line is shorter. */
    private static String columns(String line, int column, int width) {
        // Padding with column plus width blanks keeps substring in range: line "ab", column 3,
        // width 2 gives two blanks.
        return (line + " ".repeat(column + width)).substring(column, column + width);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * @return whether the file was read; same as isLoaded()
     */
    public boolean isValid() {
        return isLoaded();
    }

    /**
     * @return the number of expression rows the alignment's sequence pair maps to
     */
    public int getMappingCount() {
        return mappingCount;
    }

    public void setMappingCount(int mappingCount) {
        this.mappingCount = mappingCount;
    }


    public Vector getBlocks() {
        // Returns the list itself, so changes made by callers alter this alignment's blocks.
        return blocks;
    }


    public DNABlock getBlock(int n) {
        return (DNABlock) blocks.get(n);
    }

    public void setOffset(int i) {
        offset = i;
    }

    public int getOffset() {
        return offset;
    }


}
