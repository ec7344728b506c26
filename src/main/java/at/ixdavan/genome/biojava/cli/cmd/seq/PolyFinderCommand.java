/*
 * Passes every sequence of one or more FASTA input files through a filtering output stream whose
 * base output is the main output file. A minimal-length filter and a polymer filter each get their
 * own output file, and the length filter is added only for a positive length. All of these files
 * live in the pipeline's output directory. Input files are read one after another with a simple
 * FASTA parser, and all their sequences share the same streams. The command returns null on
 * success or an error message.
 */
package at.ixdavan.genome.biojava.cli.cmd.seq;

import at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;
import at.ixdavan.genome.biojava.seq.fasta.reader.GenericFastaInputStreamReader;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceFilterInterface;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequencePolymerStatisticsFilter;
import at.ixdavan.genome.biojava.seq.io.filter.FilteringBioSequenceOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * <pre>
 * 
 *   Sieves out sequences containing polyX.
 * 
 * </pre>
 *
 */
public class PolyFinderCommand extends AbstractPipelineCommand {

	public static String COMMAND_NAME = "POLYFINDER";

	/**
	 * Executes the given command.
	 */
	protected String executeCommandImplementation(CommandLine command, Options parameters) {
		
		List<File> inputfiles = getParameterFiles(command,"inputfile");
		
		// A null file list ends the command with this message before any directory or file is
		// created.
		if(inputfiles == null){
			return "Do hot's wos ;-), des Inputfile hot koan Lagg!";
		}
		
		File output_directory = new File(getOutputDirectory());
		// The directory, with its parents, must exist before the three output streams below are
		// opened in it.
		if (output_directory!=null && !output_directory.exists()) output_directory.mkdirs();


		int length_filter = getParameterInt(command, "minlength");

		// The output and polymer file options are names joined onto the output directory, while
		// the length filter's file always gets the fixed name length_filter.fna there.
		File output_file = new File(getOutputDirectory()+File.separator+command.getOptionValue("outputfile"));
		File polymer_file = new File(getOutputDirectory()+File.separator+command.getOptionValue("polymerfinderfile"));
		File length_file = new File(getOutputDirectory() + File.separator + "length_filter.fna");
		
		try {
			// chain of filters
			FastaSequenceOutputStream fasta_os = new FastaSequenceOutputStream(new FileOutputStream(output_file));
			FastaSequenceOutputStream polymer_os = new FastaSequenceOutputStream(new FileOutputStream(polymer_file));
			FastaSequenceOutputStream length_os = new FastaSequenceOutputStream(new FileOutputStream(length_file));
			
			SimpleFastaSequenceParser simple_parser = new SimpleFastaSequenceParser();
			
			// Filters are listed in the order they are added, so the length filter, when present,
			// comes before the polymer filter.
			List<BioSequenceFilterInterface<FastaSequence>> filter_list = new ArrayList<BioSequenceFilterInterface<FastaSequence>>();

			// sequences shorter than the minimal length are filtered out
			if (length_filter > 0)
				filter_list.add(new BioSequenceLengthFilter(length_os, true, length_filter, BioSequenceLengthFilter.LENGTH_IS.MINIMUM));
			
			// sequences containing polymers are handled by the polymer filter
			filter_list.add(new BioSequencePolymerStatisticsFilter(polymer_os, true, getParameterInt(command, "polylength", 3)));
			
			// the resulting fasta sequences will be saved to an output file
			FilteringBioSequenceOutputStream<FastaSequence> filtering_writer = new FilteringBioSequenceOutputStream<FastaSequence>(fasta_os, filter_list);

			for (File inputfile : inputfiles) {
				// Each input gets a fresh reader built from the parser's format definition; the
				// reader only splits entries, and parseEntry turns each entry's content into a
				// FastaSequence.
				GenericFastaInputStreamReader sequence_file_reader = new GenericFastaInputStreamReader(new FileInputStream(inputfile), simple_parser.getFormatDefinition());
				GenericEntry seq = null;
				while ((seq = sequence_file_reader.next()) != null) {
					FastaSequence fasta_seq = simple_parser.parseEntry(seq.getContent(), true);
					filtering_writer.write(fasta_seq);                
				}
				sequence_file_reader.close();
			}
			
			// The writer is closed once, after all inputs, so the sequences of every input file
			// land in the same output files.
			filtering_writer.close();            
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return e.getMessage();
		} catch (GenericEntryReaderException e) {
			e.printStackTrace();
			return e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			// Unexpected failures return toString, which keeps the exception type even when the
			// message is null.
			return e.toString();
		}

		return null;
	}
	
	public String getCommandName() {
		return COMMAND_NAME;
	}

	public String toString() {
		return "Finds for all sequences the polymers.";
	}

	protected Options getCommandSpecificOptionsImplementation() {
		Options finder_options = new Options();
		Option option = null;

		option = new Option("O","outputfile", true, "path to the outputfile");
		option.setRequired(true);
		finder_options.addOption(option);
				
		option = new Option("p","polymerfinderfile", true, "path to the outputfile of the polymer finder");
		option.setRequired(true);
		finder_options.addOption(option);
		
		option = new Option("i","inputfile", true, "path to the inputfile");
		option.setRequired(true);
		finder_options.addOption(option);
	
		option = new Option("mi","minlength", true, "minlength of sequences");
		option.setRequired(false);
		finder_options.addOption(option);
		
		option = new Option("pl","polylength", true, "length of polymer to register");
		option.setRequired(false);
		finder_options.addOption(option);

		return finder_options;
	}

	@Override
	protected String initializeCommandImplementation(CommandLine command, Options parameters) {
		// No setup is needed before execution, so this reports no error.
		return null;
	}
	
	public String checkParameters(CommandLine command) {
		// This makes no checks of its own; the output, polymer and input file options are marked
		// required in the option set.
		return null;
	}


}
