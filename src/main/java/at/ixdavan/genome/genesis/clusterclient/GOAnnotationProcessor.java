package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.genesis.blast.BlastHitIDGroup;
import at.ixdavan.genome.genesis.blast.BlastHitIDPair;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisStringUtils;

import java.util.HashMap;
import java.util.Vector;

/**
 * The pipeline of a comparative genomics project of task type 3 (GO mapping): BLAST of the input
 * proteins (InputFile) against the GO sequences (GOSequencesFile, both in InputDirectory), then
 * each protein gets the GO terms of its best hit. IDMappingFile gives the GO terms of the GO
 * sequences, one "sequence id TAB GO term" a line. The commands: -check, -submit (copies the GO
 * sequences to the cluster, makes their BLAST database and submits the BLAST jobs), -status,
 * -fetch, -delete, -parse, -creatego (writes &lt;OutputDirectory&gt;/&lt;createOutputFileName&gt;.txt
 * in the form of the ID mapping: "protein id TAB GO term" a line) and -all (all of them, waiting
 * for the jobs).
 */
public class GOAnnotationProcessor extends ClusterBlastPipeline {

    private static final String[] COMMANDS = {"check", "submit", "status", "fetch", "delete", "parse", "creatego", "all"};

    protected boolean runCommand(String command) throws Exception {
        if (command.equals("check")) {
            return check();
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
        } else if (command.equals("creatego")) {
            return createGOMapping();
        } else if (command.equals("all")) {
            // Steps run in this order and stop at the first that fails, so delete runs only after
            // the mapping has been written and the job results stay on the cluster otherwise.
            return check() && submit() && waitForJobs() && fetch() && parse() && createGOMapping() && delete();
        }
        return unknownCommand(command, COMMANDS);
    }

    protected String getDatabaseFile() {
        return getInputPath(project.getGoSequencesFile());
    }

    private boolean check() {
        return check(new String[] {"Input file", getQueryFile(), "GO sequences file", getDatabaseFile(),
                "ID mapping file", project.getIdMappingFile()});
    }

    protected boolean submit() throws Exception {
        // The GO sequences must be copied and formatted before the jobs go out; if either fails,
        // no job is submitted.
        return copy(getDatabaseFile()) && format(getDatabaseFile()) && super.submit();
    }

    /**
     * Maps each input protein to the GO terms of its best hit among the GO sequences.
     */
    private boolean createGOMapping() {
        HashMap hits = readHits();
        if (hits == null || !exists(project.getIdMappingFile(), "ID mapping file") || !exists(getQueryFile(), "Input file")) {
            return false;
        }
        HashMap terms = new HashMap();
        String[] lines = GenesisFileUtils.getFileContentAsString(project.getIdMappingFile()).split("\n");
        for (int i = 0; i < lines.length; i++) {
            String[] fields = GenesisStringUtils.split(lines[i].trim(), '\t');
            if (fields.length > 1) {
                // An id on several lines collects all its terms in file order, repeats included;
                // lines with no tab, blank ones among them, are skipped.
                if (terms.get(fields[0]) == null) {
                    terms.put(fields[0], new Vector());
                }
                ((Vector) terms.get(fields[0])).add(fields[1]);
            }
        }
        Vector ids = readQueryIds();
        StringBuffer mapping = new StringBuffer();
        int mapped = 0;
        for (int i = 0; i < ids.size(); i++) {
            BlastHitIDGroup group = (BlastHitIDGroup) hits.get(ids.get(i));
            // The first pair of the group is taken as the best hit; a group without pairs counts
            // as no hit.
            BlastHitIDPair best = group == null || group.getPairCount() == 0 ? null : group.getPair(0);
            Vector goTerms = best == null ? null : (Vector) terms.get(best.getProteinId());
            // Proteins with no hit, or whose hit has no GO terms, are only logged: they get no
            // line in the file and do not count as mapped.
            if (goTerms == null) {
                log.info(ids.get(i) + ": " + (best == null ? "no hit" : "best hit " + best.getProteinId() + " has no GO terms"));
                continue;
            }
            for (int t = 0; t < goTerms.size(); t++) {
                mapping.append(ids.get(i)).append("\t").append(goTerms.get(t)).append("\n");
            }
            mapped++;
            log.info(ids.get(i) + ": best hit " + best.getProteinId() + " (E-value " + best.getEValue() + "), " + goTerms);
        }
        String output = project.getOutputDirectory() + "/" + project.getOutputFile() + ".txt";
        GenesisFileUtils.writeStringToFile(output, mapping.toString());
        log.info(mapped + " of " + ids.size() + " proteins mapped to GO terms in " + output);
        return true;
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
        // Only the text after the last dot is dropped, so "a.b.faa" gives "a.bGOMapping", a name
        // with no dot is kept whole and ".faa" gives just "GOMapping".
        int dot = name.lastIndexOf('.');
        return (dot < 0 ? name : name.substring(0, dot)) + "GOMapping";
    }
}
