package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.biojava.fasta.FastaEntry;
import at.ixdavan.genome.biojava.fasta.FastaFileReader;
import at.ixdavan.genome.biojava.fasta.FastaParser;
import at.ixdavan.genome.biojava.fasta.FastaParserFactory;
import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.clusterclient.ClusterClient;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;
import at.ixdavan.genome.genesis.blast.BlastParsingProcessor;
import at.ixdavan.genome.genesis.blast.BlastTask;
import at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsProject;
import at.ixdavan.genome.genesis.comparativegenomics.ProgramSingleton;
import at.ixdavan.genome.util.FileChecker;
import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.swing.LogPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.activation.DataHandler;

import org.apache.commons.logging.Log;

/**
 * The BLAST steps that the GO mapping (type 3) and protein partitioning (type 4) pipelines share.
 * Each run reads the project file, then does one command through the cluster job client: copy a
 * FASTA file to RemoteInputDirectory (service COPY), make a BLAST database of it in
 * RemoteBlastDatabaseDirectory (FORMATDB), submit the input proteins in NumberOfJobs parts as BLAST
 * jobs of the task's BlastType against that database (their ids are kept in JobStorageFile, by
 * default &lt;OutputDirectory&gt;/&lt;task&gt;/&lt;task&gt;.jobs), show their status, fetch their
 * results as &lt;OutputDirectory&gt;/&lt;task&gt;/&lt;task&gt;.partNN.xml, delete them, and parse
 * the results into &lt;task&gt;.results.txt. The cluster is https://HostName/csaxis/services/Cluster
 * (port 8080 unless HostName names one). A set ProgramSingleton abort flag aborts the command.
 */
public abstract class ClusterBlastPipeline {

    private static final String[] STATUS = {"queued", "running", "done"};

    protected ComparativeGenomicsProject project;
    protected Log log;
    private ClusterClient client;

    /**
     * Runs one command on a project.
     * @param args the command (e.g. "-submit"), its options, and the project file last
     * @param logPanel the panel the run is logged to
     */
    public void execute(String[] args, LogPanel logPanel) {
        log = new GenesisLog(getClass(), logPanel);
        String command = args[0].substring(1);
        long start = System.currentTimeMillis();
        boolean done = false;
        try {
            project = new ComparativeGenomicsProject();
            project.setLog(log);
            project.readProjectFile(new File(args[args.length - 1]));
            done = runCommand(command);
        } catch (Exception e) {
            log.error(command + ": " + e.getMessage(), e);
        }
        if (aborted()) {
            log.warn(command + " aborted!");
        }
        log.info(command + (done ? " done" : " not complete") + " (" + GeneralUtils.getTime(start) + ")");
    }

    /**
     * Runs a command of the pipeline.
     * @param command the command without its '-'
     * @return whether it completed
     */
    protected abstract boolean runCommand(String command) throws Exception;

    /**
     * @return the FASTA file that the BLAST database is made of
     */
    protected abstract String getDatabaseFile();

    /**
     * Logs that a command is unknown.
     * @return false
     */
    protected boolean unknownCommand(String command, String[] commands) {
        log.error("Unknown command " + command + "; the commands are -" + String.join(", -", commands));
        return false;
    }

    protected static boolean aborted() {
        return ProgramSingleton.getInstance().isAborted();
    }

    /**
     * @return the path of a file of the input directory
     */
    protected String getInputPath(String name) {
        return project.getInputDirectory() + "/" + name;
    }

    protected String getQueryFile() {
        return getInputPath(project.getInputFile());
    }

    protected BlastTask getTask() {
        return project.getTask(0);
    }

    protected String getTaskDirectory() {
        return project.getOutputDirectory() + "/" + getTask().getName();
    }

    protected String getResultsFile() {
        return getTaskDirectory() + "/" + getTask().getName() + ".results.txt";
    }

    private String getJobStorageFile() {
        if (project.getJobStorageFile() != null) {
            return project.getJobStorageFile();
        }
        return getTaskDirectory() + "/" + getTask().getName() + ".jobs";
    }

    private String getRemoteCopy(String file) {
        return project.getRemoteInputDirectory() + "/" + new File(file).getName();
    }

    private String getRemoteDatabase(String file) {
        return project.getRemoteBlastDatabaseDirectory() + "/" + GenesisFileUtils.removeFileExtension(new File(file).getName());
    }

