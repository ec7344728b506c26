package at.ixdavan.genome.biojava.cli.cmd.seq.fastq.converter;

import at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fastq.FastqParserFactory;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.GenericFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.converter.FastqConverter;
import at.ixdavan.genome.biojava.seq.fastq.converter.Illumina2SangerConverter;
import at.ixdavan.genome.biojava.seq.fastq.converter.Solexa2SangerConverter;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.manipulator.ManipulatingBioSequenceOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * <p>
 * This command runs {@link FastqConverter}-implementations from the command
 * line.
 * </p>
 * 
 * <p>
 * Besides a path to an input file the user may choose which fastq converter is
 * to be used (default: Illumina).
 * </p>
 * 
 * <p>
 * Path to an output/result file must be defined as well.
 * </p>
 * 
 * <p>
 * The result file will have the ".gz" suffix e.g. myResult.fastq.gz instead of
 * myResult.fastq
 * </p>
 */
public class FastqConverterCommand extends AbstractPipelineCommand {

	@Override
	public String toString() {
		return "Converts Illumina or Solexa fastq qualities to Sanger qualities";
	}

	/**
	 * The fastq.gz file suffix
	 */
	private static final String GZIP_SUFFIX = ".gz";

	/**
	 * Command name
	 */
	public final static String CMD_NAME = "FastqConverter";

	/**
	 * Define the Solexa fastq variant
	 */
	private final static String SOLEXA_FMT = "Solexa";

	/**
	 * Define the Illumina fastq variant
	 */
	private final static String ILLUMINA_FMT = "Illumina";

	/**
	 * Input file option large
	 */
	public final static String OPTL_INPUTFILE = "inputfile";

	/**
	 * Input file option short
	 */
	public final static String OPTS_INPUTFILE = "i";

	/**
	 * Output/Result file option large
	 */
	public final static String OPTL_OUTPUTFILE = "outputfile";

	/**
	 * Output/Result file option short
	 */
	public final static String OPTS_OUTPUTFILE = "o";

	/**
	 * Conversion source type
	 */
	public final static String OPTL_SOURCETYPE = "convert-from";

	/**
	 * Input short source type - types could be: Illumina or Solexa
	 */
	public final static String OPTS_SOURCETYPE = "cf";

	/**
	 * Default constructor
	 */
	public FastqConverterCommand() {
		super(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand#getCommandName
	 * ()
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
		Options options = new Options();

		// Input option definition
		Option option = new Option(OPTS_INPUTFILE, OPTL_INPUTFILE, true,
				"Path to fastq inputfile.");

		option.setRequired(true);
		options.addOption(option);

		// Output option definition
		// Output file must be named <name>.fastq.gz
		// as a ".gz" suffix is append.. it makes sense to give only ".fastq" as
		// output
		option = new Option(OPTS_OUTPUTFILE, OPTL_OUTPUTFILE, true,
				"Path to the converted and gzipped fastq file.");

		option.setRequired(true);
		options.addOption(option);

		// Source type option definition
		option = new Option(
				OPTS_SOURCETYPE,
				OPTL_SOURCETYPE,
				true,
				"Format of the fastq inputfile (either illumina or solexa, default value: illumina).");

		option.setRequired(false);
		options.addOption(option);

		return options;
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

		File inputFile = getParameterFile(command, OPTL_INPUTFILE);

		String convertedFilename = command.getOptionValue(OPTL_OUTPUTFILE);

		// add gzip file extension
		if (!convertedFilename.endsWith(GZIP_SUFFIX)) {
			convertedFilename += GZIP_SUFFIX;
		}

		// Illumina is the default; Solexa is chosen only when the option matches "Solexa" ignoring
		// case. checkParameters has already rejected any other value.
		FastqConverter converter = new Illumina2SangerConverter();

		if (command.hasOption(OPTL_SOURCETYPE)
				&& SOLEXA_FMT.equalsIgnoreCase(command
						.getOptionValue(OPTL_SOURCETYPE))) {
			converter = new Solexa2SangerConverter();
		}

		File outputFile = new File(convertedFilename);

		if (outputFile == null || outputFile.isDirectory()) {
			return "Invalid outputfile " + convertedFilename + " specified";
		}

		// Only the file name is kept, so any directory given in the output path is dropped. It is
		// replaced by the "outputdirectory" option when present; otherwise the file is written to
		// the working directory.
		String outputname = outputFile.getName();
		if (command.hasOption("outputdirectory")) {
			outputname = command.getOptionValue("outputdirectory")
					+ File.separator + outputname;
		}

		try {
			// The parser is chosen from the file content, independently of the convert-from
			// option, which only selects the quality conversion applied on write.
			GenericFastqParser fastqParser = FastqParserFactory
					.determineFastqFormat(inputFile);

			String current_line = null;
			GenericEntry currentSequence = null;

			ManipulatingBioSequenceOutputStream<FastqSequence> outputStream = new ManipulatingBioSequenceOutputStream<FastqSequence>(
					new FastqSequenceOutputStream(new GZIPOutputStream(
							new FileOutputStream(outputname))));

			// Every sequence written through this stream is first passed through the converter.
			outputStream.addOutputManipulator(converter);

			FastqReader inputFileReader = new FastqReader(inputFile);

			FastqSequence sequence = null;

			printMessage("\tProgress:");
			long seq_counter = 0l;

			while ((currentSequence = inputFileReader.next()) != null) {

				current_line = currentSequence.getContent();

				sequence = fastqParser.parseEntry(current_line, true);

				outputStream.write(sequence);

				// update progress
				if ((seq_counter++) % 10000 == 0) {
					if (!isQuiet()) {
						System.out.print(".");
					}
				}
			}

			printMessage("\tdone\n");

			inputFileReader.close();
			// Closing the output stream flushes the GZIPOutputStream and writes its trailer;
			// without it the gzip file is incomplete.
			outputStream.close();

		} catch (Exception e) {
			// Any failure, including format detection or parsing, is returned as the command's
			// error message.
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}

		return null;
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
		String fileCheck = checkFileValidityOfFileParameter(command,
				OPTL_INPUTFILE);
		if (fileCheck != null) {
			return fileCheck;
		}

		// When the option is absent it passes; when present it must be Illumina or Solexa,
		// compared ignoring case.
		if (command.hasOption(OPTL_SOURCETYPE)
				&& !(ILLUMINA_FMT.equalsIgnoreCase(command
						.getOptionValue(OPTL_SOURCETYPE)) || SOLEXA_FMT
						.equalsIgnoreCase(command.getOptionValue(OPTL_SOURCETYPE)))) {
			return "Invalid source format type given: "
					+ command.getOptionValue(OPTL_SOURCETYPE);
		}

		return null;
	}

}
