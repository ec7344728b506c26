/*
 * Pipeline command that copies FASTA entries from an input file to an output file through a
 * FilteringBioSequenceOutputStream carrying up to three filters: maximum length, minimum length
 * and maximum N count. Each filter is added only when its parameter is above -1. Unless -skip is
 * given, each filter also gets its own trace file, named from the output name. Entries are read
 * one by one with GenericEntryReader and written to the filtering stream, which is closed at the
 * end; errors come back as message strings and null means success.
 */
package at.ixdavan.genome.biojava.cli.cmd.seq.filter;

import at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceNFilter;
import at.ixdavan.genome.biojava.seq.io.filter.FilteringBioSequenceOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Command for applying the sequence filters to a stream of fasta data
 */
public class ApplyFastaFilterCommand extends AbstractPipelineCommand {

	@Override
	public String toString() {
		return "Applies the length and N filters to the sequences of a fasta file";
	}

	/**
	 * Only the input file is validated here; the output name and filter values are checked in
	 * executeCommandImplementation.
	 */
	@Override
	public String checkParameters(CommandLine command) {
		return checkFileValidityOfFileParameter(command, "i");
	}

	/**
	 * Cuts source_string at the last delimiter and appends the delimiter plus replacement, or
	 * nothing when replacement is null: ("reads.fa", '.', "n_max_filter.fa") gives
	 * "reads.n_max_filter.fa". The string must contain the delimiter, since lastIndexOf returns -1
	 * otherwise and substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	private String replaceSuffix(String source_string, char delimiter, String replacement){
		int last_dot = source_string.lastIndexOf(delimiter);
		String replaced_string = source_string.substring(0, last_dot);
		if (replacement != null) replaced_string += "" + delimiter + replacement;
		return replaced_string;
	}
	
	@Override
	protected String executeCommandImplementation(CommandLine command, Options parameters) {
		File sequence_file = getParameterFile(command, "i");
		String output_filename = command.getOptionValue("o");
		boolean skip_trace = false; // normally we will have trace
		if (command.hasOption("skip")) skip_trace = true; // if we should skip trace, set skip to true
		if (output_filename == null) return "Mandatory outputfile is not specified";
		
		File output_file = new File(output_filename);
		// A name that already refers to a directory is rejected, since the FileOutputStream below
		// could not open it as a file.
		if (output_file == null || output_file.isDirectory()) return "Invalid outputfile " + output_filename + " specified";
		
		
		// retrieve filter parameter
		int amount_of_ns = getParameterInt(command, "N");
		// A filter below is added only when its value is above -1.
		int minLength = getParameterInt(command, "m");
		int maxLength = getParameterInt(command, "M");
		
		
		SimpleFastaSequenceParser simple_parser = new SimpleFastaSequenceParser();
		FastaSequence parsed_sequence = null;
		// The main output is opened under getOutputDirectory(), so the -o value is taken relative
		// to that directory rather than the working directory.
		try {
			/*
			 * OutputStream(s) are initialized here
			 */
			FilteringBioSequenceOutputStream<FastaSequence> output_stream =
				new FilteringBioSequenceOutputStream<FastaSequence>(
						new FastaSequenceOutputStream(
								new FileOutputStream(getOutputDirectory() + File.separator + output_file)));
			
