package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.util.swing.LogPanel;

/**
 * The pipeline of a comparative genomics project of task type 2 (find orthologs). Its commands
 * are not available yet.
 */
public class CompareChipsProcessor {

    /**
     * Runs one command on a project.
     * @param args the command (e.g. "-fetch"), its options, and the project file last
     * @param log the panel the run is logged to
     */
    public void execute(String[] args, LogPanel log) {
        log.append("The command " + args[0] + " is not available yet.");
    }

    /**
     * The part name of an organism's input file: its file name up to the first dot, so
     * "/data/yeast.proteins.faa" gives "yeast".
     * @param inputFile the input file path
     * @return the part name
     */
    public static String extractPartName(String inputFile) {
        String name = new java.io.File(inputFile).getName();
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
