package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.util.swing.LogPanel;

/**
 * The pipeline of a comparative genomics project of task type 3 (GO mapping). Its commands are
 * not available yet.
 */
public class GOAnnotationProcessor {

    /**
     * Runs one command on a project.
     * @param args the command (e.g. "-creatego"), its options, and the project file last
     * @param log the panel the run is logged to
     */
    public void execute(String[] args, LogPanel log) {
        log.append("The command " + args[0] + " is not available yet.");
    }

    /**
     * The name of the GO mapping of an input file: its file name without the extension, followed
     * by "GOMapping", so "/data/yeast.faa" gives "yeastGOMapping". The project's BLAST task carries
     * this name, so its results are &lt;OutputDirectory&gt;/&lt;name&gt;/&lt;name&gt;[.partNN].xml.
     * @param inputFile the input file path
     * @return the name
     */
    public static String createOutputFileName(String inputFile) {
        String name = new java.io.File(inputFile).getName();
        int dot = name.lastIndexOf('.');
        return (dot < 0 ? name : name.substring(0, dot)) + "GOMapping";
    }
}
