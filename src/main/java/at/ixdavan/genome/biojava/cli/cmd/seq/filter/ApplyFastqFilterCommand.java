/*
 * Reads one fastq file, or a pair of them, and writes every parsed read through a chain of length,
 * N and quality filters into gzip-compressed output. executeCommandImplementation picks the
 * single-end or paired-end path from the ff-pe flag. Each path resolves the output names, prefixes
 * the pipeline output directory and adds the requested filters in the order min length, max
 * length, N, quality. It then streams every record through and closes the reader and the output.
 * Unless skip-trace is set, each filter also gets a gzip trace file for the reads it rejects and a
 * plain log file. Failures come back as message strings, and null means success.
 */
package at.ixdavan.genome.biojava.cli.cmd.seq.filter;

import at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fastq.FastqParserFactory;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.GenericFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.filter.FastqQualityFilter;
import at.ixdavan.genome.biojava.seq.fastq.filter.FilteringPEFastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.filter.PEFastqQualityFilter;
import at.ixdavan.genome.biojava.seq.fastq.filter.PEFastqSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.fastq.filter.PEFastqSequenceNFilter;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.fastq.reader.PEFastqReader;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceNFilter;
import at.ixdavan.genome.biojava.seq.io.filter.FilteringBioSequenceOutputStream;
import at.ixdavan.genome.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Pipeline command that turns command-line options into filter objects and runs them. Any error is
 * reported as a returned string rather than a thrown exception.
 */
public class ApplyFastqFilterCommand extends AbstractPipelineCommand {

	@Override
	public String toString() {
		return "Applies length, N and quality filters to single-end or paired-end fastq files";
	}
	
	/**
	 * Appended to output and trace file names that lack it, because every output here is written
	 * through a GZIPOutputStream.
	 */
	private final static String GZIP_SUFFIX = ".gz";
	
	public final static String CMD_NAME = "ApplyFastqFilter";
	
	/**
	 * Each option has a long (OPTL_) and a short (OPTS_) name. The code looks options up by the
	 * long name, which Commons CLI resolves for options registered with both names.
	 */
	public final static String OPTL_INPUTFILE = "inputfile";
	public final static String OPTS_INPUTFILE = "i";
	
	public final static String OPTL_INPUTFILE2 = "inputfile2";
	public final static String OPTS_INPUTFILE2 = "i2";
	
	public final static String OPTL_OUTPUTFILE = "outputfile";
	public final static String OPTS_OUTPUTFILE = "o";
	
	public final static String OPTL_OUTPUTFILE2 = "outputfile2";
	public final static String OPTS_OUTPUTFILE2 = "o2";
	
	public final static String OPTL_FILTER_N = "nmax";
	public final static String OPTS_FILTER_N = "N";
	
	public final static String OPTL_FILTER_N_FILE = "nmaxfile";
	public final static String OPTS_FILTER_N_FILE = "nmaxf";
	
	public final static String OPTL_FILTER_N_FILE2 = "nmaxfile2";
	public final static String OPTS_FILTER_N_FILE2 = "nmaxf2";
	
	public final static String OPTL_FILTER_L_MIN = "minl";
	public final static String OPTS_FILTER_L_MIN = "m";
	
	public final static String OPTL_FILTER_L_MIN_FILE = "minlfile";
	public final static String OPTS_FILTER_L_MIN_FILE = "minlf";
	
	public final static String OPTL_FILTER_L_MIN_FILE2 = "minlfile2";
	public final static String OPTS_FILTER_L_MIN_FILE2 = "minlf2";
	
	public final static String OPTL_FILTER_L_MAX = "maxl";
	public final static String OPTS_FILTER_L_MAX = "M";
	
	public final static String OPTL_FILTER_L_MAX_FILE = "maxlfile";
	public final static String OPTS_FILTER_L_MAX_FILE = "maxlf";
	
	public final static String OPTL_FILTER_L_MAX_FILE2 = "maxlfile2";
	public final static String OPTS_FILTER_L_MAX_FILE2 = "maxlf2";
	
	/**
	 * The quality value and its allowed frequency work as a pair, and checkParameters rejects a
	 * command line that sets only one of them.
	 */
	public final static String OPTL_FILTER_QUAL = "ff-qv";
	public final static String OPTS_FILTER_QUAL = "ffqv";
	