    /**
     * @return the parser of the input proteins' headers (QuerySequencesFastaParserClass, by
     *         default "ID description")
     */
    protected FastaParser getQueryParser() {
        String name = project.getQuerySequencesFastaParser(0);
        return FastaParserFactory.create(name == null ? FastaParserFactory.BLAST : FastaParserFactory.getType(name));
    }

    /**
     * @return whether the file exists; if not, it is reported
     */
    protected boolean exists(String path, String what) {
        if (path != null && new File(path).isFile()) {
            return true;
        }
        log.error(what + " " + path + " does not exist!");
        return false;
    }

    /**
     * @return whether the setting is given; if not, it is reported
     */
    protected boolean isSet(String value, String element) {
        if (value == null) {
            log.error("The project file has no " + element + "!");
        }
        return value != null;
    }

    /**
     * @return the entries of a FASTA file
     */
    protected static Vector readFasta(String path) {
        Vector entries = new Vector();
        FastaFileReader reader = new FastaFileReader(path);
        for (FastaEntry entry = reader.next(); entry != null; entry = reader.next()) {
            entries.add(entry);
        }
        reader.close();
        return entries;
    }

    /**
     * @return the ids of the input proteins, in file order
     */
    protected Vector readQueryIds() {
        Vector ids = new Vector();
        Vector entries = readFasta(getQueryFile());
        for (int i = 0; i < entries.size(); i++) {
            ids.add(getQueryParser().getProteinIDfromNucleotideHeader(((FastaEntry) entries.get(i)).getHeader()));
        }
        return ids;
    }

    private ClusterClient getClient() throws ClusterServiceException {
        if (client == null) {
            String host = project.getHostName();
            client = new ClusterClient(project.getUserName(), project.getPassword(),
                    "https://" + host + (host.indexOf(':') < 0 ? ":8080" : "") + "/csaxis/services/Cluster");
        }
        return client;
    }

    private static ClusterJob getJob(String jobId) throws Exception {
        ClusterJob job = new ClusterJob();
        job.setJobId(jobId);
        return job;
    }

    /**
     * Checks the settings, the given input files and the cluster with its services.
     * @param files pairs of a description and a file path
     */
    protected boolean check(String[] files) {
        project.logTaskSettings();
        boolean ok = isSet(project.getInputDirectory(), "InputDirectory") & isSet(project.getInputFile(), "InputFile")
                & isSet(project.getOutputDirectory(), "OutputDirectory") & isSet(project.getHostName(), "HostName")
                & isSet(project.getRemoteInputDirectory(), "RemoteInputDirectory")
                & isSet(project.getRemoteBlastDatabaseDirectory(), "RemoteBlastDatabaseDirectory");
        for (int i = 0; i < files.length; i += 2) {
            ok &= exists(files[i + 1], files[i]);
        }
        ok &= checkPipeline();
        if (project.getHostName() == null) {
            return false;
        }
        try {
            String[] services = {getTask().getBlastType(), "COPY", "FORMATDB"};
            for (int i = 0; i < services.length; i++) {
                if (!getClient().hasCapability(services[i])) {
                    log.error("The cluster has no service " + services[i] + "!");
                    ok = false;
                }
            }
        } catch (ClusterServiceException e) {
            log.error("Cannot use the cluster " + project.getHostName() + ": " + e.getMessage());
            return false;
        }
        log.info(ok ? "The project is ready." : "The project is not ready.");
        return ok;
    }

    /**
     * Checks what the pipeline needs beyond the settings, files and services that all need.
     */
    protected boolean checkPipeline() {
        return true;
    }

    /**
     * Copies a FASTA file to the cluster's input directory.
     */
    protected boolean copy(String file) throws Exception {
        if (!exists(file, "Input file")) {
            return false;
        }
        ClusterJob job = new ClusterJob();
        job.setJobType("COPY");
        HashMap parameters = new HashMap();
        parameters.put("destination", getRemoteCopy(file));
        job.setParameters(parameters);
        job.setStdInputFromFile(file);
        return runJob(job, "Copying " + file + " to " + getRemoteCopy(file));
    }

