// Stand-in for the quantifier program of the cluster service MASSQUANTIFICATION (outside code, not part of this project); see the class comment.
package at.ixdavan.genome.clusterservice.standin;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for the quantifier program that the cluster service MASSQUANTIFICATION runs (outside
 * code that no registry serves). Called as
 * "MassQuantifierStandIn -i peptides -r rawfile -o outputfile [-t rawfile_type] [-q method]
 * [-d headerfile -x indexfile -m timefile]". The peptides are FASTA entries whose sequence is the
 * peptide in one-letter code; the raw file is read as a peak list, one "m/z intensity" pair a
 * line (blank lines and lines starting with # are skipped), whatever its type. For each peptide
 * it computes the monoisotopic m/z of the singly charged ion [M+H]+ and quantifies the peaks
 * within 0.01 of it: method 0 sums their intensities, any other method takes the largest. Each
 * entry is written to the output file with "mz=..." and "intensity=..." added to its header. The
 * header, index and retention time files of indexed raw data are taken but not read. An unknown
 * residue or an unreadable peak ends the program with exit code 1.
 */
public class MassQuantifierStandIn
{
	private static final String RESIDUES = "GASPVTCLINDQKEMHFRYW";

	private static final double[] RESIDUE_MASSES = { 57.02146, 71.03711, 87.03203, 97.05276, 99.06841, 101.04768,
		103.00919, 113.08406, 113.08406, 114.04293, 115.02694, 128.05858, 128.09496, 129.04259, 131.04049, 137.05891,
		147.06841, 156.10111, 163.06333, 186.07931 };

	private static final double WATER = 18.01056;

	private static final double PROTON = 1.00728;

	private static final double TOLERANCE = 0.01;

	public static void main(String[] args)
	{
		Map<String,String> options = new HashMap<String,String>();
		for(int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
		try{
			List<double[]> peaks = new ArrayList<double[]>();
			for(String line : Files.readAllLines(Paths.get(options.get("-r")))){
				if(line.trim().length() == 0 || line.startsWith("#")) continue;
				String[] fields = line.trim().split("\\s+");
				peaks.add(new double[] { Double.parseDouble(fields[0]), Double.parseDouble(fields[1]) });
			}
			boolean sum = "0".equals(options.getOrDefault("-q", "0"));
			try(PrintWriter output = new PrintWriter(Files.newBufferedWriter(Paths.get(options.get("-o"))))){
				String header = null;
				StringBuilder sequence = new StringBuilder();
				for(String line : Files.readAllLines(Paths.get(options.get("-i")))){
					if(line.startsWith(">")){
						if(header != null) write(output, header, sequence.toString(), peaks, sum);
						header = line.substring(1);
						sequence.setLength(0);
					}
					else sequence.append(line.trim()).append('\n');
				}
				if(header != null) write(output, header, sequence.toString(), peaks, sum);
			}
		}
		catch(IOException | RuntimeException e){
			System.err.println("ERROR: " + e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * Writes the entry with the m/z of its peptide and the quantity of the peaks there.
	 */
	private static void write(PrintWriter output, String header, String sequence, List<double[]> peaks, boolean sum)
	{
		double mz = WATER + PROTON;
		for(char residue : sequence.replace("\n", "").toUpperCase().toCharArray()){
			int index = RESIDUES.indexOf(residue);
			if(index < 0) throw new IllegalArgumentException("Unknown residue " + residue + " in " + header);
			mz += RESIDUE_MASSES[index];
		}
		double intensity = 0;
		for(double[] peak : peaks){
			if(Math.abs(peak[0] - mz) <= TOLERANCE) intensity = sum ? intensity + peak[1] : Math.max(intensity, peak[1]);
		}
		output.print(String.format(Locale.ROOT, ">%s mz=%.4f intensity=%s\n%s", header, mz, intensity, sequence));
	}
}
