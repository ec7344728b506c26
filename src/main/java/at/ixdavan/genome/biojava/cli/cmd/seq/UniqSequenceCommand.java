/*
 * Finds sequences that occur more than once in a FASTA file and writes one record per distinct
 * sequence. The execute method picks a parser (from the accession pattern option, by format
 * detection, or a Roche 454 fallback), then reads the entries one by one. It groups them in a map
 * keyed by the residue string, so each later entry with the same sequence only adds its accession
 * to the first entry's record. After the whole input is read, the map is written out, and each
 * record gets its sequence back from its key. Errors come back as message strings, and null means
 * success.
 */
package at.ixdavan.genome.biojava.cli.cmd.seq;

import at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaParserChooser;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;
import at.ixdavan.genome.biojava.seq.fasta.UniqSequence;
import at.ixdavan.genome.biojava.seq.fasta.parser.Roche454SequenceParser;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class UniqSequenceCommand extends AbstractPipelineCommand {

	public static final String COMMAND_NAME = "IGB_UNIQ";

	@Override
	public String toString() {
		return "Extracts from a fasta file the seqences which are duplicates";
	}

	@Override
	public String checkParameters(CommandLine command) {
		// Only the sequence file is checked here, and the result is returned whether or not it is
		// null.
		String result = checkFileValidityOfFileParameter( command, "s" );
		if (result != null) return result;
		
		return result;
	}

	@Override
	protected String executeCommandImplementation(CommandLine command,
			Options parameters) {
		
		// Sets the label the report uses for the units it counts.
		report_.setProcessingUnitsDescription("Sequences");

		File sequence_file = getParameterFile( command, "s" );
		if( sequence_file == null ) return "Do hot's wos ;-), des Inputfile hot koan Lagg!";

		String output_filename = this.getOutputDirectory() + File.separator + command.getOptionValue("r");
		// The resultfile option is optional at parse time but required here; without it the method
		// returns before any file is opened.
		if( !command.hasOption("r") ) return "Mandatory outputfile is not specified";
		
		File output_file = new File( output_filename );
		if( output_file == null || output_file.isDirectory() ) return "Invalid outputfile " + output_filename + " specified";
		
		// quiet is fixed to true here and not read from the command line, so the progress dots
		// below are not printed.
		boolean quiet = true;
		
		String accession_pattern = command.getOptionValue( "a" );

		System.out.println("Reading sequence file: " + sequence_file.getAbsolutePath() );
		GenericFastaParser sequence_parser;
		
		// A given accession pattern is passed as both parser arguments; the format is detected
		// from the file only when no pattern is given.
		if( accession_pattern != null ) {
			sequence_parser = new GenericFastaParser( accession_pattern, accession_pattern );
		} else {
			try {
				// If detection fails for any reason, the Roche 454 parser is used and the stack
				// trace is printed, so reading still goes on.
				sequence_parser = 
					FastaParserChooser.determineFastaFormat( sequence_file );
			} catch (Exception e) {
				sequence_parser = new Roche454SequenceParser();
				e.printStackTrace();
			}
		}

		GenericEntry current_sequence = null;
		
		try {
			FastaSequenceOutputStream output_stream = new FastaSequenceOutputStream( new FileOutputStream (output_file));
			GenericEntryReader<FastaSequence> sequence_file_reader = new GenericEntryReader<FastaSequence>( sequence_file, sequence_parser );
			
			System.out.print("\tProgress:");
			long seq_counter = 0l;
			
			// Keys are full sequence strings, so two entries fall together only when their
			// sequences match exactly, case included.
			HashMap<String,UniqSequence> uniq_sequence_map = new HashMap<String,UniqSequence>();
			UniqSequence u_seq = null;
				
			FastaSequence parsed_sequence = null;
			
			while ((current_sequence = sequence_file_reader.next()) != null) {
				
				// The reader returns raw entry text, which is parsed here with the same parser
				// that was handed to the reader.
				parsed_sequence = sequence_parser.parseEntry(current_sequence.getContent(), true);
				
				u_seq = null;
				
				if( ( u_seq = uniq_sequence_map.get( parsed_sequence.getSequence() ) ) == null ) {
					
					// The first entry seen for a sequence supplies the header and main accession;
					// the sequence field stays null and is filled in from the key before writing.
					u_seq = new UniqSequence( parsed_sequence.getHeader(), null, parsed_sequence.getAccession() );
					uniq_sequence_map.put( parsed_sequence.getSequence(), u_seq );
				
				} else {

					// For example, if accessions A, B and C all carry ACGT, the record created for
					// A collects B and C as duplicates.
					u_seq.addDuplicateAccession( parsed_sequence.getAccession() );
					uniq_sequence_map.put( parsed_sequence.getSequence(), u_seq );
				}
				
				// update progress
				if ((seq_counter++) % 10000 == 0) {
					if( !quiet ) { System.out.print("."); }
				}
				
			}
			
			// HashMap iteration order is unspecified, so the output records do not follow the
			// input order.
			for( String key: uniq_sequence_map.keySet() ) {
				
				u_seq = uniq_sequence_map.get( key );
				
				u_seq.setSequence( key );
				
				output_stream.write( u_seq );
			}
			
	        System.out.println( "\tdone" );
	        output_stream.close();
	        
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "File not found: " + e.getMessage();
		}catch (GenericEntryReaderException e) {
			e.printStackTrace();
			return "Error reading sequence file: " + e.getMessage();
		}catch (Exception e) {
			e.printStackTrace();
			return "Error processing sequence file: " + e.getMessage();
		}

		return null;
	}

	@Override
	public String getCommandName() {
		return COMMAND_NAME;
	}

	@Override
	protected Options getCommandSpecificOptionsImplementation() {
		
		Options extract_options = new Options();
		
		// Only the sequence file is marked required at parse time; checkParameters then checks
		// that it is a valid file.
		Option option = new Option("s", "sequencefile", true, "path to the sequence inputfile");
		option.setRequired( true );
		extract_options.addOption( option );
		
		option = new Option("r", "resultfile", true, "name of the resultfile in the outputdirectory");
		option.setRequired( false );
		extract_options.addOption( option );
		
		option = new Option("a", "accession", true, "accession pattern");
		option.setRequired( false );
		extract_options.addOption( option );
		
		return extract_options;
	}

	@Override
	protected String initializeCommandImplementation(CommandLine command,
			Options parameters) {
		return null;
	}

}
