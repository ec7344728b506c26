/*
 * Copies from a plain fastq file the entries whose headers are named in an index file into a
 * gzipped fastq file. checkParameters validates both input files, then rejects a gzipped sequence
 * file by trying to read a gzip header from it. executeCommandImplementation appends ".gz" to the
 * output name and prefixes the output directory if one is set. It then hands a FastqReader on the
 * sequence file, the index file and a gzip-wrapped fastq writer to BioSequenceGrep, which does the
 * matching. Each method reports problems as a returned message, with null meaning success.
 */
package at.ixdavan.genome.biojava.cli.cmd.seq.fastq;

import at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.SimpleFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.BioSequenceGrep;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class FastqGrepCommand extends AbstractPipelineCommand {

	@Override
	public String toString() {
		return "Copies the fastq entries whose headers are listed in an index file into a gzipped fastq file";
	}

	private static final String GZIP_SUFFIX = ".gz";

	public final static String CMD_NAME = "FASTQ_GREP";
	public final static String OPTL_INDEX = "bsg-index";
	public final static String OPTS_INDEX = "bsgi";
	public final static String OPTL_SEQUENCE = "bsg-sequence";
	public final static String OPTS_SEQUENCE = "bsgs";
	public final static String OPTL_OUTPUT = "bsg-output";
	public final static String OPTS_OUTPUT = "bsgo";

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

		// Index option definition
		Option opt = new Option(OPTS_INDEX, OPTL_INDEX, true,
				"File path to headers to be grepped.");
		opt.setRequired(true);
		opts.addOption(opt);

		opt = new Option(OPTS_SEQUENCE, OPTL_SEQUENCE, true,
				"File path to fastq file.");
		opt.setRequired(true);
		opts.addOption(opt);

		opt = new Option(OPTS_OUTPUT, OPTL_OUTPUT, true, "Output file path.");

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
		// Long option names are used here and short ones in checkParameters; commons-cli resolves
		// either to the same option.
		File seqFile = getParameterFile(command, OPTL_SEQUENCE);
		File idxFile = getParameterFile(command, OPTL_INDEX);

		// The output option is required, so parsing ensures a value is present.
		String outputFilename = command.getOptionValue(OPTL_OUTPUT);

		// For example, "hits.fastq" becomes "hits.fastq.gz", while "hits.fastq.gz" is left as is.
		if (!outputFilename.endsWith(GZIP_SUFFIX)) {
			outputFilename += GZIP_SUFFIX;
		}

		File outputFile = new File(outputFilename);

		// The directory test is made on the name as given, before the output directory is prefixed
		// below.
		if (outputFile == null || outputFile.isDirectory()) {
			return "Invalid outputfile " + outputFilename + " specified";
		}

		String outputdir = "";

		// Without an output directory the prefix stays empty, and the name is resolved against the
		// working directory.
		if (this.getOutputDirectory() != null)
			outputdir = this.getOutputDirectory() + File.separator;

		try {
			FastqReader reader = new FastqReader(seqFile, new SimpleFastqParser());
			// Concatenating with a File uses its path string; writes pass through GZIP, so the
			// content matches the appended suffix.
			FastqSequenceOutputStream os = new FastqSequenceOutputStream(
					new GZIPOutputStream(new FileOutputStream(outputdir
							+ outputFile)));
			// The quiet flag is read from the command line and passed on to the grep.
			BioSequenceGrep<FastqSequence> fqGrep = new BioSequenceGrep<FastqSequence>(
					reader, seqFile, command.hasOption("quiet"));
			fqGrep.grep(idxFile, os);
		} catch (FileNotFoundException e) {
			return e.getMessage();
		} catch (GenericEntryReaderException e) {
			return e.getMessage();
		} catch (IOException e) {
			return e.getMessage();
		} catch (Exception e) {
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}

		return null;
	}

	public FastqGrepCommand() {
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
		// Both files are checked for validity before the gzip probe, so the probe only opens a
		// file that passed these checks.
		String error = checkFileValidityOfFileParameter(command, OPTS_INDEX);

		if (error != null) {
			return error;
		}

		error = checkFileValidityOfFileParameter(command, OPTS_SEQUENCE);

		if (error != null) {
			return error;
		}

		// The GZIPInputStream constructor reads the stream header and throws an IOException when
		// the gzip magic bytes are missing, so success here means the input is gzipped and is
		// refused.
		try {
			new GZIPInputStream(new FileInputStream(new File(command
					.getOptionValue(OPTS_SEQUENCE))));
			return "FastqGrepCommand does not support gzipped file as sequence input";
		} catch (IOException e) {
			// as it not a zip file we ok here...
			return null;
		}

	}

}
