/*
 * Runs one command, or with -all the whole chain of commands, on a comparative genomics project
 * read from the project file named by the last argument. The commands share state through the
 * project, the log and the files they write. -submit writes the JobStorageFile that -status,
 * -fetch and -delete read back through readJobs, which fills jobNotes by job id. -fetch writes the
 * part XML files that -parse reads, and -combine reads parse's results files together with the
 * indexes -create built. Under -all the commands run in the order of ALL and stop at the first
 * that fails or at an abort.
 */
package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.biojava.fasta.BlastFastaParser;
import at.ixdavan.genome.biojava.fasta.FastaEntry;
import at.ixdavan.genome.biojava.fasta.FastaFileReader;
import at.ixdavan.genome.biojava.fasta.FastaParser;
import at.ixdavan.genome.biojava.fasta.FastaParserFactory;
import at.ixdavan.genome.biojava.fasta.FastaStore;
import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.clusterclient.ClusterClient;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.genesis.blast.BlastHitIDGroup;
import at.ixdavan.genome.genesis.blast.BlastHitIDPair;
import at.ixdavan.genome.genesis.blast.BlastParsingProcessor;
import at.ixdavan.genome.genesis.blast.BlastTask;
import at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsProject;
import at.ixdavan.genome.genesis.comparativegenomics.DatabaseProcessor;
import at.ixdavan.genome.genesis.comparativegenomics.DatabaseProcessorBioJava;
import at.ixdavan.genome.genesis.comparativegenomics.ProgramSingleton;
import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.swing.LogPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.activation.DataHandler;

import org.apache.commons.logging.Log;

/**
 * The pipeline of a comparative genomics project of task type 1 (find proteins): the query
 * sequences of the project's input file are searched with BLAST, on the cluster job service, in
 * the protein databases of the project's tasks, and the best hit of each query in each database
 * is collected. Commands: -check, -update (format the databases on the cluster), -create (index
 * them here), -submit, -status, -fetch, -delete (the BLAST jobs), -parse, -combine and -all.
 */
public class FindProteinsProcessor {

    /**
     * The commands -all runs, in order.
     */
    private static final String[] ALL = {"-check", "-update", "-create", "-submit", "-status", "-fetch",
        "-delete", "-parse", "-combine"};

    /**
     * Combined with a -v argument in execute to set the project's verbosity.
     */
    private boolean verbose;
    /**
     * Created anew by each execute call around its panel, and installed as the program singleton's
     * log while the run lasts.
     */
    private Log log;
    /**
     * Read again from the project file by each execute call; every command takes its settings from
     * here, so the commands can only run after execute has set it.
     */
    private ComparativeGenomicsProject project;
    /**
     * Task indices as Integer objects, each held at most once, in the order fetch first wrote a
     * part for them.
     */
    private Vector fetchedTasks = new Vector();
    /**
     * The task index and part number of each job read from the JobStorageFile, by job id.
     */
    private HashMap jobNotes = new HashMap();

    /**
     * @param verbose whether the settings are logged with padded labels
     */
    public FindProteinsProcessor(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * Runs one command on a project.
     * @param args the command (e.g. "-fetch"), its options ("-v": verbose), and the project file last
     * @param logPanel the panel the run is logged to
     */
    public void execute(String[] args, LogPanel logPanel) {
        // A new log for each run, so output goes to the panel given to this call.
        log = new GenesisLog(getClass(), logPanel);
        // The singleton's previous log is kept here and replaced by this run's log, so code that
        // logs through the singleton reaches the same panel; the finally block puts it back even
        // when a command throws.
        Log programLog = ProgramSingleton.getInstance().getLog();
        ProgramSingleton.getInstance().setLog(log);
        // Cleared so that getTasks reports only what this run fetched.
        fetchedTasks.clear();
        try {
            project = new ComparativeGenomicsProject();
            project.setLog(log);
            // Verbose if it was set at construction or if -v stands anywhere in args.
            project.setVerbose(verbose || Arrays.asList(args).contains("-v"));
            // The project file is taken from the last argument, whatever options stand between it
            // and the command.
            project.readProjectFile(new File(args[args.length - 1]));
            project.logTaskSettings();

            // With -all, run gets wait = true, so -status blocks until every job is done before
            // -fetch runs; a single command gets wait = false.
            boolean all = args[0].equals("-all");
            String[] commands = all ? ALL : new String[] {args[0]};
            // The abort flag is checked before each command. A command that returns false ends the
            // run with an error and skips the rest; for example, a failed -check under -all means
            // nothing is submitted.
            for (int i = 0; i < commands.length && !aborted(); i++) {
                long start = System.currentTimeMillis();
                log.info("Running " + commands[i] + " ...");
                if (!run(commands[i], all)) {
                    log.error(commands[i] + " failed after " + GeneralUtils.getTime(start) + ".");
                    return;
                }
                log.info(commands[i] + " done in " + GeneralUtils.getTime(start) + ".");
            }
        } catch (Exception e) {
            // Any exception from reading the project or from a command ends the run here; args[0]
            // is logged, so under -all the message names -all and not the step that threw.
            log.error(args[0] + " failed: " + e.getMessage(), e);
        } finally {
            ProgramSingleton.getInstance().setLog(programLog);
        }
    }

    /**
     * @return the indices of the tasks whose results the last run fetched
     */
    public int[] getTasks() {
        // Unboxes the Integer entries in fetch order; the array is empty when nothing was fetched.
        int[] tasks = new int[fetchedTasks.size()];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = ((Integer) fetchedTasks.get(i)).intValue();
        }
        return tasks;
    }

