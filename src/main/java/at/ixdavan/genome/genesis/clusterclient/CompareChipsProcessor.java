package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.biojava.fasta.FastaParser;
import at.ixdavan.genome.biojava.fasta.FastaParserFactory;
import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.cluster.utils.ZIPCompressor;
import at.ixdavan.genome.clusterclient.ClusterClient;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.FileParameterValue;
import at.ixdavan.genome.genesis.blast.BlastHitIDGroup;
import at.ixdavan.genome.genesis.blast.BlastHitIDPair;
import at.ixdavan.genome.genesis.blast.BlastParsingProcessor;
import at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsProject;
import at.ixdavan.genome.genesis.comparativegenomics.OrthologPair;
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
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.commons.logging.Log;

/**
 * The pipeline of a comparative genomics project of task type 2 (find orthologs): the proteins of
 * each organism are compared with BLAST against those of the other and against their own, as jobs
 * of the cluster job service named by the project (HostName, UserName, Password, Remote*
 * directories). The commands, in the order "-all" runs them: check, copy, format, submit, status,
 * compress, fetchinfo, fetch, delete, decompress, parse and combine. The results of task
 * "A-B" (the proteins of A against those of B) end up in
 * {@code <OutputDirectory>/A-B/A-B.partNN.xml}, the pairs in
 * {@code <OutputDirectory>/ReciprocalBestBlastHits.txt}.
 */
public class CompareChipsProcessor {

    /**
     * The commands "-all" runs, in this order.
     */
    private static final String[] COMMANDS = {"check", "copy", "format", "submit", "status", "compress",
            "fetchinfo", "fetch", "delete", "decompress", "parse", "combine"};

    /**
     * The cluster services the commands use.
     */
    private static final String[] SERVICES = {"COPY", "FORMATDB", "NCBI-BLAST", "COMPRESS", "LS", "FETCH"};

    /**
     * Query and database organism of the four tasks the project names ("A-B", "B-A", "A-A", "B-B").
     */
    private static final int[] QUERY = {0, 1, 0, 1};
    private static final int[] DATABASE = {1, 0, 0, 1};

    /**
     * The file the combine command writes into the output directory.
     */
    public static final String RESULT_FILE = "ReciprocalBestBlastHits.txt";

    private ComparativeGenomicsProject project;
    private Log log;
    private ClusterClient client;
    private boolean all;
    private DecimalFormat partFormat = new DecimalFormat("00");

