package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.util.swing.LogPanel;

/**
 * The pipeline of a comparative genomics project of task type 1 (find proteins). Its commands
 * are not available yet.
 */
public class FindProteinsProcessor {

    private boolean verbose;

    /**
     * @param verbose whether the settings are logged with padded labels
     */
    public FindProteinsProcessor(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * Runs one command on a project.
     * @param args the command (e.g. "-fetch"), its options, and the project file last
     * @param log the panel the run is logged to
     */
    public void execute(String[] args, LogPanel log) {
        log.append("The command " + args[0] + " is not available yet.");
    }

    /**
     * @return the indices of the tasks whose results the last run fetched
     */
    public int[] getTasks() {
        return new int[0];
    }
}
