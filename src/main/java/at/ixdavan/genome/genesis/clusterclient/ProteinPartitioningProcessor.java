package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.util.swing.LogPanel;

/**
 * The pipeline of a comparative genomics project of task type 4 (protein partitioning). Its
 * commands are not available yet.
 */
public class ProteinPartitioningProcessor {

    /**
     * Runs one command on a project.
     * @param args the command (e.g. "-submit"), its options, and the project file last
     * @param log the panel the run is logged to
     */
    public void execute(String[] args, LogPanel log) {
        log.append("The command " + args[0] + " is not available yet.");
    }
}