    /**
     * Runs one command on a project.
     * @param args the command (e.g. "-fetch"), its options (-v verbose), and the project file last
     * @param logPanel the panel the run is logged to
     */
    public void execute(String[] args, LogPanel logPanel) {
        log = new GenesisLog(getClass(), logPanel);
        ProgramSingleton.getInstance().setLog(log);
        long startTime = System.currentTimeMillis();
        String command = args[0].substring(1);
        try {
            project = new ComparativeGenomicsProject();
            project.setLog(log);
            project.setVerbose(Arrays.asList(args).subList(1, args.length - 1).contains("-v"));
            project.readProjectFile(new File(args[args.length - 1]));
            if (project.getTaskType() != ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS) {
                log.error("Project " + args[args.length - 1] + " is not an ortholog project (InputFile1 and InputFile2)!");
            } else if (command.equals("all")) {
                all = true;
                for (int i = 0; i < COMMANDS.length && !aborted() && run(COMMANDS[i]); i++) {
                    // the commands in order, until one fails or the run is aborted
                }
            } else if (Arrays.asList(COMMANDS).contains(command) || Arrays.asList(PROMOTER_COMMANDS).contains(command)) {
                run(command);
            } else {
                log.error("Unknown command -" + command + "; the commands are -" + String.join(", -", COMMANDS) + ", -all, -" + String.join(", -", PROMOTER_COMMANDS) + ".");
            }
        } catch (Exception e) {
            log.error("-" + command + " failed: " + e.getMessage(), e);
        }
        log.info("-" + command + (aborted() ? " aborted" : " ended") + " after " + GeneralUtils.getTime(startTime));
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
     * Fetches the promoters of the reciprocal best hits of each organism from PromoSer and stores
     * them as {@code <OutputDirectory>/Promoser/<organism>.partNN.xml} and {@code .fasta}.
     * @return whether the promoters of both organisms were stored
     */
    private boolean promoter() {
        Vector pairs = readOrthologPairs();
        if (pairs == null) {
            return false;
        }
        for (int i = 0; i < 2 && !aborted(); i++) {
            LinkedHashSet accessions = new LinkedHashSet();
            for (int j = 0; j < pairs.size(); j++) {
                accessions.add(((String[]) pairs.get(j))[i]);
            }
            String organism = project.getOrganismNameAt(i);
            log.info(organism + ": promoters of " + accessions.size() + " accessions");
            for (int part = 1; new File(promoterPart(organism, part, "xml")).delete(); part++) {
                new File(promoterPart(organism, part, "fasta")).delete();
            }
            new PromoserRequestProcessor((GenesisLog) log).fetchPromoters(String.join(",", accessions), project.getOutputDirectory() + "/Promoser", organism);
            if (!GenesisFileUtils.exists(promoterPart(organism, 1, "fasta"))) {
                log.error("PromoSer gave no promoters of " + organism + "!");
                return false;
            }
        }
        return !ProgramSingleton.getInstance().isAborted();
    }

    /**
     * Counts the stored promoters of each organism into the files of the promoter views.
     * @return whether both organisms had promoters
     */
    private boolean parsePromoter() throws Exception {
        boolean ok = true;
        for (int i = 0; i < 2 && !aborted(); i++) {
            ok &= new PromoserParsingProcessor((GenesisLog) log).parsePromoters(project.getOutputDirectory() + "/Promoser", project.getOrganismNameAt(i)) > 0;
        }
        return ok && !ProgramSingleton.getInstance().isAborted();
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
    private boolean comparePromoters() throws Exception {
        Vector pairs = readOrthologPairs();
        if (pairs == null) {
            return false;
        }
        HashMap[] promoters = {readPromoters(0), readPromoters(1)};
        String dbaDirectory = project.getOutputDirectory() + "/WiseDBA";
        String promoterWiseDirectory = project.getOutputDirectory() + "/PromoterWise";
        GenesisFileUtils.createDirectory(dbaDirectory);
        GenesisFileUtils.createDirectory(promoterWiseDirectory);
        File[] fasta = {File.createTempFile("promoter", ".fa"), File.createTempFile("promoter", ".fa")};
        int compared = 0;
        try {
            for (int j = 0; j < pairs.size() && !aborted(); j++) {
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
        return !ProgramSingleton.getInstance().isAborted();
    }

    /**
     * @return the ortholog pairs (organism 1 id, organism 2 id) of
     * {@code <OutputDirectory>/ReciprocalBestBlastHits.txt}, null when it is missing
     */
    private Vector readOrthologPairs() {
        String file = project.getOutputDirectory() + "/" + RESULT_FILE;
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
    private HashMap readPromoters(int organism) {
        HashMap promoters = new HashMap();
        String name = project.getOrganismNameAt(organism);
        for (int part = 1; GenesisFileUtils.exists(promoterPart(name, part, "fasta")); part++) {
            String[] entries = GenesisFileUtils.getFileContentAsString(promoterPart(name, part, "fasta")).split(">");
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

    private String promoterPart(String organism, int part, String type) {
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

    /**
     * Runs one command.
     * @return whether it succeeded, so that "-all" goes on
     */
    private boolean run(String command) throws Exception {
        log.info("--- " + command + " ---");
        switch (command) {
            case "check": return check();
            case "copy": return copy();
            case "format": return format();
            case "submit": return submit();
            case "status": return status();
            case "compress": return compress();
            case "fetchinfo": return fetchInfo();
            case "fetch": return fetch();
            case "delete": return delete();
            case "decompress": return decompress();
            case "parse": return parse();
            case "promoter": return promoter();
            case "parsepromoter": return parsePromoter();
            case "comparepromoters": return comparePromoters();
            case "combine": return combine();
            default: return false;
        }
    }

    private boolean aborted() {
        return ProgramSingleton.getInstance().isAborted();
    }

    /**
     * Logs the settings, checks the input files and that the cluster offers the services needed.
     */
    private boolean check() throws Exception {
        project.logTaskSettings();
        boolean ok = true;
        for (int i = 0; i < 2; i++) {
            String file = project.getInputFiles()[i];
            if (!GenesisFileUtils.exists(file)) {
                log.error("The input file " + file + " of " + project.getOrganismNameAt(i) + " does not exist!");
                ok = false;
            } else {
                log.info(project.getOrganismNameAt(i) + ": " + GenesisFileUtils.countEntries(new File(file), ">.*") + " proteins in " + file);
            }
        }
        String clash = getRemoteInputFile(0).equals(getRemoteInputFile(1)) ? "remote input file " + getRemoteInputFile(0)
                : getRemoteDatabase(0).equals(getRemoteDatabase(1)) ? "BLAST database " + getRemoteDatabase(0) : null;
        if (clash != null) {
            log.error("The input files of " + project.getOrganismNameAt(0) + " and " + project.getOrganismNameAt(1) + " both go to the " + clash + "!");
            ok = false;
        }
        Vector services = getClient().getAllCapabilities();
        for (int i = 0; i < SERVICES.length; i++) {
            if (!services.contains(SERVICES[i])) {
                log.error("The cluster " + project.getHostName() + " does not offer the service " + SERVICES[i] + "!");
                ok = false;
            }
        }
        log.info(ok ? "The project is ready." : "Mend the project first.");
        return ok;
    }

    /**
     * Copies the two input files into the remote input directory.
     */
    private boolean copy() throws Exception {
        Vector jobs = new Vector();
        for (int i = 0; i < 2; i++) {
            ClusterJob job = job("COPY", "destination", getRemoteInputFile(i));
            job.setStdInputFromFile(project.getInputFiles()[i]);
            jobs.add(submit(job, "copy", i, 0, project.getInputFiles()[i] + " to " + getRemoteInputFile(i)));
        }
        return waitFor(jobs);
    }

    /**
     * Makes a BLAST database of each copied input file in the remote BLAST database directory.
     */
    private boolean format() throws Exception {
        Vector jobs = new Vector();
        for (int i = 0; i < 2; i++) {
            ClusterJob job = job("FORMATDB", "input", getRemoteInputFile(i));
            job.getParameters().put("name", getRemoteDatabase(i));
            jobs.add(submit(job, "format", i, 0, getRemoteInputFile(i) + " to the database " + getRemoteDatabase(i)));
        }
        return waitFor(jobs);
    }

    /**
     * Submits the BLAST jobs of the four tasks, the query proteins split into up to NumberOfJobs
     * parts a task.
     */
    private boolean submit() throws Exception {
        for (int t = 0; t < 4; t++) {
            Vector parts = split(GenesisFileUtils.getFileContentAsString(project.getInputFiles()[QUERY[t]]), project.getNumberOfJobs());
            for (int p = 0; p < parts.size() && !aborted(); p++) {
                ClusterJob job = job("NCBI-BLAST", "database", getRemoteDatabase(DATABASE[t]));
                job.getParameters().put("program", "blastp");
                job.getParameters().put("format", "7");
                String[] parameters = project.getTask(t).getBlastParameters() == null ? new String[0]
                        : project.getTask(t).getBlastParameters().trim().split("\\s+");
                for (int i = 0; i + 1 < parameters.length; i += 2) {
                    job.getParameters().put(parameters[i], parameters[i + 1]);
                }
                job.setStdInput(((String) parts.get(p)).getBytes());
                submit(job, "blast", t, p + 1, project.getTaskName(t) + " part " + (p + 1) + " of " + parts.size());
            }
        }
        return !aborted();
    }

    /**
     * Reports the state of the project's BLAST jobs.
     * @return whether all are done (with "-all" it waits until they are)
     */
    private boolean status() throws Exception {
        Vector jobs = readJobs("blast");
        if (jobs.isEmpty()) {
            log.error("No jobs submitted yet (" + getJobStorageFile() + "): run -submit first.");
            return false;
        }
        while (true) {
            Map stati = getClient().getMultipleJobStatus(jobs);
            int done = Collections.frequency(stati.values(), Integer.valueOf(ClusterClient.STATUS_DONE));
            int running = Collections.frequency(stati.values(), Integer.valueOf(1));
            log.info(jobs.size() + " jobs: " + (jobs.size() - done - running) + " queued, " + running + " running, " + done + " done");
            if (done == jobs.size()) {
                return true;
            }
            if (!all || aborted()) {
                return false;
            }
            Thread.sleep(project.getUpdateInterval());
        }
    }

    /**
     * Zips each BLAST result on the cluster into the remote result directory.
     */
    private boolean compress() throws Exception {
        Vector blastJobs = readJobs("blast");
        if (blastJobs.isEmpty() || !getClient().isMultipleJobDone(blastJobs)) {
            log.error("The BLAST jobs are not submitted or not done yet: run -submit and see -status.");
            return false;
        }
        Vector jobs = new Vector();
        for (int i = 0; i < blastJobs.size(); i++) {
            ClusterJob blastJob = (ClusterJob) blastJobs.get(i);
            int t = getTask(blastJob);
            int part = getPart(blastJob);
            String target = project.getRemoteResultDirectory() + "/" + getPartFileName(t, part) + ".zip";
            ClusterJob job = job("COMPRESS", "target", target);
            job.getParameters().put("input", new FileParameterValue(blastJob.getJobId(), "default", FileParameterValue.TYPE_JOB_RESULTFILE));
            jobs.add(submit(job, "compress", t, part, "the result of job " + blastJob.getJobId() + " to " + target));
        }
        return waitFor(jobs);
    }

    /**
     * Lists the result files of each task in the remote result directory, into
     * {@code <OutputDirectory>/<task>/<task>.fetchinfo.txt}.
     */
    private boolean fetchInfo() throws Exception {
        boolean ok = true;
        for (int t = 0; t < 4 && !aborted(); t++) {
            ClusterJob job = job("LS", "directory", project.getRemoteResultDirectory() + "/" + project.getTaskName(t));
            Vector jobs = new Vector();
            jobs.add(submit(job, "fetchinfo", t, 0, project.getRemoteResultDirectory() + "/" + project.getTaskName(t)));
            if (waitFor(jobs)) {
                DataHandler list = getClient().getJobStdOutputDataHandler(job);
                String names = list == null ? "" : GenesisFileUtils.getFileContentAsString(((FileDataSource) list.getDataSource()).getFile().getPath());
                GenesisFileUtils.createDirectory(getTaskDirectory(t));
                GenesisFileUtils.writeStringToFile(getTaskDirectory(t) + "/" + project.getTaskName(t) + ".fetchinfo.txt", names);
                log.info(project.getTaskName(t) + ": " + (names.split("\n", -1).length - 1) + " result files on the cluster");
            } else {
                log.error("No results of " + project.getTaskName(t) + " on the cluster: run -compress first.");
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Fetches the result files that fetchinfo listed into the task directories, in place of their
     * earlier parts.
     */
    private boolean fetch() throws Exception {
        Vector jobs = new Vector();
        Vector targets = new Vector();
        for (int t = 0; t < 4; t++) {
            String info = getTaskDirectory(t) + "/" + project.getTaskName(t) + ".fetchinfo.txt";
            if (!GenesisFileUtils.exists(info)) {
                log.error("There is no list of results of " + project.getTaskName(t) + " (" + info + "): run -fetchinfo first.");
                return false;
            }
            String[] names = GenesisFileUtils.getFileContentAsString(info).split("\n");
            String part = project.getTaskName(t) + ".part";
            for (File old : new File(getTaskDirectory(t)).listFiles((dir, file) -> file.startsWith(part))) {
                old.delete();
            }
            for (int i = 0; i < names.length; i++) {
                if (names[i].endsWith(".zip")) {
                    String file = project.getRemoteResultDirectory() + "/" + project.getTaskName(t) + "/" + names[i];
                    jobs.add(submit(job("FETCH", "file", file), "fetch", t, 0, file));
                    targets.add(getTaskDirectory(t) + "/" + names[i]);
                }
            }
        }
        if (!waitFor(jobs)) {
            return false;
        }
        for (int i = 0; i < jobs.size(); i++) {
            DataHandler result = getClient().getJobResultDataHandler((ClusterJob) jobs.get(i));
            FileUtils.copyFile(((FileDataSource) result.getDataSource()).getFile().getPath(), (String) targets.get(i));
            FileUtils.deleteLocalPersistentDataHandler(result);
            log.info("Fetched " + targets.get(i));
        }
        return true;
    }

    /**
     * Deletes the project's jobs from the cluster and forgets them.
     */
    private boolean delete() throws Exception {
        Vector jobs = readJobs(null);
        if (jobs.isEmpty()) {
            log.warn("No jobs to delete (" + getJobStorageFile() + ").");
            return true;
        }
        log.info(getClient().deleteMultipleJobs(jobs) + " of " + jobs.size() + " jobs deleted");
        GenesisFileUtils.deleteFile(getJobStorageFile());
        return true;
    }

    /**
     * Unzips the fetched result files into {@code <task>.partNN.xml}.
     */
    private boolean decompress() throws Exception {
        for (int t = 0; t < 4 && !aborted(); t++) {
            File[] files = new File(getTaskDirectory(t)).listFiles((dir, name) -> name.endsWith(".xml.zip"));
            if (files == null || files.length == 0) {
                log.error("No fetched results of " + project.getTaskName(t) + " in " + getTaskDirectory(t) + ": run -fetch first.");
                return false;
            }
            for (int i = 0; i < files.length; i++) {
                File xml = new ZIPCompressor().getUnCompressedFileFromCompressedDataHandle(new DataHandler(new FileDataSource(files[i])), "blast");
                String target = files[i].getPath().substring(0, files[i].getPath().length() - 4);
                FileUtils.copyFile(xml.getPath(), target);
                xml.delete();
                log.info("Decompressed " + target);
            }
        }
        return !aborted();
    }

    /**
     * Parses the BLAST results of each task into its hit groups ({@code <task>.results.txt}).
     */
    private boolean parse() throws Exception {
        for (int t = 0; t < 4 && !aborted(); t++) {
            String name = project.getTaskName(t);
            if (!GenesisFileUtils.exists(getTaskDirectory(t) + "/" + name + ".xml") && !GenesisFileUtils.exists(getPartFile(t, 1))) {
                log.error("No BLAST results of " + name + " in " + getTaskDirectory(t) + ": run -decompress first.");
                return false;
            }
            String parserClass = project.getQuerySequencesFastaParser(QUERY[t]);
            FastaParser queryParser = parserClass == null ? FastaParserFactory.create(FastaParserFactory.BLAST)
                    : (FastaParser) Class.forName(parserClass).getDeclaredConstructor().newInstance();
            String hitParserClass = project.getQuerySequencesFastaParser(DATABASE[t]);
            FastaParser hitParser = hitParserClass == null ? FastaParserFactory.create(project.getTask(t).getDatabaseTypeCode())
                    : (FastaParser) Class.forName(hitParserClass).getDeclaredConstructor().newInstance();
            HashMap hits = new HashMap();
            new BlastParsingProcessor().processBlastOutput(name, getTaskDirectory(t), hits, true, true, null, queryParser, hitParser);
            log.info(name + ": " + hits.size() + " proteins with hits");
        }
        return !aborted();
    }

    /**
     * Writes the reciprocal best hits of the two organisms with their in-paralogs.
     */
    private boolean combine() throws Exception {
        HashMap[] groups = new HashMap[4];
        for (int t = 0; t < 4; t++) {
            String results = getTaskDirectory(t) + "/" + project.getTaskName(t) + ".results.txt";
            if (!GenesisFileUtils.exists(results)) {
                log.error("No parsed hits of " + project.getTaskName(t) + " (" + results + "): run -parse first.");
                return false;
            }
            groups[t] = new BlastParsingProcessor().readHitGroups(results);
        }
        Vector pairs = findOrthologs(groups[0], groups[1], groups[2], groups[3]);
        String a = project.getOrganismNameAt(0);
        String b = project.getOrganismNameAt(1);
        StringBuffer table = new StringBuffer(a + "\tE-value " + a + "-" + b + "\t" + b + "\tE-value " + b + "-" + a + "\tType\n");
        int paralogs = 0;
        for (int i = 0; i < pairs.size(); i++) {
            OrthologPair pair = (OrthologPair) pairs.get(i);
            table.append(pair.getId(0) + "\t" + pair.getScore(0) + "\t" + pair.getId(1) + "\t" + pair.getScore(1) + "\tortholog\n");
            for (int k = 0; k < pair.getHitCount(0); k++, paralogs++) {
                BlastHitIDPair hit = pair.getHit(0, k);
                table.append(hit.getProteinId() + "\t" + hit.getEValue() + "\t" + pair.getId(1) + "\t\tinparalog\n");
            }
            for (int k = 0; k < pair.getHitCount(1); k++, paralogs++) {
                BlastHitIDPair hit = pair.getHit(1, k);
                table.append(pair.getId(0) + "\t\t" + hit.getProteinId() + "\t" + hit.getEValue() + "\tinparalog\n");
            }
        }
        GenesisFileUtils.writeStringToFile(project.getOutputDirectory() + "/" + RESULT_FILE, table.toString());
        log.info(pairs.size() + " orthologs and " + paralogs + " in-paralogs written to " + project.getOutputDirectory() + "/" + RESULT_FILE);
        return true;
    }

    /**
     * The reciprocal best hit rule: a protein a of organism A and a protein b of organism B are
     * orthologs when b is the best hit of a among B's proteins and a the best hit of b among A's.
     * A protein of A other than a whose hit from a in A's self comparison has a lower E-value than
     * the hit of a on b is an in-paralog of a (position 0 of the pair), and likewise in B
     * (position 1).
     * @param ab the hit groups of A's proteins against B's, keyed by query, the best hit first
     * @param ba B's against A's
     * @param aa A's against A's
     * @param bb B's against B's
     * @return the pairs, with the E-values of a on b and b on a as scores, lowest mean first
     */
    public static Vector findOrthologs(HashMap ab, HashMap ba, HashMap aa, HashMap bb) {
        Vector pairs = new Vector();
        for (Object key : new TreeSet(ab.keySet())) {
            BlastHitIDGroup hits = (BlastHitIDGroup) ab.get(key);
            BlastHitIDPair best = hits.getPairCount() > 0 ? hits.getPair(0) : null;
            BlastHitIDGroup back = best == null ? null : (BlastHitIDGroup) ba.get(best.getProteinId());
            if (back != null && back.getPairCount() > 0 && back.getPair(0).getProteinId().equals(key)) {
                OrthologPair pair = new OrthologPair((String) key, best.getProteinId(), best.getEValue(), back.getPair(0).getEValue());
                addInParalogs(pair, 0, (BlastHitIDGroup) aa.get(key), best.getEValue());
                addInParalogs(pair, 1, (BlastHitIDGroup) bb.get(best.getProteinId()), back.getPair(0).getEValue());
                pairs.add(pair);
            }
        }
        Collections.sort(pairs, new OrthologPair());
        return pairs;
    }

    private static void addInParalogs(OrthologPair pair, int pos, BlastHitIDGroup selfHits, double orthologEValue) {
        for (int i = 0; selfHits != null && i < selfHits.getPairCount(); i++) {
            BlastHitIDPair hit = selfHits.getPair(i);
            if (!hit.getProteinId().equals(pair.getId(pos)) && hit.getEValue() < orthologEValue) {
                pair.addHit(pos, hit);
            }
        }
    }

    /**
     * Splits FASTA text into at most the given number of parts of about the same entry count.
     */
    private static Vector split(String fasta, int maxParts) {
        String[] entries = fasta.trim().substring(1).split("\n>");
        int parts = Math.max(1, Math.min(maxParts, entries.length));
        Vector result = new Vector();
        for (int p = 0; p < parts; p++) {
            StringBuffer part = new StringBuffer();
            for (int i = p * entries.length / parts; i < (p + 1) * entries.length / parts; i++) {
                part.append(">" + entries[i] + "\n");
            }
            result.add(part.toString());
        }
        return result;
    }

    private ClusterClient getClient() throws Exception {
        if (client == null) {
            client = new ClusterClient(project.getUserName(), project.getPassword(),
                    "https://" + project.getHostName() + "/csaxis/services/Cluster");
        }
        return client;
    }

    private ClusterJob job(String type, String parameter, Object value) throws Exception {
        ClusterJob job = new ClusterJob();
        job.setJobType(type);
        HashMap parameters = new HashMap();
        parameters.put(parameter, value);
        job.setParameters(parameters);
        return job;
    }

    /**
     * Submits a job and notes it in the job storage file as "kind task part id".
     */
    private ClusterJob submit(ClusterJob job, String kind, int task, int part, String what) throws Exception {
        getClient().submit(job);
        GenesisFileUtils.createDirectory(GenesisFileUtils.getDirectory(getJobStorageFile()));
        GenesisFileUtils.writeToFile(new File(getJobStorageFile()), kind + "\t" + task + "\t" + part + "\t" + job.getJobId() + "\n", true);
        log.info(job.getJobType() + " job " + job.getJobId() + ": " + what);
        return job;
    }

    /**
     * Waits until the jobs are done and reports those that failed with their standard error.
     * @return whether all ended with exit code 0
     */
    private boolean waitFor(Vector jobs) throws Exception {
        while (!getClient().isMultipleJobDone(jobs)) {
            if (aborted()) {
                return false;
            }
            Thread.sleep(Math.min(project.getUpdateInterval(), 1000));
        }
        boolean ok = true;
        for (int i = 0; i < jobs.size(); i++) {
            ClusterJobInterface job = (ClusterJobInterface) jobs.get(i);
            int exitCode = getClient().getJobExitCode(job);
            if (exitCode != 0) {
                DataHandler error = getClient().getJobStdErrorDataHandler(job);
                log.error("Job " + job.getJobId() + " failed (exit code " + exitCode + ")"
                        + (error == null ? "" : ": " + GenesisFileUtils.getFileContentAsString(((FileDataSource) error.getDataSource()).getFile().getPath()).trim()));
                ok = false;
            }
        }
        return ok;
    }

    /**
     * @param kind the kind of job ("blast", "compress", ...), or null for all
     * @return the jobs of the job storage file, each with its task and part as parameters
     */
    private Vector readJobs(String kind) throws Exception {
        Vector jobs = new Vector();
        if (!GenesisFileUtils.exists(getJobStorageFile())) {
            return jobs;
        }
        String[] lines = GenesisFileUtils.getFileContentAsString(getJobStorageFile()).split("\n");
        for (int i = 0; i < lines.length; i++) {
            String[] fields = lines[i].split("\t");
            if (fields.length == 4 && (kind == null || kind.equals(fields[0]))) {
                ClusterJob job = job(fields[0], "task", fields[1]);
                job.getParameters().put("part", fields[2]);
                job.setJobId(fields[3]);
                jobs.add(job);
            }
        }
        return jobs;
    }

    private static int getTask(ClusterJob job) {
        return Integer.parseInt((String) job.getParameters().get("task"));
    }

    private static int getPart(ClusterJob job) {
        return Integer.parseInt((String) job.getParameters().get("part"));
    }

    private String getJobStorageFile() {
        return project.getJobStorageFile() != null ? project.getJobStorageFile() : project.getOutputDirectory() + "/jobs.txt";
    }

    private String getRemoteInputFile(int i) {
        return project.getRemoteInputDirectory() + "/" + GenesisFileUtils.getFileName(project.getInputFiles()[i]);
    }

    private String getRemoteDatabase(int i) {
        return project.getRemoteBlastDatabaseDirectory() + "/" + project.getPartName(i);
    }

    private String getTaskDirectory(int t) {
        return project.getOutputDirectory() + "/" + project.getTaskName(t);
    }

    /**
     * @return "task/task.partNN.xml", the path of a result part below an output directory
     */
    private String getPartFileName(int t, int part) {
        return project.getTaskName(t) + "/" + project.getTaskName(t) + ".part" + partFormat.format(part) + ".xml";
    }

    private String getPartFile(int t, int part) {
        return project.getOutputDirectory() + "/" + getPartFileName(t, part);
    }
}
