package at.ixdavan.genome.biojava.cli.cmd.seq;

import at.ixdavan.genome.biojava.cli.AbstractCommand;
import at.ixdavan.genome.biojava.cli.CommandIntegrityException;
import at.ixdavan.genome.biojava.cli.cmd.seq.filter.Roche454IDFilter;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.parser.Roche454SequenceParser;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.FilteringBioSequenceOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * <pre>
 * 
 *   The class <code>ExtractCommand</code> extracts all sequences from a file specified by another file
 *   containing IDs.
 * 
 * </pre>
 *
 */
public class ExtractCommand extends AbstractCommand {
	
	/**
	 * Copies to the output file only those entries of the sequence file that pass the ID filter
	 * built from the ID file. It returns an error message or null.
	 */
	public String executeCommand(CommandLine command, Options parameters) {
		
		File sequence_file = getParameterFile(command,"s");
		File id_file = getParameterFile(command,"i");
		
		String output_filename = command.getOptionValue("o");
		// The output option is registered as optional, so its absence is caught here and not by
		// the option parser.
		if (output_filename==null) return "Mandatory outputfile is not specified";
		File output_file = new File(output_filename);

		if (output_file==null || output_file.isDirectory()) return "Invalid outputfile "+output_filename+" specified";
		System.out.println("Reading sequence file: "+sequence_file.getAbsolutePath());


		// Because quiet is never changed, the progress dots below are never printed. Only the
		// "Progress:" label and "done" appear.
		boolean quiet = true;
		
		Roche454SequenceParser sequence_parser=new Roche454SequenceParser();
		GenericEntry current_sequence=null;

		try {
			FilteringBioSequenceOutputStream<FastaSequence> output_stream = new FilteringBioSequenceOutputStream<FastaSequence>(new FastaSequenceOutputStream(new FileOutputStream(output_file)));
			output_stream.addFilter(new Roche454IDFilter(id_file));
			
			GenericEntryReader<FastaSequence> sequence_file_reader = new GenericEntryReader<FastaSequence>(sequence_file,sequence_parser);

			System.out.print("\tProgress:"); 
			long seq_counter=0;
			while ((current_sequence = sequence_file_reader.next())!=null) {
				FastaSequence parsed_sequence = sequence_parser.parseEntry(current_sequence.getContent(), true);
				output_stream.write(parsed_sequence);
				// Post-increment tests the old value, so the first entry (0) and then every
				// 10000th entry trigger a dot.
				if ((seq_counter++)%10000==0) {
					if (!quiet) System.out.print(".");
				}
			}
			System.out.println("\tdone");
			output_stream.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "File not found: " + e.getMessage();
		} catch (GenericEntryReaderException e) {
			e.printStackTrace();
			return "Error reading sequence file: " + e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			return "Error processing sequence file: " + e.getMessage();
		}
		
		return null;
	}
	
	public String toString() {
		return "Extracts from a fasta file the seqences which are specified by ID in the second inputfile";
	}

	public String checkParameters(CommandLine command) {
		String result = null;

		result = checkFileValidityOfFileParameter(command, "s");
		if (result!=null) return result;

		result = checkFileValidityOfFileParameter(command, "i");
		if (result!=null) return result;

		return result;
	}


	public Options getCommandSpecificOptions() throws CommandIntegrityException {
		Options extract_options = new Options();
		Option option = null;

		option = new Option("s","sequencefile", true, "path to the sequence inputfile");
		option.setRequired(true);
		extract_options.addOption(option);

		option = new Option("i","idfile", true, "path to the id file which contains the ids");
		option.setRequired(true);
		extract_options.addOption(option);

		option = new Option("o","outputfile", true, "path to the outputfile");
		option.setRequired(false);
		extract_options.addOption(option);

		return extract_options;
	}

	/**
	 * Creates a BioSequence output stream from a given tag. The tag's first ten characters (or the tag's length in case its shorter) get used as filename
	 * in the specified output directory.
	 * 
	 *  @param tag The FASTA tag from which the filename will be generated
	 *  @param output_dir The directory in which the output file is generated. If null or invalid path, the default temp dir is used
	 *  @return A BioSequenceOutputStream which writes the resulting sequence based on the given tag.
	 * @throws Exception 
	 */
	public static BioSequenceOutputStream<FastaSequence> createOutputStreamFromTag(FastaSequence tag, File output_dir) throws Exception {
		// The file name is the first ten characters of the trimmed sequence, or all of them if
		// shorter. For example, "ACGTACGTACGTAA" becomes "ACGTACGTAC.fa". An existing file of that
		// name in the directory is overwritten.
		if (tag==null || tag.getSequence()==null) throw new Exception("Invalid Tag sequence specified!");
		String seq_string = tag.getSequence().trim();

		int length = 10;
		if (seq_string.length()<10) length = seq_string.length();
		
		File file = null;
		if (output_dir!=null && output_dir.exists() && output_dir.isDirectory() && output_dir.canWrite()) {
			file = new File(output_dir,seq_string.substring(0,length)+".fa");
		} else {
			// createTempFile needs a prefix of at least three characters. A trimmed sequence
			// shorter than two characters therefore throws IllegalArgumentException. The temp name
			// also gets a generated part between "_" and ".fa".
			file = File.createTempFile(seq_string.substring(0,length)+"_",".fa");
		}
		
		return new FastaSequenceOutputStream(new FileOutputStream(file));
	}

}