    /**
     * Makes the BLAST database of a FASTA file copied to the cluster.
     */
    protected boolean format(String file) throws Exception {
        ClusterJob job = new ClusterJob();
        job.setJobType("FORMATDB");
        HashMap parameters = new HashMap();
        parameters.put("input", getRemoteCopy(file));
        parameters.put("name", getRemoteDatabase(file));
        job.setParameters(parameters);
        return runJob(job, "Formatting " + getRemoteCopy(file) + " as BLAST database " + getRemoteDatabase(file));
    }

    /**
     * Submits a job, waits for it and deletes it.
     * @return whether it ended with exit code 0
     */
    private boolean runJob(ClusterJob job, String what) throws Exception {
        if (aborted()) {
            return false;
        }
        log.info(what + "...");
        getClient().submit(job);
        while (!getClient().isJobDone(job)) {
            if (aborted()) {
                getClient().deleteJob(job);
                return false;
            }
            Thread.sleep(200);
        }
        int exitCode = getClient().getJobExitCode(job);
        if (exitCode != 0) {
            logError(job, "Job " + job.getJobId() + " failed with exit code " + exitCode);
        }
        getClient().deleteJob(job);
        return exitCode == 0;
    }

    private void logError(ClusterJob job, String message) throws Exception {
        DataHandler error = getClient().getJobStdErrorDataHandler(job);
        log.error(message + (error == null ? "" : ": " + new String(FileUtils.getDataHandlerContentAsByteArray(error)).trim()));
    }

    /**
     * Submits the input proteins in NumberOfJobs parts (at most one per protein) as BLAST jobs
     * against the database and stores their ids.
     */
    protected boolean submit() throws Exception {
        if (!exists(getQueryFile(), "Input file")) {
            return false;
        }
        Vector entries = readFasta(getQueryFile());
        int parts = Math.max(1, Math.min(project.getNumberOfJobs(), entries.size()));
        HashMap parameters = new HashMap();
        parameters.put("-p", "blastp");
        parameters.put("-d", getRemoteDatabase(getDatabaseFile()));
        parameters.put("-m", "7");
        String options = getTask().getBlastParameters();
        String[] tokens = options == null ? new String[0] : options.trim().split("\\s+");
        for (int i = 0; i + 1 < tokens.length; i += 2) {
            parameters.put(tokens[i], tokens[i + 1]);
        }
        DecimalFormat partFormat = new DecimalFormat();
        partFormat.setMinimumIntegerDigits(2);
        StringBuffer jobs = new StringBuffer();
        for (int part = 0; part < parts; part++) {
            if (aborted()) {
                return false;
            }
            StringBuffer query = new StringBuffer();
            int first = part * entries.size() / parts;
            int end = (part + 1) * entries.size() / parts;
            for (int i = first; i < end; i++) {
                FastaEntry entry = (FastaEntry) entries.get(i);
                query.append(">").append(entry.getHeader()).append("\n").append(entry.getSequence());
            }
            ClusterJob job = new ClusterJob();
            job.setJobType(getTask().getBlastType());
            job.setParameters(parameters);
            job.setStdInput(query.toString().getBytes());
            getClient().submit(job);
            jobs.append(partFormat.format(part + 1)).append("\t").append(job.getJobId()).append("\n");
            log.info("Part " + partFormat.format(part + 1) + " (" + (end - first) + " proteins) submitted as job " + job.getJobId());
        }
        new File(getJobStorageFile()).getAbsoluteFile().getParentFile().mkdirs();
        GenesisFileUtils.writeStringToFile(getJobStorageFile(), jobs.toString());
        log.info(parts + " jobs submitted, their ids are in " + getJobStorageFile());
        return true;
    }

