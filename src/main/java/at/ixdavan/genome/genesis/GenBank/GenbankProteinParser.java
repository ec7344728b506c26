package at.ixdavan.genome.genesis.GenBank;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Builds a protein mapping from a GenBank flat file, as UnigeneParser does from a UniGene file.
 */
public class GenbankProteinParser {

    /**
     * Writes one "accession<TAB>proteinId" line for each /protein_id of a record whose ORGANISM
     * equals organism, ignoring case; the protein id loses its version (".2"). Returns how many
     * lines were written; after an IOException it returns the count reached so far.
     *
     * @param path the GenBank flat file
     * @param outputPath the mapping file
     * @param organism the organism whose records are mapped
     * @param showProgress not used: the file is read without a progress bar
     */
    public static int writeProteinMapping(String path, String outputPath, String organism, boolean showProgress) {
        int lines = 0;
        // Both streams are closed on every path, so the lines written before an IOException stay
        // in the output.
        try (BufferedReader reader = new BufferedReader(new FileReader(path));
             FileWriter writer = new FileWriter(outputPath)) {
            String accession = null;
            String orga = null;
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                // At the end of a record, clearing keeps the next record from inheriting this
                // one's accession or organism.
                if (line.startsWith("//")) {
                    accession = null;
                    orga = null;
                } else if (line.startsWith("ACCESSION")) {
                    // Only the first accession is kept; "ACCESSION" is 9 characters long.
                    accession = trimmed.substring(9).trim().split("\\s+")[0];
                } else if (trimmed.startsWith("ORGANISM") && !line.startsWith("ORGANISM")) {
                    orga = trimmed.substring(8).trim();
                } else if (trimmed.startsWith("/protein_id=\"") && organism.equalsIgnoreCase(orga)) {
                    // The value starts after the 13 characters of /protein_id=" and ends at the
                    // last quote. Example: "XYZ123.2" becomes "XYZ123"; a leading dot is kept.
                    String protId = trimmed.substring(13, trimmed.lastIndexOf('"'));
                    int dotpos = protId.indexOf(".");
                    if (dotpos > 0) {
                        protId = protId.substring(0, dotpos);
                    }
                    writer.write(accession + "\t" + protId + "\n");
                    lines++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
