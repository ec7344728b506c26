package at.ixdavan.genome.biojava.cli.cmd.seq;

import at.ixdavan.genome.biojava.cli.AbstractCommand;
import at.ixdavan.genome.biojava.cli.CommandIntegrityException;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;
import at.ixdavan.genome.biojava.seq.fasta.filter.HeaderPatternFilter;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceNFilter;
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
 *   Greps the specified pattern in all headers of the FASTA file and writes the matching sequences to the output file.
 * 
 * </pre>
 *
 */
public class FastaHeaderGrepCommand extends AbstractCommand {
	
	/**
	 * Writes each sequence whose header matches the pattern, and which passes the optional length
	 * and N filters, to the output file. It returns an error message or null.
	 */
	public String executeCommand(CommandLine command, Options parameters) {
		
		File sequence_file = getParameterFile(command,"s");
		String pattern = command.getOptionValue("p");
		// A blank pattern is rejected here because checkParameters performs no checks.
		if (pattern==null || pattern.trim().length()==0) return "Invalid pattern "+pattern+" specified";

		int length = getParameterInt(command,"m");
		
		int namount = getParameterInt(command,"n");
		
		String output_filename = command.getOptionValue("o");
		if (output_filename==null) return "Mandatory outputfile is not specified";
		File output_file = new File(output_filename);

		if (output_file==null || output_file.isDirectory()) return "Invalid outputfile "+output_filename+" specified";
		System.out.println("Reading sequence file: "+sequence_file.getAbsolutePath());

		FastaSequence parsed_sequence=null;
		GenericFastaParser parser = new GenericFastaParser(">(.*)", ">(.*)");
		try {
			FilteringBioSequenceOutputStream<FastaSequence> output_stream = new FilteringBioSequenceOutputStream<FastaSequence>(new FastaSequenceOutputStream(new FileOutputStream(output_file)));
			output_stream.addFilter(new HeaderPatternFilter(pattern));
			// A minimal length of 0 or less adds no length filter. A negative N amount adds no N
			// filter, while 0 still adds one.
			if (length > 0)output_stream.addFilter(new BioSequenceLengthFilter<FastaSequence>(length, BioSequenceLengthFilter.LENGTH_IS.MINIMUM));
			if (namount >= 0)output_stream.addFilter(new BioSequenceNFilter<FastaSequence>(namount));
			GenericEntryReader<FastaSequence> sequence_file_reader = new GenericEntryReader<FastaSequence>(sequence_file,parser);

			System.out.print("\tProgress:"); 
			long seq_counter=0;
			long match_counter=0;
			while (( parsed_sequence = sequence_file_reader.nextParsedEntry())!=null) {
				// Only writes that return true are counted as matches. This gives the first number
				// of the summary line.
				if (output_stream.write(parsed_sequence)) match_counter++;
				// The first dot is printed at entry 0 and then one every 10000 entries.
				if ((seq_counter++)%10000==0) {
					System.out.print(".");
				}
			}
			System.out.println("\tdone");
			// seq_counter was incremented once per entry read, so after the loop it holds the
			// total entry count.
			System.out.println("\t"+match_counter+"/"+seq_counter+ " matching sequences");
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
		return "Grep from a fasta file the sequences which match the pattern";
	}

	/**
	 * Checks the sequence file; the other parameters are validated in executeCommand.
	 */
	public String checkParameters(CommandLine command) {
		return checkFileValidityOfFileParameter(command, "s");
	}


	public Options getCommandSpecificOptions() throws CommandIntegrityException {
		Options headermatcher_options = new Options();
		Option option = null;

		option = new Option("s","sequencefile", true, "path to the fasta sequence inputfile");
		option.setRequired(true);
		headermatcher_options.addOption(option);

		option = new Option("o","outputfile", true, "path to the fasta sequence ouputfile");
		option.setRequired(true);
		headermatcher_options.addOption(option);

		option = new Option("p","pattern", true, "pattern to match in the header");
		option.setRequired(true);
		headermatcher_options.addOption(option);

		option = new Option("m","minimallength", true, "minimal length of sequence e.g. 150");
		option.setRequired(false);
		headermatcher_options.addOption(option);
		
		option = new Option("n","maximaln", true, "minimal amount of N's in the sequence");
		option.setRequired(false);
		headermatcher_options.addOption(option);

		return headermatcher_options;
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
		// shorter. For example, "ACGTACGTACGTAA" becomes "ACGTACGTAC.fa", and an existing file is
		// overwritten.
		if (tag==null || tag.getSequence()==null) throw new Exception("Invalid Tag sequence specified!");
		String seq_string = tag.getSequence().trim();

		int length = 10;
		if (seq_string.length()<10) length = seq_string.length();
		
		File file = null;
		if (output_dir!=null && output_dir.exists() && output_dir.isDirectory() && output_dir.canWrite()) {
			file = new File(output_dir,seq_string.substring(0,length)+".fa");
		} else {
			// createTempFile needs a prefix of at least three characters. A trimmed sequence
			// shorter than two characters therefore throws IllegalArgumentException.
			file = File.createTempFile(seq_string.substring(0,length)+"_",".fa");
		}
		
		return new FastaSequenceOutputStream(new FileOutputStream(file));
	}

}