    /**
     * @return the stored jobs as pairs of part number and job id, or null if there are none
     */
    private String[][] readJobs() {
        String content = FileChecker.exists(getJobStorageFile()) ? GenesisFileUtils.getFileContentAsString(getJobStorageFile()) : null;
        if (content == null || content.trim().length() == 0) {
            log.error("No jobs are stored in " + getJobStorageFile() + ": run submit first!");
            return null;
        }
        String[] lines = content.trim().split("\n");
        String[][] jobs = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            jobs[i] = lines[i].split("\t");
        }
        return jobs;
    }

    /**
     * Logs the status of each stored job.
     */
    protected boolean status() throws Exception {
        return countDone(readJobs(), true) >= 0;
    }

    /**
     * @return the number of stored jobs that are done, -1 if there are none
     */
    private int countDone(String[][] jobs, boolean verbose) throws Exception {
        if (jobs == null) {
            return -1;
        }
        int done = 0;
        for (int i = 0; i < jobs.length; i++) {
            int status = getClient().getJobStatus(getJob(jobs[i][1]));
            if (status == ClusterClient.STATUS_DONE) {
                done++;
            }
            if (verbose) {
                log.info("Part " + jobs[i][0] + " (job " + jobs[i][1] + "): " + STATUS[status]);
            }
        }
        log.info(done + " of " + jobs.length + " jobs done");
        return done;
    }

    /**
     * Waits until all stored jobs are done, asking every UpdateInterval milliseconds.
     */
    protected boolean waitForJobs() throws Exception {
        String[][] jobs = readJobs();
        while (jobs != null && countDone(jobs, false) < jobs.length) {
            for (long waited = 0; waited < project.getUpdateInterval(); waited += 100) {
                if (aborted()) {
                    return false;
                }
                Thread.sleep(100);
            }
        }
        return jobs != null;
    }

    /**
     * Fetches the results of the stored jobs that are done into the task directory.
     * @return whether all results were fetched
     */
    protected boolean fetch() throws Exception {
        String[][] jobs = readJobs();
        if (jobs == null) {
            return false;
        }
        File directory = new File(getTaskDirectory());
        directory.mkdirs();
        File[] old = directory.listFiles();
        for (int i = 0; i < old.length; i++) {
            if (old[i].getName().startsWith(getTask().getName() + ".part")) {
                old[i].delete();
            }
        }
        boolean all = true;
        for (int i = 0; i < jobs.length && !aborted(); i++) {
            ClusterJob job = getJob(jobs[i][1]);
            String what = "Part " + jobs[i][0] + " (job " + jobs[i][1] + ")";
            if (!getClient().isJobDone(job)) {
                log.warn(what + " is not done yet.");
                all = false;
            } else if (getClient().getJobExitCode(job) != 0) {
                logError(job, what + " failed");
                all = false;
            } else {
                DataHandler result = getClient().getJobResultDataHandler(job);
                String path = getTaskDirectory() + "/" + getTask().getName() + ".part" + jobs[i][0] + ".xml";
                FileOutputStream out = new FileOutputStream(path);
                out.write(FileUtils.getDataHandlerContentAsByteArray(result));
                out.close();
                FileUtils.deleteLocalPersistentDataHandler(result);
                log.info(what + " fetched into " + path);
            }
        }
        return all && !aborted();
    }

    /**
     * Deletes the stored jobs from the cluster and forgets them.
     */
    protected boolean delete() throws Exception {
        String[][] jobs = readJobs();
        if (jobs == null) {
            return false;
        }
        for (int i = 0; i < jobs.length; i++) {
            try {
                getClient().deleteJob(getJob(jobs[i][1]));
                log.info("Job " + jobs[i][1] + " deleted");
            } catch (ClusterServiceException e) {
                log.warn("Job " + jobs[i][1] + ": " + e.getMessage());
            }
        }
        new File(getJobStorageFile()).delete();
        return true;
    }

    /**
     * Parses the fetched BLAST results into the results file.
     */
    protected boolean parse() {
        String base = getTaskDirectory() + "/" + getTask().getName();
        if (!FileChecker.exists(base + ".xml") && !FileChecker.exists(base + ".part01.xml")) {
            log.error("There are no BLAST results in " + getTaskDirectory() + ": run fetch first!");
            return false;
        }
        HashMap hits = new HashMap();
        new BlastParsingProcessor().processBlastOutput(getTask().getName(), getTaskDirectory(), getTask().getDatabaseTypeCode(),
                hits, false, true, null, getQueryParser());
        log.info(hits.size() + " proteins with hits written to " + getResultsFile());
        return true;
    }

    /**
     * @return the hits per input protein of the results file, or null if it is missing
     */
    protected HashMap readHits() {
        if (!FileChecker.exists(getResultsFile())) {
            log.error("The BLAST results are not parsed yet (" + getResultsFile() + "): run parse first!");
            return null;
        }
        return new BlastParsingProcessor().readHitGroups(getResultsFile());
    }
}