    /**
     * @param wait whether -status waits until every job is done
     * @return false when the command failed
     */
    private boolean run(String command, boolean wait) throws Exception {
        // A switch on strings compares with equals, so the command names are case-sensitive.
        switch (command) {
            case "-check":
                return check();
            case "-update":
                return update();
            case "-create":
                return create();
            case "-submit":
                return submit();
            case "-status":
                return status(wait);
            case "-fetch":
                return fetch();
            case "-delete":
                return delete();
            case "-parse":
                return parse();
            case "-combine":
                return combine();
        }
        // Reached only when no case matched, since every case returns.
        log.error("Unknown command " + command + "; the commands are " + Arrays.asList(ALL) + " and -all.");
        return false;
    }

    /**
     * Checked between commands and in the loops of the commands, so an abort takes effect at the
     * next check and not in the middle of a cluster call.
     */
    private static boolean aborted() {
        return ProgramSingleton.getInstance().isAborted();
    }

    /**
     * Checks the project's type, settings and input files and the login at the cluster service.
     */
    private boolean check() {
        // A project of another task type is rejected before any files are checked.
        if (project.getTaskType() != ComparativeGenomicsProject.TYPE_FIND_PROTEINS) {
            log.error("The project is not of task type 1 (find proteins): it has no InputFile.");
            return false;
        }
        // ok gathers every problem instead of returning at the first one, so one run logs all the
        // missing files and settings.
        boolean ok = exists("Input file", getInputPath());
        String[][] settings = {{"OutputDirectory", project.getOutputDirectory()},
            {"IndexingDirectory", project.getIndexingDirectory()}, {"LogDirectory", project.getLogDirectory()},
            {"RemoteBlastDatabaseDirectory", project.getRemoteBlastDatabaseDirectory()},
            {"HostName", project.getHostName()}};
        for (int i = 0; i < settings.length; i++) {
            // Only null counts as missing; an empty value passes.
            if (settings[i][1] == null) {
                log.error("The setting " + settings[i][0] + " is missing!");
                ok = false;
            }
        }
        // With no tasks, nothing would be formatted, submitted or combined.
        if (project.getTasks().isEmpty()) {
            log.error("The project has no Task with index 0.");
            ok = false;
        }
        for (Iterator it = project.getTasks().iterator(); it.hasNext();) {
            BlastTask task = (BlastTask) it.next();
            // &= does not short-circuit, so exists runs, and logs, for each task even after an
            // earlier one failed.
            ok &= exists("Protein file of task " + task.getName(), task.getProteinFile());
        }
        // The cluster is contacted only after all the local checks have passed.
        if (!ok) {
            return false;
        }
        try {
            ClusterClient client = getClient();
            for (Iterator it = project.getTasks().iterator(); it.hasNext();) {
                BlastTask task = (BlastTask) it.next();
                // Each task's BLAST type must be offered by the service, because submit uses it as
                // the job type.
                if (!client.hasCapability(task.getBlastType())) {
                    log.error("The cluster service has no " + task.getBlastType() + " service (task " + task.getName() + ")!");
                    ok = false;
                }
            }
        } catch (Exception e) {
            // A failure while creating the client or querying its capabilities is reported as a
            // login failure.
            log.error("Cannot log in at the cluster service " + project.getHostName() + ": " + e.getMessage());
            return false;
        }
        return ok;
    }