	public final static String OPTL_FILTER_QUAL_FREQ = "ff-qf";
	public final static String OPTS_FILTER_QUAL_FREQ = "ffqf";
	
	public final static String OPTL_FILTER_QUAL_FILE = "ffqvfile";
	public final static String OPTS_FILTER_QUAL_FILE = "ffqvf";
	
	public final static String OPTL_FILTER_QUAL_FILE2 = "ffqvfile2";
	public final static String OPTS_FILTER_QUAL_FILE2 = "ffqvf2";
	
	/**
	 * Turns off the trace outputs of every filter: getTraceFile and getTraceLogFile return null,
	 * and the filters receive trace=false.
	 */
	public final static String OPTL_SKIP_TRACE = "skip-trace";
	public final static String OPTS_SKIP_TRACE = "skip";
	
	public final static String OPTL_FILTER_PE = "ff-pe";
	public final static String OPTS_FILTER_PE = "ffpe";
	
	public ApplyFastqFilterCommand() {
		super(false);
	}
	
	@Override
	public String getCommandName() {
		return CMD_NAME;
	}
	
	/**
	 * Only the first input and first output are required at parse time. The second input and
	 * output are enforced by checkParameters when ff-pe is set.
	 */
	@Override
	protected Options getCommandSpecificOptionsImplementation() {
		Options filterOptions = new Options();
		
		Option option = new Option(OPTS_INPUTFILE, OPTL_INPUTFILE, true, "Path to the fastq inputfile.");
		option.setRequired(true);
		filterOptions.addOption(option);
		option = new Option(OPTS_OUTPUTFILE, OPTL_OUTPUTFILE, true, "Path to the filtered fastq outputfile.");
		option.setRequired(true);
		filterOptions.addOption(option);
		option = new Option(OPTS_INPUTFILE2, OPTL_INPUTFILE2, true, "Path to the 2nd fastq inputfile, " +
				"only needed if filter should be applied on paired end data.");
		filterOptions.addOption(option);
		option = new Option(OPTS_OUTPUTFILE2, OPTL_OUTPUTFILE2, true, "Path to the 2nd fastq outputfile, " +
				"only needed if filter should be applied on paired end data.");
		filterOptions.addOption(option);
		
		option = new Option(OPTS_FILTER_N, OPTL_FILTER_N, true, "Maximum amount of allowed Ns in a sequence. " +
				"Doubles between 0 and 1 are treated as percent, otherwise integers (=total amount of Ns) are expected.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_N_FILE, OPTL_FILTER_N_FILE, true, "File for outsorted N sequences.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_N_FILE2, OPTL_FILTER_N_FILE2, true, "File for 2nd PE outsorted N sequences.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_L_MIN, OPTL_FILTER_L_MIN, true, "Minimal length of a sequence.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_L_MIN_FILE, OPTL_FILTER_L_MIN_FILE, true, "File for outsorted sequences with less than m bases.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_L_MIN_FILE2, OPTL_FILTER_L_MIN_FILE2, true, "File for 2nd PE outsorted sequences with less than m bases.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_L_MAX, OPTL_FILTER_L_MAX, true, "Maximal length of a sequence.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_L_MAX_FILE, OPTL_FILTER_L_MAX_FILE, true, "File for outsorted sequences with more than M bases.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_L_MAX_FILE2, OPTL_FILTER_L_MAX_FILE2, true, "File for 2nd PE outsorted sequences with more than M bases.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_QUAL, OPTL_FILTER_QUAL, true, "Numerical quality value to be filtered.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_QUAL_FREQ, OPTL_FILTER_QUAL_FREQ, true, "Maximum amount of allowed values of the specified quality value in the read. " +
				"Doubles between 0 and 1 are treated as percent, otherwise integers (=total amount of Ns) are expected.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_QUAL_FILE, OPTL_FILTER_QUAL_FILE, true, "File for outsorted quality value reads.");
		filterOptions.addOption(option);
		option = new Option(OPTS_FILTER_QUAL_FILE2, OPTL_FILTER_QUAL_FILE2, true, "File for 2nd PE outsorted quality value reads.");
		filterOptions.addOption(option);
		
		option = new Option(OPTS_SKIP_TRACE, OPTL_SKIP_TRACE, false, "Skip writing intermediate failed sequence outputs.");
		filterOptions.addOption(option);

		option = new Option(OPTS_FILTER_PE, OPTL_FILTER_PE, false, "Apply filter on paired end data.");
		filterOptions.addOption(option);
		return filterOptions;
	}

	
	/**
	 * Returning null reports that initialization succeeded.
	 */
	@Override
	protected String initializeCommandImplementation(CommandLine command,
			Options parameters) {
				
		// no initialization needed
		
		return null;
	}
	
	/**
	 * The ff-pe flag alone decides the mode. Without it, the second input and output options are
	 * ignored.
	 */
	@Override
	protected String executeCommandImplementation(CommandLine command,
			Options parameters) {
		
		if (command.hasOption(OPTL_FILTER_PE)) {
			return filterPE(command, parameters);
		}
		else {
			return filterSE(command, parameters);
		}
	}
		
	/**
	 * Single-end path: one reader, one filtered output chain, and one trace file plus one log per
	 * active filter.
	 */
	private String filterSE(CommandLine command, Options parameters) {
		File sequenceFile = getParameterFile(command, OPTL_INPUTFILE);
		String outputFilename = command.getOptionValue(OPTL_OUTPUTFILE);
		File outputFile = getOutputFile(outputFilename);
		
		// The output name has already been given a .gz suffix, so this rejects a path that, with
		// .gz added, names an existing directory.
		if (outputFile != null && !outputFile.isDirectory()) {	
		
			boolean trace = true;
			if (command.hasOption(OPTL_SKIP_TRACE)) trace = false;
			
			try {
				GenericFastqParser fastqParser = FastqParserFactory.determineFastqFormat(sequenceFile);

				GenericEntry currentSequence = null;
				
				// Empty when no output directory is set, so names are used as given. For example,
				// directory /data and output reads.fq give /data/reads.fq.gz on a system whose
				// separator is /.
				String outputdir = "";
				if (this.getOutputDirectory() != null)
					outputdir = this.getOutputDirectory() + File.separator;
				
				// The chain is FileOutputStream, then gzip, then fastq formatting, then the filter
				// wrapper. GZIPOutputStream writes its trailer only on finish or close, so the
				// file is complete only once this chain is closed.
				FilteringBioSequenceOutputStream<FastqSequence> outputStream = 
					new FilteringBioSequenceOutputStream<FastqSequence>(
							new FastqSequenceOutputStream(new GZIPOutputStream(
									new FileOutputStream(outputdir + outputFile))));
				
				// Filters are added in a fixed order: min length, max length, N, quality. Each
				// filter gets its own trace stream and log, and both are null under skip-trace.
				if (command.hasOption(OPTL_FILTER_L_MIN)) {
					// Uses the minlfile value if given. Otherwise the trace name is derived from
					// the output filename with the suffix _min_length_filter.fq.gz.
					GZIPOutputStream minFilterOS = getTraceFile(command, outputFilename, OPTL_FILTER_L_MIN_FILE, "_min_length_filter.fq.gz", outputdir);
					FileOutputStream logOS = getTraceLogFile(command, outputFilename, "_minl.log", outputdir);
					BioSequenceLengthFilter<FastqSequence> minFilter =
						new BioSequenceLengthFilter<FastqSequence>(
							new FastqSequenceOutputStream(minFilterOS),
							logOS,
							trace,
							getParameterInt(command, OPTL_FILTER_L_MIN),
							BioSequenceLengthFilter.LENGTH_IS.MINIMUM);
					outputStream.addFilter(minFilter);
				}
				
				if (command.hasOption(OPTL_FILTER_L_MAX)) {
					GZIPOutputStream maxFilterOS = getTraceFile(command, outputFilename, OPTL_FILTER_L_MAX_FILE, "_max_length_filter.fq.gz", outputdir);
					FileOutputStream logOS = getTraceLogFile(command, outputFilename, "_maxl.log", outputdir);
					BioSequenceLengthFilter<FastqSequence> maxFilter =
						new BioSequenceLengthFilter<FastqSequence>(
							new FastqSequenceOutputStream(maxFilterOS),
							logOS,
							trace,
							getParameterInt(command, OPTL_FILTER_L_MAX),
							BioSequenceLengthFilter.LENGTH_IS.MAXIMUM);
					outputStream.addFilter(maxFilter);	
				}
				
				if (command.hasOption(OPTL_FILTER_N)) {
					GZIPOutputStream nFilterOS = getTraceFile(command, outputFilename, OPTL_FILTER_N_FILE, "_n_max_filter.fq.gz", outputdir);
					FileOutputStream logOS = getTraceLogFile(command, outputFilename, "_nmax.log", outputdir);
					BioSequenceNFilter<FastqSequence> nFilter = null;
					// The threshold is parsed as an integer first, then as a double, and falls
					// back to -1. For example, "5" gives int 5, "0.1" and "5.0" go to the double
					// constructor, and "abc" gives -1.
					String value = command.getOptionValue(OPTL_FILTER_N);
					try {
						nFilter = new BioSequenceNFilter<FastqSequence>(
							new FastqSequenceOutputStream(nFilterOS),
							logOS,
							trace,
							Integer.parseInt(value));
					}
					catch(NumberFormatException ei) {
						try {
							nFilter = new BioSequenceNFilter<FastqSequence>(
								new FastqSequenceOutputStream(nFilterOS),
								logOS,
								trace,
								Double.parseDouble(value));
						}
						catch (NumberFormatException ed) {
							nFilter = new BioSequenceNFilter<FastqSequence>(
								new FastqSequenceOutputStream(nFilterOS),
								logOS,
								trace,
								-1);	
						}
					}
					outputStream.addFilter(nFilter);	
				}
				
				if (command.hasOption(OPTL_FILTER_QUAL)) {
					GZIPOutputStream qualFilterOS = getTraceFile(command, outputFilename, OPTL_FILTER_QUAL_FILE, "_qual_filter.fq.gz", outputdir);
					FileOutputStream logOS = getTraceLogFile(command, outputFilename, "_qual.log", outputdir);
					FastqQualityFilter qualFilter = null;
					// The frequency goes through the same integer, double, -1 cascade, while the
					// quality value itself is read with getParameterInt. If ff-qf were absent,
					// value would be null. Integer.parseInt(null) throws NumberFormatException,
					// but Double.parseDouble(null) throws NullPointerException, which escapes to
					// the outer catch.
					String value = command.getOptionValue(OPTL_FILTER_QUAL_FREQ);
					try {
						qualFilter = new FastqQualityFilter(
							new FastqSequenceOutputStream(qualFilterOS),
							logOS,
							trace,
							getParameterInt(command, OPTL_FILTER_QUAL),
							Integer.parseInt(value));
					}
					catch(NumberFormatException ei) {
						try {
							qualFilter = new FastqQualityFilter(
								new FastqSequenceOutputStream(qualFilterOS),
								logOS,
								trace,
								getParameterInt(command, OPTL_FILTER_QUAL),
								Double.parseDouble(value));
						}
						catch (NumberFormatException ed) {
							qualFilter = new FastqQualityFilter(
								new FastqSequenceOutputStream(qualFilterOS),
								logOS,
								trace,
								getParameterInt(command, OPTL_FILTER_QUAL),
								-1);	
						}
					}
					outputStream.addFilter(qualFilter);	
				}
								
				// The parser was chosen once from this input file by FastqParserFactory and is
				// applied to the raw content of every entry the reader returns.
				FastqReader sequenceFileReader = new FastqReader(sequenceFile);

				printMessage("\tProgress:");
				long seq_counter = 0;
				while ((currentSequence = sequenceFileReader.next()) != null) {
					FastqSequence parsedSequence = fastqParser.parseEntry(currentSequence.getContent(), true);
					outputStream.write(parsedSequence);
				    // Post-increment means the check sees 0, 1, 2 and so on. A dot is printed
				    // before the counter advances for records 1, 10001, 20001 and so on, unless
				    // quiet mode is on.
				    if (seq_counter++ % 10000 == 0 && !isQuiet()) {
				    	System.out.print(".");
				    }
				}
				
				printMessage("\tdone\n");
				
				// Reader and output are closed only after the loop ends normally.
				sequenceFileReader.close();
				outputStream.close();
				
			} catch (Exception e) {
				// Any failure, including I/O and parse errors, becomes the returned message. If
				// the exception has no message, its toString is used instead.
				return e.getMessage() != null ? e.getMessage() : e.toString();
			}
		}
		else {
			// Reached when the resolved output path is an existing directory.
			return "Invalid outputfile " + outputFilename + " specified";
		}

		return null;
	}

	/**
	 * Paired-end path: reads both files in step, and a pair is written to both outputs or passed
	 * to the filters together.
	 */
	private String filterPE(CommandLine command, Options parameters) {
		File seqFile1 = getParameterFile(command, OPTL_INPUTFILE);
		File seqFile2 = getParameterFile(command, OPTL_INPUTFILE2);
		
		String o1Filename = command.getOptionValue(OPTL_OUTPUTFILE);
		String o2Filename = command.getOptionValue(OPTL_OUTPUTFILE2);
		boolean trace = true;
		if (command.hasOption(OPTL_SKIP_TRACE)) trace = false;
		
		File o1File = getOutputFile(o1Filename);
		
		// The first output is validated before the second is resolved, so an invalid first output
		// is reported even if the second is also invalid.
		if (o1File != null && !o1File.isDirectory()) {	
			
			File o2File = getOutputFile(o2Filename);
			
			// o2Filename must be present here: getOutputFile calls endsWith on it, and
			// checkParameters requires outputfile2 in paired mode.
			if (o2File != null && !o2File.isDirectory()) {	
		
				try {
					// The format is detected from the first file only, and the same parser is
					// handed to PEFastqReader for both files.
					GenericFastqParser fastqParser = FastqParserFactory.determineFastqFormat(seqFile1);
					FastqSequence[] currentSequence = null;
					
					String outputdir = "";
					if (this.getOutputDirectory() != null)
						outputdir = this.getOutputDirectory() + File.separator;
					
					// First mate goes to o1File and second mate to o2File, each through its own
					// gzip chain.
					FilteringPEFastqSequenceOutputStream outputStream = 
						new FilteringPEFastqSequenceOutputStream(
								new FastqSequenceOutputStream(new GZIPOutputStream(
										new FileOutputStream(outputdir + o1File))),
								new FastqSequenceOutputStream(new GZIPOutputStream(
										new FileOutputStream(outputdir + o2File))));
					
					if (command.hasOption(OPTL_FILTER_L_MIN)) {
						// Each mate gets its own trace file: mate 1 uses OPTL_FILTER_L_MIN_FILE
						// with o1Filename, mate 2 uses the *_FILE2 option with o2Filename.
						GZIPOutputStream minFilterOS1 = getTraceFile(command, o1Filename, OPTL_FILTER_L_MIN_FILE, "_min_length_filter.fq.gz", outputdir);
						GZIPOutputStream minFilterOS2 = getTraceFile(command, o2Filename, OPTL_FILTER_L_MIN_FILE2, "_min_length_filter.fq.gz", outputdir);
						PEFastqSequenceOutputStream filterOS = new PEFastqSequenceOutputStream(new FastqSequenceOutputStream(minFilterOS1), new FastqSequenceOutputStream(minFilterOS2));
						// Only one log per filter, named from the first output filename.
						FileOutputStream logOS = getTraceLogFile(command, o1Filename, "_minl.log", outputdir);
						PEFastqSequenceLengthFilter minFilter =
							new PEFastqSequenceLengthFilter(
								filterOS,
								logOS,
								trace,
								getParameterInt(command, OPTL_FILTER_L_MIN),
								BioSequenceLengthFilter.LENGTH_IS.MINIMUM);
						outputStream.addFilter(minFilter);
					}
					
					// Same layout as the min-length block, with the maximum bound and its own pair
					// of trace files.
					if (command.hasOption(OPTL_FILTER_L_MAX)) {
						GZIPOutputStream maxFilterOS1 = getTraceFile(command, o1Filename, OPTL_FILTER_L_MAX_FILE, "_max_length_filter.fq.gz", outputdir);
						GZIPOutputStream maxFilterOS2 = getTraceFile(command, o2Filename, OPTL_FILTER_L_MAX_FILE2, "_max_length_filter.fq.gz", outputdir);
						PEFastqSequenceOutputStream filterOS = new PEFastqSequenceOutputStream(new FastqSequenceOutputStream(maxFilterOS1), new FastqSequenceOutputStream(maxFilterOS2));
						FileOutputStream logOS = getTraceLogFile(command, o1Filename, "_maxl.log", outputdir);
						PEFastqSequenceLengthFilter maxFilter =
								new PEFastqSequenceLengthFilter(
									filterOS,
									logOS,
									trace,
									getParameterInt(command, OPTL_FILTER_L_MAX),
									BioSequenceLengthFilter.LENGTH_IS.MAXIMUM);
						outputStream.addFilter(maxFilter);	
					}
					
					// Same layout again: a trace file per mate and one log named from the first
					// output.
					if (command.hasOption(OPTL_FILTER_N)) {
						GZIPOutputStream nFilterOS1 = getTraceFile(command, o1Filename, OPTL_FILTER_N_FILE, "_n_max_filter.fq.gz", outputdir);
						GZIPOutputStream nFilterOS2 = getTraceFile(command, o2Filename, OPTL_FILTER_N_FILE2, "_n_max_filter.fq.gz", outputdir);
						PEFastqSequenceOutputStream filterOS = new PEFastqSequenceOutputStream (new FastqSequenceOutputStream(nFilterOS1), new FastqSequenceOutputStream(nFilterOS2));
						FileOutputStream logOS = getTraceLogFile(command, o1Filename, "_nmax.log", outputdir);
						PEFastqSequenceNFilter nFilter = null;
						// Same integer, double, -1 parsing cascade as in the single-end N filter.
						String value = command.getOptionValue(OPTL_FILTER_N);
						try {
							nFilter = new PEFastqSequenceNFilter(
								filterOS,
								logOS,
								trace,
								Integer.parseInt(value));
						}
						catch(NumberFormatException ei) {
							try {
								nFilter = new PEFastqSequenceNFilter(
									filterOS,
									logOS,
									trace,
									Double.parseDouble(value));
							}
							catch (NumberFormatException ed) {
								nFilter = new PEFastqSequenceNFilter(
									filterOS,
									logOS,
									trace,
									-1);	
							}
						}
						outputStream.addFilter(nFilter);	
					}
					
					// Quality filter for pairs: a trace file per mate, one log, and the frequency
					// parsed by the same cascade.
					if (command.hasOption(OPTL_FILTER_QUAL)) {
						GZIPOutputStream qualFilterOS1 = getTraceFile(command, o1Filename, OPTL_FILTER_QUAL_FILE, "_qual_filter.fq.gz", outputdir);
						GZIPOutputStream qualFilterOS2 = getTraceFile(command, o2Filename, OPTL_FILTER_QUAL_FILE2, "_qual_filter.fq.gz", outputdir);
						PEFastqSequenceOutputStream filterOS = new PEFastqSequenceOutputStream(new FastqSequenceOutputStream(qualFilterOS1), new FastqSequenceOutputStream(qualFilterOS2));
						FileOutputStream logOS = getTraceLogFile(command, o1Filename, "_qual.log", outputdir);
						PEFastqQualityFilter qualFilter = null;
						String value = command.getOptionValue(OPTL_FILTER_QUAL_FREQ);
						try {
							qualFilter = new PEFastqQualityFilter(
								filterOS,
								logOS,
								trace,
								getParameterInt(command, OPTL_FILTER_QUAL),
								Integer.parseInt(value));
						}
						catch(NumberFormatException ei) {
							try {
								qualFilter = new PEFastqQualityFilter(
									filterOS,
									logOS,
									trace,
									getParameterInt(command, OPTL_FILTER_QUAL),
									Double.parseDouble(value));
							}
							catch (NumberFormatException ed) {
								qualFilter = new PEFastqQualityFilter(
									filterOS,
									logOS,
									trace,
									getParameterInt(command, OPTL_FILTER_QUAL),
									-1);	
							}
						}
						outputStream.addFilter(qualFilter);	
					}
									
					// nextParsedEntries yields an array whose index 0 and 1 match the first and
					// second outputs, and null ends the loop.
					PEFastqReader peReader = new PEFastqReader(seqFile1, seqFile2, fastqParser);
	
					printMessage("\tProgress:");
					long seq_counter = 0;
					while ((currentSequence = peReader.nextParsedEntries()) != null) {
						outputStream.write(currentSequence[0], currentSequence[1]);
					    // Same progress rule as the single-end loop: a dot for records 1, 10001,
					    // 20001 and so on.
					    if (seq_counter++ % 10000 == 0 && !isQuiet()) {
					    	System.out.print(".");
					    }
					}
					
					printMessage("\tdone\n");
					
					// Both closes run only when the loop finishes without an exception.
					peReader.close();
					outputStream.close();
					
				} catch (Exception e) {
					return e.getMessage() != null ? e.getMessage() : e.toString();
				}
			}
			else {
				// Second output rejected after the first one passed.
				return "Invalid outputfile " + o2Filename + " specified";
			}
		}
		else {
			// First output rejected, so the second output is never checked.
			return "Invalid outputfile " + o1Filename + " specified";
		}

		return null;
	}
	
	/**
	 * Appends .gz unless the name already ends with it. For example, out.fq becomes out.fq.gz and
	 * out.fq.gz stays unchanged. The result is relative to the caller, which prefixes outputdir.
	 */
	private File getOutputFile(String filename) {
		String temp = filename;
		if (!filename.endsWith(GZIP_SUFFIX)) temp = filename + GZIP_SUFFIX;
		File outputFile = new File(temp);
		return outputFile;
	}
	
	/**
	 * Returns null under skip-trace. Otherwise it opens a new gzip file with append=false, so an
	 * existing trace file is overwritten.
	 */
	private GZIPOutputStream getTraceFile(CommandLine command, String outputFilename, String filterFileOption, String filterFilename, String outputdir) throws IOException {
		
		GZIPOutputStream filterOS = null;
		
		if (!command.hasOption(OPTL_SKIP_TRACE)) {
		
			String filterOSName = null;
			// An explicit trace file option takes precedence and is only prefixed with outputdir.
			if (command.hasOption(filterFileOption)) {
				filterOSName = outputdir + command.getOptionValue(filterFileOption);
			}
			else {
				// replace removes every ".gz" occurrence, not only a trailing one, before
				// FileUtils swaps the extension. For example, reads.fq.gz becomes reads.fq before
				// the suffix is applied.
				outputFilename = outputFilename.replace(GZIP_SUFFIX, "");
				filterOSName = outputdir + FileUtils.replaceFileExtension(outputFilename, filterFilename);
			}
			// Guarantees the gzip suffix whether the name came from the option or was derived.
			if (!filterOSName.endsWith(GZIP_SUFFIX)) filterOSName = filterOSName + GZIP_SUFFIX;
			filterOS = new GZIPOutputStream(new FileOutputStream(new File(filterOSName), false));
		}
		return filterOS;
	}
	
	/**
	 * Opens the plain-text log for one filter, or returns null under skip-trace. Unlike trace
	 * files, the name always comes from the output filename and cannot be set by an option.
	 */
	private FileOutputStream getTraceLogFile(CommandLine command, String outputFilename, String filterFilename, String outputdir) throws FileNotFoundException {
		
		FileOutputStream filterOS = null;
		
		if (!command.hasOption(OPTL_SKIP_TRACE)) {
			// The output filename is not stripped of .gz here. After the extension swap, every
			// ".fq" is removed from the whole path.
			String filterOSName = outputdir + FileUtils.replaceFileExtension(outputFilename, filterFilename);
			filterOS = new FileOutputStream(new File(filterOSName.replace(".fq", "")), false);
		}
		return filterOS;
	}

	/**
	 * Checks run in order and the first failure is returned. Null means the parameters are
	 * acceptable.
	 */
	@Override
	public String checkParameters(CommandLine command) {
		String fileCheck = checkFileValidityOfFileParameter(command, OPTL_INPUTFILE);
		if (fileCheck != null) return fileCheck;
		
		// Paired mode needs a valid second input and a second output name, which filterPE passes
		// to getOutputFile.
		if (command.hasOption(OPTL_FILTER_PE)) {
			fileCheck = checkFileValidityOfFileParameter(command, OPTL_INPUTFILE2);
			if (fileCheck != null) return fileCheck;
			
			if (!command.hasOption(OPTL_OUTPUTFILE2)) return "Missing 2nd output file for paired end data.";
		}
		
		// The XOR fails when exactly one of ff-qv and ff-qf is set. For example, ff-qv 20 without
		// ff-qf fails, and both or neither pass this check.
		if (command.hasOption(OPTL_FILTER_QUAL) ^ command.hasOption(OPTL_FILTER_QUAL_FREQ)) return "Both options ff-qv and ff-qf must be set for quality filtering";
		// At least one filter must be requested. ff-qf alone cannot reach this line because the
		// XOR check has already rejected it.
		if (!(command.hasOption(OPTL_FILTER_N)) && !(command.hasOption(OPTL_FILTER_L_MIN)) && !(command.hasOption(OPTL_FILTER_L_MAX)) && !(command.hasOption(OPTL_FILTER_QUAL))) return "No filtering option has been set.";
		
		return null;
	}

}