			// now add the filters to the outputstream (unless trace is skipped, each writes the filtered sequences to its own outputstream)
			if (maxLength > -1){
				OutputStream maxfilteros = null;
				if (!skip_trace) {
					// The default trace name replaces the output's last suffix, so -o reads.fa
					// gives reads.max_length_filter.fa inside the output directory; with -maxlf,
					// the value is appended to the full output name instead, so -maxlf .long gives
					// reads.fa.long.
					String filter_os_name = getOutputDirectory() + File.separator + replaceSuffix(output_filename, '.', "max_length_filter.fa");
					if (command.hasOption("maxlf")) filter_os_name = getOutputDirectory() + File.separator + output_filename + command.getOptionValue("maxlf");
					maxfilteros = new FileOutputStream(new File(filter_os_name), false);
				}
				
				// With -skip, the filter is built on a FastaSequenceOutputStream over null and
				// given false as its trace flag; in all three filters, the trace flag is the
				// inverse of skip_trace.
				BioSequenceLengthFilter<FastaSequence> maxlength_filter =
						new BioSequenceLengthFilter<FastaSequence>(new FastaSequenceOutputStream(maxfilteros),!skip_trace,maxLength,BioSequenceLengthFilter.LENGTH_IS.MAXIMUM);
				output_stream.addFilter(maxlength_filter);
			}
			// The minimum-length filter follows the same naming rule with min_length_filter.fa and
			// -minlf.
			if (minLength > -1){
				OutputStream minfilteros= null;
				if (!skip_trace) {
					String filter_os_name = getOutputDirectory() + File.separator + replaceSuffix(output_filename, '.', "min_length_filter.fa");
					if (command.hasOption("minlf")) filter_os_name = getOutputDirectory() + File.separator + output_filename + command.getOptionValue("minlf");
					minfilteros = new FileOutputStream(new File(filter_os_name), false);
				}
				
				BioSequenceLengthFilter<FastaSequence> minlength_filter =
						new BioSequenceLengthFilter<FastaSequence>(new FastaSequenceOutputStream(minfilteros),!skip_trace,minLength,BioSequenceLengthFilter.LENGTH_IS.MINIMUM);
				output_stream.addFilter(minlength_filter);
			}
			// The N filter uses n_max_filter.fa or -nmaxf and takes the N limit instead of a
			// length.
			if (amount_of_ns > -1){
				OutputStream nfilteros = null;
				if (!skip_trace) {
					String filter_os_name = getOutputDirectory() + File.separator + replaceSuffix(output_filename, '.', "n_max_filter.fa");
					if (command.hasOption("nmaxf")) filter_os_name = getOutputDirectory() + File.separator + output_filename + command.getOptionValue("nmaxf");
					nfilteros = new FileOutputStream(new File(filter_os_name), false);
				}
				
				output_stream.addFilter(
						new BioSequenceNFilter<FastaSequence>(new FastaSequenceOutputStream(nfilteros), !skip_trace, amount_of_ns));
			}
			
			GenericEntryReader<FastaSequence> sequence_file_reader = new GenericEntryReader<FastaSequence>(sequence_file, simple_parser);
			
			/*
			 * Sequences are written to the output stream here
			 */
			printMessage("\tProgress:");
			long seq_counter = 0;
			// nextParsedEntry returns null at the end of input, which ends the loop.
			while ((parsed_sequence = sequence_file_reader.nextParsedEntry()) != null){
				output_stream.write(parsed_sequence);
				
				// The counter is tested before it is incremented, so a dot prints for the 1st,
				// 10001st, 20001st sequence and so on, unless quiet.
				if(seq_counter++ % 10000 == 0 && !isQuiet())System.out.print(".");
			}
			
			printMessage("\tdone");
			
			output_stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return e.getMessage();
		} catch (GenericEntryReaderException e) {
			e.printStackTrace();
			return e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
		
		return null; // no errors happened
	}

	@Override
	public String getCommandName() {
		return "ApplyFilter";
	}

	@Override
	protected Options getCommandSpecificOptionsImplementation() {
		Options filter_options = new Options();

		// the input file you wanna apply the filters onto...
		Option option = new Option("i", "inputfile", true, "path to the sequence inputfile");
			  option.setRequired(true);
		filter_options.addOption(option); 
		// the results from the filter application
		option = new Option("o", "outputfile", true, "path to the outputfile");
			  option.setRequired(true);
		filter_options.addOption(option);
		// the maximum count of N in your sequence
		option = new Option("N", "nmax", true, "maximal amount of N in a sequences");
			  option.setRequired(false);
		filter_options.addOption(option);
		// the optional file for all the sequences filtered by N count
			  option = new Option("nmaxf", "nmax-file", true, "files for outsorted N sequences");
			  option.setRequired(false);
		filter_options.addOption(option);
		// the minimum length of a sequence
		option = new Option("m", "minlength", true, "minimal length of a sequence");
			  option.setRequired(false);
		filter_options.addOption(option);
		// the optional file for all too short sequences
			  option = new Option("minlf", "minlength-file", true, "files for outsorted sequences with less than m bases");
			  option.setRequired(false);
		filter_options.addOption(option);
		// the maximum length of a sequence
		option = new Option("M", "maxlength", true, "maximal length of a sequence");
			  option.setRequired(false);
		filter_options.addOption(option);
		// the optional file for all too long sequences
			  option = new Option("maxlf", "maxlength-file", true, "files for outsorted sequences with more than M bases");
			  option.setRequired(false);
		filter_options.addOption(option);
			  filter_options.addOption(option);
			  
			  // Turns off the per-filter trace files.
			  option = new Option("skip", "skip-trace", false, "skip writing to the filters output");
			  option.setRequired(false);
			  filter_options.addOption(option);
			  
		return filter_options;
	}

	@Override
	protected String initializeCommandImplementation(CommandLine command, Options parameters) {
		return null;
	}

}