    /**
     * Logs whether the path was found under the given label and returns the result; it serves both
     * for input checks and for the outputs the commands produce.
     */
    private boolean exists(String label, String path) {
        if (GenesisFileUtils.exists(path)) {
            log.info(label + " " + path + " found.");
            return true;
        }
        log.error(label + " " + path + " does not exist!");
        return false;
    }

    /**
     * Formats the protein file of each task into its BLAST database on the cluster
     * (RemoteBlastDatabaseDirectory/DatabaseToUse), through FORMATDB jobs.
     */
    private boolean update() throws Exception {
        ClusterClient client = getClient();
        Vector jobs = new Vector();
        // All the jobs are submitted first and then waited for together, so the databases are
        // formatted side by side on the cluster.
        for (Iterator it = project.getTasks().iterator(); it.hasNext() && !aborted();) {
            BlastTask task = (BlastTask) it.next();
            ClusterJob job = new ClusterJob();
            job.setJobType("FORMATDB");
            HashMap parameters = new HashMap();
            // The same path getBlastParameters passes with -d, so submit's jobs search the
            // databases formatted here.
            parameters.put("name", getRemoteDatabase(task));
            job.setParameters(parameters);
            // The protein file becomes the job's standard input.
            job.setStdInputFromFile(task.getProteinFile());
            client.submit(job);
            log.info("Formatting " + task.getProteinFile() + " as " + getRemoteDatabase(task) + " (job " + job.getJobId() + ")");
            jobs.add(job);
        }
        // ok starts as waitFor's result, so an abort makes update fail. Each exit code is then
        // checked with &=, so the standard error of every failed job is logged.
        boolean ok = waitFor(client, jobs);
        for (int i = 0; i < jobs.size(); i++) {
            ok &= isSuccessful(client, (ClusterJob) jobs.get(i));
        }
        // The formatting jobs are deleted on the cluster whether they succeeded or not; only their
        // outcome, held in ok, is kept.
        client.deleteMultipleJobs(jobs);
        return ok;
    }

    /**
     * Indexes the protein file of each task (IndexingDirectory/ProteinIndex), with its ID mapping
     * where a .data file lies beside it, and the query file (QuerySequencesIndex).
     */
    private boolean create() throws Exception {
        boolean ok = true;
        for (Iterator it = project.getTasks().iterator(); it.hasNext() && !aborted();) {
            BlastTask task = (BlastTask) it.next();
            // Each task's protein file is indexed with the parser for its database type code;
            // combine later reads the protein sequences from this index by ID.
            new DatabaseProcessorBioJava(false).createDatabase(task.getProteinFile(),
                    getIndexPath(task.getProteinIndex()), task.getOrganism(),
                    FastaParserFactory.create(task.getDatabaseTypeCode()));
            ok &= exists("Index of task " + task.getName(), getIndexPath(task.getProteinIndex()));
        }
        // The query index is built with the same parser that parse and combine use, so the query
        // IDs agree across the three commands.
        new DatabaseProcessor(false).createDatabase(getInputPath(), getQueryIndexPath(), project.getOrganismName(),
                getQueryParser());
        // The query index is built even when a task's index is missing; ok still makes create fail
        // in that case.
        return ok && exists("Index of the query sequences", getQueryIndexPath());
    }

