package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.genesis.blast.BlastHitIDGroup;
import at.ixdavan.genome.genesis.blast.BlastHitIDPair;
import at.ixdavan.genome.util.GenesisFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * The pipeline of a comparative genomics project of task type 4 (protein partitioning): an
 * all-against-all BLAST of the input proteins (InputFile in InputDirectory), whose hits are
 * clustered by MCL (mcl in MCLProgramDirectory, inflation MCLInflationParameter). The commands:
 * -check, -copy (the input proteins to the cluster), -format (their BLAST database), -submit,
 * -status, -fetch, -delete, -parse, -combine (writes the partitions, one a line as tab-separated
 * protein ids, to &lt;OutputDirectory&gt;/&lt;project name&gt;Partitions.txt and to the log) and
 * -all (all of them, waiting for the jobs).
 */
public class ProteinPartitioningProcessor extends ClusterBlastPipeline {

    private static final String[] COMMANDS = {"check", "copy", "format", "submit", "status", "fetch", "delete", "parse", "combine", "all"};

    /**
     * The edge weight of a hit is -log10 of its E-value, at most this (an E-value of 0 gets it).
     * A hit with an E-value of 1 or more would weigh 0 or less and gives no edge.
     */
    private static final double MAX_WEIGHT = 200;

    protected boolean runCommand(String command) throws Exception {
        if (command.equals("check")) {
            return check();
        } else if (command.equals("copy")) {
            return copy(getDatabaseFile());
        } else if (command.equals("format")) {
            return format(getDatabaseFile());
        } else if (command.equals("submit")) {
            return submit();
        } else if (command.equals("status")) {
            return status();
        } else if (command.equals("fetch")) {
            return fetch();
        } else if (command.equals("delete")) {
            return delete();
        } else if (command.equals("parse")) {
            return parse();
        } else if (command.equals("combine")) {
            return combine();
        } else if (command.equals("all")) {
            // Copy and format must come before submit; delete runs only when every earlier step,
            // combine included, has succeeded.
            return check() && copy(getDatabaseFile()) && format(getDatabaseFile()) && submit() && waitForJobs()
                    && fetch() && parse() && combine() && delete();
        }
        return unknownCommand(command, COMMANDS);
    }

    protected String getDatabaseFile() {
        // All-against-all: the input proteins are also the BLAST database.
        return getQueryFile();
    }

    private String getMclProgram() {
        // With no MCLProgramDirectory the bare name "mcl" is started, which the process builder
        // looks up on the PATH; checkPipeline checks the file only when a directory is set.
        return project.getMclProgramDirectory() == null ? "mcl" : project.getMclProgramDirectory() + "/mcl";
    }

    private boolean check() {
        return check(new String[] {"Input file", getQueryFile()});
    }

    protected boolean checkPipeline() {
        boolean ok = isSet(project.getOrganismName(), "OrganismName");
        if (project.getMclProgramDirectory() != null && !new File(getMclProgram()).canExecute()) {
            log.error("MCL program " + getMclProgram() + " does not exist!");
            ok = false;
        }
        return ok;
    }

    /**
     * Clusters the proteins by their BLAST hits with MCL and writes the partitions; proteins
     * without hits to others are partitions of their own.
     */
    private boolean combine() throws Exception {
        HashMap hits = readHits();
        if (hits == null || !exists(getQueryFile(), "Input file")) {
            return false;
        }
        String base = getTaskDirectory() + "/" + getTask().getName();
        Vector ids = readQueryIds();
        StringBuffer edges = new StringBuffer();
        for (int k = 0; k < ids.size(); k++) {
            BlastHitIDGroup group = (BlastHitIDGroup) hits.get(ids.get(k));
            for (int i = 0; group != null && i < group.getPairCount(); i++) {
                BlastHitIDPair pair = group.getPair(i);
                // Self hits give no edge, and neither do hits with an E-value of 1 or more.
                if (!pair.getProteinId().equals(group.getId()) && pair.getEValue() < 1) {
                    // An E-value of 0.01 weighs 2 and 1e-30 weighs 30, while 1e-250 is capped at
                    // 200; an E-value of 0 or less gets 200 directly, since log10(0) is infinite.
                    double weight = pair.getEValue() <= 0 ? MAX_WEIGHT : Math.min(MAX_WEIGHT, -Math.log10(pair.getEValue()));
                    // A pair found from both sides writes two lines, one for each direction.
                    edges.append(group.getId()).append("\t").append(pair.getProteinId()).append("\t").append(weight).append("\n");
                }
            }
        }
        Vector partitions = new Vector();
        // With no edges at all mcl is not started and every protein becomes a partition of its own
        // below.
        if (edges.length() > 0) {
            GenesisFileUtils.writeStringToFile(base + ".abc", edges.toString());
            log.info("Clustering with " + getMclProgram() + ", inflation " + project.getMclInflationParameter() + "...");
            // Error output goes into the same log file, which is printed when mcl fails.
            Process mcl = new ProcessBuilder(getMclProgram(), base + ".abc", "--abc", "-I", String.valueOf(project.getMclInflationParameter()),
                    "-o", base + ".mcl").redirectErrorStream(true).redirectOutput(new File(base + ".mcl.log")).start();
            // Waiting in 100 ms steps lets an abort stop mcl; the process is then destroyed and
            // combine fails.
            while (!mcl.waitFor(100, TimeUnit.MILLISECONDS)) {
                if (aborted()) {
                    mcl.destroy();
                    return false;
                }
            }
            if (mcl.exitValue() != 0) {
                log.error("mcl failed: " + GenesisFileUtils.getFileContentAsString(base + ".mcl.log"));
                return false;
            }
            // The mcl output is read as one cluster a line, its members separated by tabs.
            String[] lines = GenesisFileUtils.getFileContentAsString(base + ".mcl").split("\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].length() > 0) {
                    partitions.add(lines[i].split("\t"));
                }
            }
        }
        HashSet partitioned = new HashSet();
        for (int i = 0; i < partitions.size(); i++) {
            partitioned.addAll(java.util.Arrays.asList((String[]) partitions.get(i)));
        }
        // Proteins in no cluster follow the mcl clusters as partitions of one, in input order.
        for (int i = 0; i < ids.size(); i++) {
            if (!partitioned.contains(ids.get(i))) {
                partitions.add(new String[] {(String) ids.get(i)});
            }
        }
        StringBuffer output = new StringBuffer();
        for (int i = 0; i < partitions.size(); i++) {
            String[] members = (String[]) partitions.get(i);
            output.append(String.join("\t", members)).append("\n");
            // Partitions are numbered from 1 in the log.
            log.info("Partition " + (i + 1) + " (" + members.length + " proteins): " + String.join(" ", members));
        }
        String path = project.getOutputDirectory() + "/" + project.getProjectName() + "Partitions.txt";
        GenesisFileUtils.writeStringToFile(path, output.toString());
        log.info(ids.size() + " proteins in " + partitions.size() + " partitions, written to " + path);
        return true;
    }
}
