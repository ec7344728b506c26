package at.ixdavan.genome.biojava.cli.cmd.seq.fastq.converter;

import at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;
import at.ixdavan.genome.biojava.seq.fastq.converter.FastqFromFastaConverter;
import at.ixdavan.genome.biojava.seq.fastq.converter.FastqFromFastaConverterInterface;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Merges a fasta sequence file and a fasta-formatted quality file into one gzipped fastq file.
 */
public class Fasta2FastqConverterCommand extends AbstractPipelineCommand {

	@Override
	public String toString() {
		return "Merges a fasta sequence file and a fasta quality file into a gzipped fastq file";
	}

	/**
	 * The name of the command
	 */
	public final static String CMD_NAME = "FASTA2FASTQ";

	/**
	 * The long option name for the fa(sta) input file
	 */
	public final static String OPTL_FAFILE = "fa2fq-fai";

	/**
	 * The short option id for the fa(sta) input file
	 */
	public final static String OPTS_FAFILE = "fa2fqfai";

	/**
	 * The long option name for the quality input file
	 */
	public final static String OPTL_QUALFILE = "fa2fq-qui";

	/**
	 * The short option id for the quality input file
	 */
	public final static String OPTS_QUALFILE = "fa2fqqui";

	/**
	 * The long option name for the output/result file
	 */
	public final static String OPTL_OUTPUTFILE = "fa2fq-o";

	/**
	 * The short option id for output/result file
	 */
	public final static String OPTS_OUTPUTFILE = "fa2fqo";

	/*
	 * (non-Javadoc)
	 * 
	 * @see at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand#
	 * getCommandName()
	 */
	@Override
	public String getCommandName() {
		return CMD_NAME;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand#getCommandSpecificOptionsImplementation
	 * ()
	 */
	@Override
	protected Options getCommandSpecificOptionsImplementation() {
		Options opts = new Options();

		// Define the input fa(sta) file
		Option opt = new Option(OPTS_FAFILE, OPTL_FAFILE, true,
				"Fasta input file.");
		opt.setRequired(true);
		opts.addOption(opt);

		// Define the input qual(ity) file
		opt = new Option(OPTS_QUALFILE, OPTL_QUALFILE, true,
				"Quality input file.");
		opt.setRequired(true);
		opts.addOption(opt);

		// Define the output file
		// fastq.gz needs binary streams.. so ".gz" is automatically appended to
		// the file path
		opt = new Option(OPTS_OUTPUTFILE, OPTL_OUTPUTFILE, true,
				"Gzipped result file.");

		opt.setRequired(true);
		opts.addOption(opt);

		return opts;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand#initializeCommandImplementation
	 * (org.apache.commons.cli.CommandLine,
	 * org.apache.commons.cli.Options)
	 */
	@Override
	protected String initializeCommandImplementation(CommandLine command,
			Options parameters) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand#executeCommandImplementation
	 * (org.apache.commons.cli.CommandLine,
	 * org.apache.commons.cli.Options)
	 */
	@Override
	protected String executeCommandImplementation(CommandLine command,
			Options parameters) {

		InputStream is;
		InputStream qs;
		GZIPOutputStream os;

		String outputFilename = command.getOptionValue(OPTL_OUTPUTFILE);

		// add gzip file extension
		if (!outputFilename.endsWith(".gz")) {
			outputFilename += ".gz";
		}

		File outputFile = new File(outputFilename);

		if (outputFile == null || outputFile.isDirectory()) {
			return "Invalid outputfile " + outputFilename + " specified";
		}

		try {
			is = new FileInputStream(getParameterFile(command, OPTL_FAFILE));
			qs = new FileInputStream(getParameterFile(command, OPTL_QUALFILE));

			os = new GZIPOutputStream(new FileOutputStream(outputFile));

			// The quiet flag comes from the shared "quiet" option of the pipeline.
			FastqFromFastaConverterInterface converter = new FastqFromFastaConverter(
					new SimpleFastaSequenceParser(),
					command.hasOption("quiet"));

			// Both inputs are read with the same fasta format definition because the quality
			// scores are stored as fasta records; the converter pairs sequence and score entries.
			GenericEntryReader<FastaSequence> fastaEntryReader = new GenericEntryReader<FastaSequence>(
					is, new FastaFormatDefinition());
			GenericEntryReader<FastaSequence> scoreEntryReader = new GenericEntryReader<FastaSequence>(
					qs, new FastaFormatDefinition());

			FastqSequenceOutputStream writer = new FastqSequenceOutputStream(os);

			converter.convert(fastaEntryReader, scoreEntryReader, writer);

			// Closing the writer must happen after conversion; closing the GZIPOutputStream writes
			// the gzip trailer, and without it the output is not a complete gzip file.
			fastaEntryReader.close();
			scoreEntryReader.close();
			writer.close();

		} catch (FileNotFoundException e) {
			return e.getMessage();
		} catch (GenericEntryReaderException e) {
			return e.getMessage();
		} catch (Exception e) {
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}

		return null;
	}

	public Fasta2FastqConverterCommand() {
		super(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand#checkParameters
	 * (org.apache.commons.cli.CommandLine)
	 */
	@Override
	public String checkParameters(CommandLine command) {

		// Only the two input files are checked here; the output path is validated in
		// executeCommandImplementation.
		String error = checkFileValidityOfFileParameter(command, OPTL_FAFILE);

		// Sequence file not valid
		if (error != null) {
			return error;
		}

		error = checkFileValidityOfFileParameter(command, OPTL_QUALFILE);

		// Quality file not valid
		if (error != null) {
			return error;
		}

		return null;
	}

}