    /**
     * Splits the query file into NumberOfJobs parts (at most MaxNumberOfPartsToProcess) and
     * submits one BLAST job of each part against the database of each task; the jobs are noted in
     * the JobStorageFile.
     */
    private boolean submit() throws Exception {
        // All query records are held in memory as FASTA text before the split into parts.
        Vector entries = new Vector();
        FastaFileReader reader = new FastaFileReader(getInputPath());
        FastaEntry entry;
        while ((entry = reader.next()) != null) {
            entries.add(">" + entry.getHeader() + "\n" + entry.getSequence());
        }
        reader.close();
        // parts is the smallest of NumberOfJobs, MaxNumberOfPartsToProcess and the query count, so
        // no part is empty. For example, 10 queries with 4 jobs and a maximum of 8 give 4 parts;
        // with no queries parts is 0 and nothing is submitted.
        int parts = Math.min(Math.min(project.getNumberOfJobs(), project.getMaxPartsToProcess()), entries.size());
        log.info(entries.size() + " query sequences in " + parts + " parts");

        ClusterClient client = getClient();
        StringBuffer storage = new StringBuffer();
        try {
            for (Iterator it = project.getTasks().iterator(); it.hasNext();) {
                BlastTask task = (BlastTask) it.next();
                HashMap parameters = getBlastParameters(task);
                for (int part = 0; part < parts && !aborted(); part++) {
                    StringBuffer input = new StringBuffer();
                    // Part p covers the indices from p*n/parts up to (p+1)*n/parts, using integer
                    // division, so every query lands in exactly one part. For example, n = 10 and
                    // parts = 4 give the ranges 0–1, 2–4, 5–6 and 7–9.
                    for (int i = part * entries.size() / parts; i < (part + 1) * entries.size() / parts; i++) {
                        input.append(entries.get(i));
                    }
                    ClusterJob job = new ClusterJob();
                    job.setJobType(task.getBlastType());
                    // The same parameter map object is passed to every part of a task.
                    job.setParameters(parameters);
                    job.setStdInput(input.toString().getBytes());
                    client.submit(job);
                    log.info("Task " + task.getName() + ", part " + (part + 1) + ": job " + job.getJobId());
                    // Each line holds the task index, the 1-based part number and the job id,
                    // separated by tabs; readJobs accepts only lines with exactly these three
                    // fields.
                    storage.append(task.getIndex() + "\t" + (part + 1) + "\t" + job.getJobId() + "\n");
                }
            }
        } finally {
            // Written in finally so that jobs already submitted are recorded even when a later
            // submit throws or the loop is aborted.
            GenesisFileUtils.createDirectory(GenesisFileUtils.getDirectory(getJobStoragePath()));
            GenesisFileUtils.writeStringToFile(getJobStoragePath(), storage.toString());
        }
        // An abort still makes the command fail, after the partial note has been written.
        return !aborted();
    }

    /**
     * The BLAST parameters of a task (else of the project), as switch and value, with the
     * task's database on the cluster and XML output.
     */
    private HashMap getBlastParameters(BlastTask task) {
        HashMap parameters = new HashMap();
        // A task's parameter text replaces the project's entirely; the two are not merged.
        String text = task.getBlastParameters() != null ? task.getBlastParameters() : project.getBlastParameters();
        // The text is split on runs of whitespace; with no text at all, only -d and -m are set.
        String[] words = text != null ? text.trim().split("\\s+") : new String[0];
        for (int i = 0; i < words.length; i++) {
            // Words that neither start with '-' nor were taken as a value are skipped.
            if (words[i].startsWith("-")) {
                // A switch takes the next word as its value unless that word is a dash followed by
                // a letter, so a negative number such as "-5" counts as a value. For example, "-e
                // 1e-5 -F F -I" gives -e=1e-5, -F=F and -I=null.
                boolean valued = i + 1 < words.length && !words[i + 1].matches("-[A-Za-z].*");
                // ++i steps past the word just taken as the value.
                parameters.put(words[i], valued ? words[++i] : null);
            }
        }
        // Put last, so they override any -d or -m in the parameter text: -d always names the
        // task's formatted database and -m 7 selects XML output, which fetch names .xml.
        parameters.put("-d", getRemoteDatabase(task));
        parameters.put("-m", "7");
        return parameters;
    }

    /**
     * Reports how many submitted jobs are queued, running and done.
     * @param wait whether to repeat this every UpdateInterval ms until all are done
     */
    private boolean status(boolean wait) throws Exception {
        ClusterClient client = getClient();
        Vector jobs = readJobs();
        if (jobs.isEmpty()) {
            log.error("No jobs are noted in " + getJobStoragePath() + ": run -submit first.");
            return false;
        }
        while (true) {
            // Indices 0, 1 and 2 count the queued, running and done jobs, as the log line below
            // shows; each job's status code is used directly as the index.
            int[] counts = new int[3];
            Map stati = client.getMultipleJobStatus(jobs);
            for (Iterator it = stati.values().iterator(); it.hasNext();) {
                counts[((Integer) it.next()).intValue()]++;
            }
            log.info(counts[2] + " of " + jobs.size() + " jobs done, " + counts[1] + " running, " + counts[0] + " queued");
            // Without wait the counts are reported once; with wait the loop repeats until all jobs
            // are done. The result is false only on abort, never because jobs are still pending.
            if (!wait || counts[2] == jobs.size() || aborted()) {
                return !aborted();
            }
            // UpdateInterval is in milliseconds.
            Thread.sleep(project.getUpdateInterval());
        }
    }

