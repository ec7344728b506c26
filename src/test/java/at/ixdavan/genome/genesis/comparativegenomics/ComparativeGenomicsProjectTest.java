/*
 * Checks that ComparativeGenomicsProject picks its task type from which elements a project file
 * holds, and builds its BLAST tasks to match. Each test passes a few elements to read, which
 * writes them as a project file and has a fresh project parse it. The test then queries the task
 * type, the tasks and their names. The four element sets give the find-proteins, orthologs,
 * GO-mapping and partitioning types.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.genesis.blast.BlastTask;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The project file's task types and the BLAST tasks each type gives.
 */
public class ComparativeGenomicsProjectTest {

    /**
     * The rule gives each test its own temporary folder and deletes it afterwards, so project
     * files never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Wraps the elements in the ComparativeGenomicsProject root element, so callers pass only the
     * body of the document.
     */
    private ComparativeGenomicsProject read(String elements) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), ("<ComparativeGenomicsProject>" + elements + "</ComparativeGenomicsProject>").getBytes());
        ComparativeGenomicsProject project = new ComparativeGenomicsProject();
        project.readProjectFile(file);
        return project;
    }

    @Test
    public void findProteinsTakesItsTasksFromTheFile() throws Exception {
        ComparativeGenomicsProject project = read("<InputFile>query.fa</InputFile><ProteinFilesDirectory>./db</ProteinFilesDirectory>"
            + "<Task index=\"0\" name=\"human\"><DatabaseType>UniGene</DatabaseType></Task>");
        assertEquals(ComparativeGenomicsProject.TYPE_FIND_PROTEINS, project.getTaskType());
        BlastTask task = project.getTask(0);
        // The UniGene database type is expected to come back as code 9.
        assertEquals(9, task.getDatabaseTypeCode());
        // The protein file is resolved against the project file's folder: ./db under the temporary
        // root, then a folder and a .faa file both named after the task's name attribute.
        assertEquals(folder.getRoot() + "/db/human/human.faa", task.getProteinFile());
    }

    @Test
    public void orthologsCompareBothOrganismsBothWays() throws Exception {
        ComparativeGenomicsProject project = read("<OrganismName1>yeast</OrganismName1><OrganismName2>fly</OrganismName2>"
            + "<InputFile1>./yeast.proteins.faa</InputFile1><InputFile2>/data/fly.faa</InputFile2>");
        assertEquals(ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS, project.getTaskType());
        // Two organisms give four tasks in this order: each against the other in both directions,
        // then each against itself, all with the same database code.
        String[] names = {"yeast-fly", "fly-yeast", "yeast-yeast", "fly-fly"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], project.getTaskName(i));
            assertEquals(13, project.getTask(i).getDatabaseTypeCode());
        }
        assertEquals("yeast", project.getPartName(0));
        assertEquals("fly", project.getPartName(1));
    }

    @Test
    public void goMappingNamesItsTaskAfterTheInputFile() throws Exception {
        ComparativeGenomicsProject project = read("<InputFile>yeast.faa</InputFile><GOSequencesFile>go.faa</GOSequencesFile>");
        assertEquals(ComparativeGenomicsProject.TYPE_CREATE_GO_MAPPING, project.getTaskType());
        // The task name is the input file name without its extension plus GOMapping, so yeast.faa
        // gives yeastGOMapping.
        assertEquals("yeastGOMapping", project.getTask(0).getName());
        assertEquals(1, project.getTasks().size());
    }

    @Test
    public void partitioningComparesTheOrganismWithItself() throws Exception {
        ComparativeGenomicsProject project = read("<OrganismName>yeast</OrganismName><InputFile>yeast.faa</InputFile><Type>partitioning</Type>");
        assertEquals(ComparativeGenomicsProject.TYPE_PROTEIN_PARTITIONING, project.getTaskType());
        // Partitioning makes a single self-comparison named organism-organism.
        assertEquals("yeast-yeast", project.getTask(0).getName());
        assertEquals(1, project.getTasks().size());
    }
}
