package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsProject;
import at.ixdavan.genome.genesis.comparativegenomics.ProgramSingleton;
import at.ixdavan.genome.genesis.promoser.PromoserParsingProcessor;
import at.ixdavan.genome.genesis.promoser.PromoserRequestProcessor;
import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.swing.LogPanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Vector;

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
        if (Arrays.asList(PROMOTER_COMMANDS).contains(args[0].substring(1))) {
            executePromoterCommand(args, log);
            return;
        }
        log.append("The command " + args[0] + " is not available yet.");
    }

    /**
     * The promoter commands, in the order they run: "promoter" fetches the promoters of both
     * organisms' reciprocal best hits from PromoSer into {@code <OutputDirectory>/Promoser},
     * "parsepromoter" counts them there, "comparepromoters" aligns the promoters of each ortholog
     * pair with Wise2's dba and promoterwise into {@code <OutputDirectory>/WiseDBA} and
     * {@code <OutputDirectory>/PromoterWise}.
     */
    private static final String[] PROMOTER_COMMANDS = {"promoter", "parsepromoter", "comparepromoters"};

    /**
     * Reads the project and runs one promoter command on it.
     * @param args the command (e.g. "-promoter"), its options, and the project file last
     * @param logPanel the panel the run is logged to
     */
    private void executePromoterCommand(String[] args, LogPanel logPanel) {
        GenesisLog log = new GenesisLog(getClass(), logPanel);
        long startTime = System.currentTimeMillis();
        String command = args[0].substring(1);
        try {
            ComparativeGenomicsProject project = new ComparativeGenomicsProject();
            project.setLog(log);
            project.readProjectFile(new File(args[args.length - 1]));
            if (project.getTaskType() != ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS) {
                log.error("Project " + args[args.length - 1] + " is not an ortholog project (InputFile1 and InputFile2)!");
            } else if (command.equals("promoter")) {
                promoter(project, log);
            } else if (command.equals("parsepromoter")) {
                parsePromoter(project, log);
            } else {
                comparePromoters(project, log);
            }
        } catch (Exception e) {
            log.error("-" + command + " failed: " + e.getMessage(), e);
        }
        log.info("-" + command + " ended after " + GeneralUtils.getTime(startTime));
    }

    /**
     * Fetches the promoters of the reciprocal best hits of each organism from PromoSer and stores
     * them as {@code <OutputDirectory>/Promoser/<organism>.partNN.xml} and {@code .fasta}.
     * @return whether the promoters of both organisms were stored
     */
    boolean promoter(ComparativeGenomicsProject project, GenesisLog log) throws IOException {
        Vector pairs = readOrthologPairs(project, log);
        if (pairs == null) {
            return false;
        }
        for (int i = 0; i < 2 && !promotersAborted(log); i++) {
            LinkedHashSet accessions = new LinkedHashSet();
            for (int j = 0; j < pairs.size(); j++) {
                accessions.add(((String[]) pairs.get(j))[i]);
            }
            String organism = project.getOrganismNameAt(i);
            log.info(organism + ": promoters of " + accessions.size() + " accessions");
            for (int part = 1; new File(promoterPart(project, organism, part, "xml")).delete(); part++) {
                new File(promoterPart(project, organism, part, "fasta")).delete();
            }
            new PromoserRequestProcessor(log).fetchPromoters(String.join(",", accessions), project.getOutputDirectory() + "/Promoser", organism);
            if (!GenesisFileUtils.exists(promoterPart(project, organism, 1, "fasta"))) {
                log.error("PromoSer gave no promoters of " + organism + "!");
                return false;
            }
        }
        return !ProgramSingleton.getInstance().isDebug();
    }

    /**
     * Counts the stored promoters of each organism into the files of the promoter views.
     * @return whether both organisms had promoters
     */
    boolean parsePromoter(ComparativeGenomicsProject project, GenesisLog log) throws Exception {
        boolean ok = true;
        for (int i = 0; i < 2 && !promotersAborted(log); i++) {
            ok &= new PromoserParsingProcessor(log).parsePromoters(project.getOutputDirectory() + "/Promoser", project.getOrganismNameAt(i)) > 0;
        }
        return ok && !ProgramSingleton.getInstance().isDebug();
    }

    /**
     * Aligns the promoters of each ortholog pair A, B (the first promoter of each accession) with
     * {@code dba -pretty} (with the whole dynamic programming matrix in memory, about 700 MB for
     * two promoters of 5500 bases, as the linear mode fails on them) into
     * {@code <OutputDirectory>/WiseDBA/A-B.dba} and with
     * {@code promoterwise} into {@code <OutputDirectory>/PromoterWise/A-B.pw}, lines without
     * trailing blanks. A pair without a promoter is skipped.
     * @return whether it ran through
     */
    boolean comparePromoters(ComparativeGenomicsProject project, GenesisLog log) throws Exception {
        Vector pairs = readOrthologPairs(project, log);
        if (pairs == null) {
            return false;
        }
        HashMap[] promoters = {readPromoters(project, 0), readPromoters(project, 1)};
        String dbaDirectory = project.getOutputDirectory() + "/WiseDBA";
        String promoterWiseDirectory = project.getOutputDirectory() + "/PromoterWise";
        GenesisFileUtils.createDirectory(dbaDirectory);
        GenesisFileUtils.createDirectory(promoterWiseDirectory);
        File[] fasta = {File.createTempFile("promoter", ".fa"), File.createTempFile("promoter", ".fa")};
        int compared = 0;
        try {
            for (int j = 0; j < pairs.size() && !promotersAborted(log); j++) {
                String[] pair = (String[]) pairs.get(j);
                if (promoters[0].get(pair[0]) == null || promoters[1].get(pair[1]) == null) {
                    log.warn("No promoter of " + (promoters[0].get(pair[0]) == null ? pair[0] : pair[1]) + ": the pair " + pair[0] + "-" + pair[1] + " is not compared.");
                    continue;
                }
                for (int i = 0; i < 2; i++) {
                    GenesisFileUtils.writeStringToFile(fasta[i].getPath(), ">" + pair[i] + "\n" + ((String) promoters[i].get(pair[i])).replaceAll("(.{60})", "$1\n") + "\n");
                }
                String dba = runWise("dba", "-quiet", "-pretty", "-dymem", "explicit", fasta[0].getPath(), fasta[1].getPath());
                GenesisFileUtils.writeStringToFile(dbaDirectory + "/" + pair[0] + "-" + pair[1] + ".dba", dba);
                String promoterWise = runWise("promoterwise", "-quiet", fasta[0].getPath(), fasta[1].getPath());
                GenesisFileUtils.writeStringToFile(promoterWiseDirectory + "/" + pair[0] + "-" + pair[1] + ".pw", promoterWise);
                log.info(pair[0] + "-" + pair[1] + ": DBA " + dba.substring(0, dba.indexOf('\n')) + ", "
                        + (promoterWise.split("\n>", -1).length - 1) + " PromoterWise alignments");
                compared++;
            }
        } finally {
            fasta[0].delete();
            fasta[1].delete();
        }
        log.info(compared + " of " + pairs.size() + " ortholog pairs compared, in " + dbaDirectory + " and " + promoterWiseDirectory);
        return !ProgramSingleton.getInstance().isDebug();
    }

    /**
     * @return the ortholog pairs (organism 1 id, organism 2 id) of
     * {@code <OutputDirectory>/ReciprocalBestBlastHits.txt}, null when it is missing
     */
    private Vector readOrthologPairs(ComparativeGenomicsProject project, GenesisLog log) {
        String file = project.getOutputDirectory() + "/ReciprocalBestBlastHits.txt";
        if (!GenesisFileUtils.exists(file)) {
            log.error("There are no reciprocal best BLAST hits yet (" + file + "): run -combine first!");
            return null;
        }
        Vector pairs = new Vector();
        String[] lines = GenesisFileUtils.getFileContentAsString(file).split("\n");
        for (int i = 1; i < lines.length; i++) {
            String[] columns = lines[i].split("\t");
            if (columns.length > 4 && columns[4].trim().equals("ortholog")) {
                pairs.add(new String[] {columns[0], columns[2]});
            }
        }
        log.info(pairs.size() + " ortholog pairs in " + file);
        return pairs;
    }

    /**
     * @return the first promoter of each accession in the stored FASTA parts of an organism
     * (headers "&gt;ACCESSION n")
     */
    private HashMap readPromoters(ComparativeGenomicsProject project, int organism) {
        HashMap promoters = new HashMap();
        String name = project.getOrganismNameAt(organism);
        for (int part = 1; GenesisFileUtils.exists(promoterPart(project, name, part, "fasta")); part++) {
            String[] entries = GenesisFileUtils.getFileContentAsString(promoterPart(project, name, part, "fasta")).split(">");
            for (int i = 1; i < entries.length; i++) {
                int end = entries[i].indexOf('\n');
                String accession = entries[i].substring(0, end).trim().split("\\s+")[0];
                if (!promoters.containsKey(accession)) {
                    promoters.put(accession, entries[i].substring(end + 1).replaceAll("\\s", ""));
                }
            }
        }
        return promoters;
    }

    private static String promoterPart(ComparativeGenomicsProject project, String organism, int part, String type) {
        return project.getOutputDirectory() + "/Promoser/" + organism + ".part" + String.format("%02d", part) + "." + type;
    }

    /**
     * Runs a Wise2 program (Debian's package wise) and returns its output, each line without
     * trailing blanks.
     */
    private static String runWise(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        StringBuffer output = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            output.append(line.replaceAll("\\s+$", "")).append("\n");
        }
        if (process.waitFor() != 0) {
            throw new IOException(command[0] + " ended with exit code " + process.exitValue());
        }
        return output.toString();
    }

    private static boolean promotersAborted(GenesisLog log) {
        if (ProgramSingleton.getInstance().isDebug()) {
            log.warn("Aborted.");
        }
        return ProgramSingleton.getInstance().isDebug();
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