    /**
     * Writes the BLAST XML of each finished job to OutputDirectory/task/task.partNN.xml.
     */
    private boolean fetch() throws Exception {
        ClusterClient client = getClient();
        Vector jobs = readJobs();
        // ok starts false when no jobs are noted; the deletion loop below then does not run, and
        // fetch fails.
        boolean ok = !jobs.isEmpty();
        // Part numbers get at least two digits, so part 3 becomes part03, which matches the part01
        // name that parse looks for.
        DecimalFormat partFormat = new DecimalFormat();
        partFormat.setMinimumIntegerDigits(2);
        // parts of an earlier run, which parse would read too
        for (Iterator it = project.getTasks().iterator(); it.hasNext() && ok;) {
            String name = ((BlastTask) it.next()).getName();
            // listFiles returns null when the task directory does not exist yet, and the loop
            // below allows for that.
            File[] old = new File(project.getOutputDirectory() + "/" + name).listFiles((dir, file) -> file.startsWith(name + ".part"));
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
        }
        for (int i = 0; i < jobs.size() && !aborted(); i++) {
            ClusterJob job = (ClusterJob) jobs.get(i);
            // The fields readJobs stored for this job: the task index, the part number and the job
            // id.
            String[] note = (String[]) jobNotes.get(job.getJobId());
            BlastTask task = project.getTask(Integer.parseInt(note[0]));
            // An unfinished job makes fetch fail, but the other jobs are still fetched.
            if (!client.isJobDone(job)) {
                log.warn("The job " + job.getJobId() + " of task " + task.getName() + ", part " + note[1] + " has not finished yet.");
                ok = false;
            } else if (isSuccessful(client, job)) {
                String path = project.getOutputDirectory() + "/" + task.getName() + "/" + task.getName()
                        + ".part" + partFormat.format(Integer.parseInt(note[1])) + ".xml";
                GenesisFileUtils.createDirectory(GenesisFileUtils.getDirectory(path));
                DataHandler result = client.getJobResultDataHandler(job);
                // try-with-resources closes the file even when the write throws.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(FileUtils.getDataHandlerContentAsByteArray(result));
                }
                // The local copy of the result data is removed once its bytes are in the file.
                FileUtils.deleteLocalPersistentDataHandler(result);
                log.info("Fetched " + path);
                // Each task index is added once, on the first part fetched successfully for it.
                if (!fetchedTasks.contains(Integer.valueOf(note[0]))) {
                    fetchedTasks.add(Integer.valueOf(note[0]));
                }
            } else {
                // A job with a nonzero exit code is not fetched; isSuccessful has already logged
                // its standard error.
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Deletes the submitted jobs on the cluster and their note.
     */
    private boolean delete() throws Exception {
        Vector jobs = readJobs();
        // The value returned by deleteMultipleJobs is logged against the number of noted jobs.
        log.info(getClient().deleteMultipleJobs(jobs) + " of " + jobs.size() + " jobs deleted");
        // The note is removed without checking the deletions, so later -status or -fetch runs find
        // no jobs; delete always returns true.
        new File(getJobStoragePath()).delete();
        return true;
    }

    /**
     * Parses the fetched BLAST XML of each task into OutputDirectory/task/task.results.txt.
     */
    private boolean parse() throws Exception {
        boolean ok = true;
        for (Iterator it = project.getTasks().iterator(); it.hasNext() && !aborted();) {
            BlastTask task = (BlastTask) it.next();
            String dir = project.getOutputDirectory() + "/" + task.getName();
            // Either fetched parts, detected through part01, or a single task.xml must exist. The
            // second check logs only when the first file is missing, and a task with neither is
            // skipped while the remaining tasks are still parsed.
            if (!GenesisFileUtils.exists(dir + "/" + task.getName() + ".part01.xml")
                    && !exists("BLAST result of task " + task.getName(), dir + "/" + task.getName() + ".xml")) {
                ok = false;
                continue;
            }
            HashMap hitIDs = new HashMap();
            // hitIDs is filled during parsing; its size is logged as the number of queries with
            // hits.
            new BlastParsingProcessor().processBlastOutput(task.getName(), dir, task.getDatabaseTypeCode(), hitIDs,
                    false, true, null, getQueryParser());
            log.info(hitIDs.size() + " queries with hits in " + task.getName() + ", written to " + dir + "/"
                    + task.getName() + ".results.txt");
        }
        return ok;
    }

    /**
     * Combines the best hit of each query in each task into the project's result files:
     * OutputDirectory/&lt;project&gt;References.txt (a table, one row a query and task),
     * &lt;project&gt;Proteins.fasta (the proteins found) and &lt;project&gt;Statistics.txt.
     */
    private boolean combine() throws Exception {
        FastaParser queryParser = getQueryParser();
        FastaStore queries = new FastaStore(getQueryIndexPath());
        queries.open();
        StringBuffer references = new StringBuffer("Query\tQuery Description\tDatabase\tProtein ID\tNucleotide ID\t"
                + "E-Value\tHSPs\tLength\tDescription\n");
        StringBuffer proteins = new StringBuffer();
        StringBuffer statistics = new StringBuffer();
        // Entries are the task name, a tab and the protein ID. A protein hit by several queries of
        // one task is written to the FASTA only once, but the same ID in another task is written
        // again.
        HashSet found = new HashSet();
        // Counts the queries with a hit in at least one task.
        HashSet queriesFound = new HashSet();
        for (Iterator it = project.getTasks().iterator(); it.hasNext() && !aborted();) {
            BlastTask task = (BlastTask) it.next();
            String results = project.getOutputDirectory() + "/" + task.getName() + "/" + task.getName() + ".results.txt";
            if (!exists("Parsed BLAST result", results)) {
                // A missing results file ends combine before any result file is written.
                return false;
            }
            HashMap groups = new BlastParsingProcessor().readHitGroups(results);
            FastaStore store = new FastaStore(getIndexPath(task.getProteinIndex()));
            store.open();
            int hits = 0;
            // Queries are walked in index order, so each task's table rows follow the order of the
            // query index.
            for (int i = 0; i < queries.size(); i++) {
                String query = queries.getIdAt(i);
                BlastHitIDGroup group = (BlastHitIDGroup) groups.get(query);
                // A query with no group, or with an empty group, gives no row.
                if (group == null || group.getPairCount() == 0) {
                    continue;
                }
                // The group's first pair is taken as the query's hit in this task; any other pairs
                // are ignored.
                BlastHitIDPair pair = group.getPair(0);
                // The first line of the stored record is its header, from which the query parser
                // extracts the description.
                String header = queries.get(query).split("\n")[0];
                references.append(query + "\t" + queryParser.getDescriptionFromNucleotideHeader(header) + "\t"
                        + task.getName() + "\t" + pair.getProteinId() + "\t" + pair.getNucleotideId() + "\t"
                        + pair.getEValue() + "\t" + pair.getHspCount() + "\t" + pair.getLength() + "\t"
                        + pair.getDescription() + "\n");
                hits++;
                queriesFound.add(query);
                if (found.add(task.getName() + "\t" + pair.getProteinId())) {
                    proteins.append(store.get(pair.getProteinId()));
                }
            }
            store.close();
            statistics.append("Queries with hits in " + task.getName() + "\t" + hits + "\n");
        }
        // The totals go at the front only after the loop, when they are known. For example,
        // "Queries 10" and "Queries with hits 7" come before the per-task lines.
        statistics.insert(0, "Queries\t" + queries.size() + "\nQueries with hits\t" + queriesFound.size() + "\n");
        queries.close();
        statistics.append("Proteins found\t" + found.size() + "\n");

        // The project file name minus its last four characters, so "Demo.xml" gives the prefix
        // "Demo".
        String base = project.getOutputDirectory() + "/" + project.getFileName().substring(0, project.getFileName().length() - 4);
        GenesisFileUtils.writeStringToFile(base + "References.txt", references.toString());
        GenesisFileUtils.writeStringToFile(base + "Proteins.fasta", proteins.toString());
        GenesisFileUtils.writeStringToFile(base + "Statistics.txt", statistics.toString());
        log.info("Wrote " + base + "References.txt, Proteins.fasta and Statistics.txt:\n" + statistics);
        return !aborted();
    }

    /**
     * Waits, polling every UpdateInterval ms, until the jobs are done.
     * @return false when aborted
     */
    private boolean waitFor(ClusterClient client, Vector jobs) throws Exception {
        // Polls until the service reports all the jobs done; abort is checked before each sleep,
        // so an abort ends the wait within one interval.
        while (!client.isMultipleJobDone(jobs)) {
            if (aborted()) {
                return false;
            }
            Thread.sleep(project.getUpdateInterval());
        }
        return true;
    }

    /**
     * @return whether a done job ended with exit code 0; else its standard error is logged
     */
    private boolean isSuccessful(ClusterClient client, ClusterJob job) throws Exception {
        // Only exit code 0 counts as success.
        if (client.getJobExitCode(job) == 0) {
            return true;
        }
        DataHandler error = client.getJobStdErrorDataHandler(job);
        // The standard error is appended when the service returns one; otherwise the message ends
        // after "failed:".
        log.error("The job " + job.getJobId() + " failed: "
                + (error != null ? new String(FileUtils.getDataHandlerContentAsByteArray(error)) : ""));
        return false;
    }

    /**
     * @return the jobs of the JobStorageFile, whose task index and part number go to jobNotes
     */
    private Vector readJobs() throws Exception {
        Vector jobs = new Vector();
        // A missing file yields an empty list, which status and fetch treat as failure and with
        // which delete deletes nothing.
        if (!GenesisFileUtils.exists(getJobStoragePath())) {
            return jobs;
        }
        String[] lines = GenesisFileUtils.getFileContentAsString(getJobStoragePath()).split("\n");
        for (int i = 0; i < lines.length; i++) {
            String[] fields = lines[i].split("\t");
            // Lines without exactly three tab-separated fields, such as a trailing empty line, are
            // skipped.
            if (fields.length == 3) {
                ClusterJob job = new ClusterJob();
                // Each job is rebuilt from its id alone.
                job.setJobId(fields[2]);
                // Keyed by job id, so a repeated id keeps the fields of its last line.
                jobNotes.put(fields[2], fields);
                jobs.add(job);
            }
        }
        return jobs;
    }

    private ClusterClient getClient() throws Exception {
        // A new client for each call, built from the project's user name, password and host; the
        // service path is fixed.
        return new ClusterClient(project.getUserName(), project.getPassword(),
                "https://" + project.getHostName() + "/csaxis/services/Cluster");
    }

    private String getInputPath() {
        return project.getInputDirectory() + "/" + project.getInputFile();
    }

    private String getRemoteDatabase(BlastTask task) {
        return project.getRemoteBlastDatabaseDirectory() + "/" + task.getDatabaseToUse();
    }

    /**
     * @return a path, relative ones taken in the IndexingDirectory
     */
    private String getIndexPath(String name) {
        // Absolute names are used as they stand.
        return new File(name).isAbsolute() ? name : project.getIndexingDirectory() + "/" + name;
    }

    private String getQueryIndexPath() {
        String index = project.getQuerySequencesIndex();
        // Defaults to the project name plus "Queries.index".
        return getIndexPath(index != null ? index : project.getProjectName() + "Queries.index");
    }

    /**
     * @return the JobStorageFile, a relative one taken in the OutputDirectory
     */
    private String getJobStoragePath() {
        // Defaults to the project name plus "Jobs.txt", placed in the OutputDirectory.
        String path = project.getJobStorageFile() != null ? project.getJobStorageFile() : project.getProjectName() + "Jobs.txt";
        return new File(path).isAbsolute() ? path : project.getOutputDirectory() + "/" + path;
    }

    /**
     * @return the parser of the QuerySequencesFastaParserClass, by default the plain "ID text" one
     */
    private FastaParser getQueryParser() throws Exception {
        String name = project.getQuerySequencesFastaParser(0);
        // A named class is loaded by reflection and built through its no-argument constructor; it
        // must implement FastaParser, or the cast throws.
        return name == null ? new BlastFastaParser() : (FastaParser) Class.forName(name).getDeclaredConstructor().newInstance();
    }
}
