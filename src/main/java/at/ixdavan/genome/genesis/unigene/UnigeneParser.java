/*
 * Scans a line-based record file and writes a tab-separated table of record id and protein id for
 * each PROTSIM line whose organism matches the one asked for, compared ignoring case, and returns
 * how many rows it wrote. Records end at lines starting with "//", which clear the id, protein and
 * organism carried from line to line. When asked for, and only for files over 100000 bytes, a
 * progress bar of 250 steps follows the bytes read.
 */
package at.ixdavan.genome.genesis.unigene;

import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.swing.ProgressBar;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class UnigeneParser {

    public UnigeneParser() {
    }


    /**
     * On an IOException the stack trace is printed and the count written so far is returned.
     */
    public static int writeProteinMapping(String path, String outputPath, String organism, boolean showProgress) {
        BufferedReader reader = null;
        FileOutputStream writer = null;
        String tmp;
        String unigeneId = null;
        String protId = null;
        String orga = null;
        int lines = 0;
        double factor = 0;
        int progress = 0;
        int old_progress = 0;
        boolean useProgressBar = false;
        ProgressBar pb = null;
        try {
            File f = new File(path);
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
            writer = new FileOutputStream(outputPath);

            if (!showProgress) {
                useProgressBar = false;
            } else {
                useProgressBar = f.length() > 100000;
            }

            if (useProgressBar) {
                // Maps bytes read onto the bar's 250 steps: for a 200000-byte file, 80000
                // characters read put the bar at 100.
                factor = 250.0 / f.length();
                pb = new ProgressBar(ProgramProperties.getInstance().getMainFrame(), "Parsing file",
                        new Color(0x00, 0x00, 0x80), new Color(0x00, 0x80, 0xff),
                        Color.black, Color.black, 250);
            }
            while ((tmp = reader.readLine()) != null) {
                if (useProgressBar) {
                    // Line length plus one for the stripped line break approximates the bytes
                    // consumed; set is only called when the whole-step position grows.
                    progress += tmp.length() + 1;
                    if ((int) (progress * factor) > old_progress) {
                        pb.set((int) (progress * factor));
                        old_progress = (int) (progress * factor);
                    }
                }
                if (tmp.startsWith("//")) {
                    unigeneId = null;
                    protId = null;
                    orga = null;
                } else if (tmp.startsWith("ID")) {
                    unigeneId = tmp.substring(tmp.indexOf(" ")).trim();
                } else if (tmp.startsWith("PROTSIM")) {
                    // The text after the key is split on ';'. In "PROTSIM ORG=9606;
                    // PROTID=ref:NP_1.2" ORG gives "9606" and PROTID gives "NP_1" once the part
                    // after the dot is dropped. ORG is matched only on a piece with no leading
                    // blank, PROTID also after blanks, and a value missing from this line keeps
                    // the one from an earlier line of the same record.
                    String[] pair = tmp.substring(tmp.indexOf(" ")).trim().split(";");
                    for (int i = 0; i < pair.length; i++) {
                        if (pair[i].startsWith("ORG")) {
                            orga = pair[i].substring(pair[i].indexOf("=") + 1);
                        } else if (pair[i].trim().startsWith("PROTID")) {
                            protId = pair[i].substring(pair[i].indexOf(":") + 1);
                            int dotpos = protId.indexOf(".");
                            if (dotpos > 0) {
                                protId = protId.substring(0, dotpos);
                            }
                        }
                    }
                    if (orga != null && orga.compareToIgnoreCase(organism) == 0) {
                        writer.write((unigeneId + "\t" + protId + "\n").getBytes());
                        lines++;
                    }
                }
            }
            reader.close();
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (useProgressBar) {
                pb.dispose();
            }
        }
        return lines;
    }
}
