/*
 * Command-line pipeline step that reads a FASTQ file, sends each read through a gzip-compressed
 * output stream that carries optional trimming manipulators, and reports any failure as a returned
 * message string. The option definitions feed checkParameters, which requires a valid input file
 * and at least one of the sequence, quality or length options. executeCommandImplementation then
 * detects the FASTQ format from the input, builds the output chain, attaches a character/quality
 * trimmer and/or a length trimmer, and streams every read through the chain. Each trimmer gets its
 * own gzip trace file and plain log file unless the skip-trace flag is set, in which case both are
 * passed to it as null.
 */
package at.ixdavan.genome.biojava.cli.cmd.seq.trimmer;

import at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fastq.FastqParserFactory;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.GenericFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.manipulator.FastqLengthTrimmer;
import at.ixdavan.genome.biojava.seq.fastq.manipulator.FastqTrimmer;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.manipulator.ManipulatingBioSequenceOutputStream;
import at.ixdavan.genome.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class ApplyFastqTrimmerCommand extends AbstractPipelineCommand
{
    @Override
    public String toString()
    {
        return "Trims fastq reads by end base, end quality and length";
    }

    private static final String GZIP_SUFFIX = ".gz";

    public static final String CMD_NAME = "FastqTrimmer";
    
    /**
     * Each option has a long name, used for every lookup in this class, and a short alias; the
     * "ft" prefix keeps them distinct from other commands' options on a shared command line.
     */
    public static final String OPTL_INPUTFILE = "ft-inputfile";
    public static final String OPTS_INPUTFILE = "fti";
    public static final String OPTL_OUTPUTFILE = "ft-outputfile";
    public static final String OPTS_OUTPUTFILE = "fto";
    public static final String OPTL_TRACEFILEPREFIX = "ft-tracefileprefix";
    public static final String OPTS_TRACEFILEPREFIX = "fttp";
    public static final String OPTL_QUAL = "ft-qual";
    public static final String OPTS_QUAL = "ftq";
    public static final String OPTL_SEQ = "ft-seq";
    public static final String OPTS_SEQ = "ftS";
    public static final String OPTL_LEN = "ft-len";
    public static final String OPTS_LEN = "ftl";
    public static final String OPTL_SKIP_TRACE = "ft-skip-trace";
    public static final String OPTS_SKIP_TRACE = "ftskip";
    
    public ApplyFastqTrimmerCommand()
    {
        super(false);
    }
    
    public String getCommandName()
    {
        return CMD_NAME;
    }

    @Override
    protected Options getCommandSpecificOptionsImplementation()
    {
        Options opts = new Options();
        
        Option opt = new Option(OPTS_INPUTFILE,OPTL_INPUTFILE,true,"Path to fastq inputfile.");
        opt.setRequired(true);
        opts.addOption(opt);
        
        opt = new Option(OPTS_OUTPUTFILE,OPTL_OUTPUTFILE,true,"Path to trimmed fastq outputfile.");
        opt.setRequired(true);
        opts.addOption(opt);

        opt = new Option(OPTS_TRACEFILEPREFIX,OPTL_TRACEFILEPREFIX,true,"File prefix for original sequence of trimmed sequences.");
        opts.addOption(opt);

        opt = new Option(OPTS_QUAL,OPTL_QUAL,true,"Numeric quality value to be trimmed in quality string.");
        opts.addOption(opt);

        opt = new Option(OPTS_SEQ,OPTL_SEQ,true,"Comma separated list of characters to be trimmed in sequence string.");
        opts.addOption(opt);

        opt = new Option(OPTS_LEN,OPTL_LEN,true,"Read length to be trimmed to.");
        opts.addOption(opt);
        
        // A flag with no argument: its presence alone makes getTraceFile and getTraceLogFile
        // return null.
        opt = new Option(OPTS_SKIP_TRACE,OPTL_SKIP_TRACE,false,"Skip writing intermediate failed sequence outputs.");
        opts.addOption(opt);
        
        return opts;
    }

   
    /**
     * Nothing needs preparing before execution, so this step always reports success with null.
     */
    @Override
    protected String initializeCommandImplementation(CommandLine command,
            Options parameters)
    {
        return null;
    }

  
    @Override
    protected String executeCommandImplementation(CommandLine command,
            Options parameters)
    {
        File inputFile = getParameterFile(command, OPTL_INPUTFILE);
        String outputFilename = command.getOptionValue(OPTL_OUTPUTFILE);
        // The output is always gzip-compressed, so the name is forced to end in ".gz": "out.fq"
        // becomes "out.fq.gz", while "out.fq.gz" stays unchanged.
        if(!outputFilename.endsWith(GZIP_SUFFIX))
        {
            outputFilename += GZIP_SUFFIX; 
        }
        File outputFile = new File(outputFilename);
        if(outputFile != null && !outputFile.isDirectory())
        {
            try
            {
                //shared resources
                GenericFastqParser fastqParser = FastqParserFactory.determineFastqFormat(inputFile);
                GenericEntry currentSequence = null;
                
                //initialize output chain
                String outputdir = "";
                // When an output directory is configured, every file this method creates,
                // including the trace files, is placed under it.
                if(getOutputDirectory() != null)
                { 
                    outputdir = getOutputDirectory() + File.separator; 
                }
                ManipulatingBioSequenceOutputStream<FastqSequence> outputStream = null;
                // Reads written here pass through any manipulators added below before the FASTQ
                // writer gzips them into the output file.
                outputStream = new ManipulatingBioSequenceOutputStream<FastqSequence>(
                        new FastqSequenceOutputStream(new GZIPOutputStream(new FileOutputStream(outputdir + outputFile))));
                
                FastqSequenceOutputStream trimmerOS = null;
                FileOutputStream logOS = null;
                
                // These defaults reach FastqTrimmer when only one of the two options is given, for
                // example a quality 0 when only the sequence option is set.
                char seqTrim = ' ';
                int qualTrim = 0;
                boolean doChrTrim = false;
                
                //set up trimmer that needs character trimming
                if(command.hasOption(OPTL_SEQ))
                {
                    seqTrim = command.getOptionValue(OPTL_SEQ).charAt(0);
                    doChrTrim = true;
                }
                if(command.hasOption(OPTL_QUAL))
                {
                    qualTrim = this.getParameterInt(command, OPTL_QUAL);
                    doChrTrim = true;
                }
                // Sequence and quality trimming share one FastqTrimmer and one pair of trace
                // outputs; both are created only if at least one of the two options is present.
                if(doChrTrim)
                {
                    trimmerOS = getTraceFile(command, outputFilename, "_nt_trimmed.fq.gz", outputdir, OPTL_TRACEFILEPREFIX);
                    logOS = getTraceLogFile(command, outputFilename, "_nt_trimmed.log", outputdir, OPTL_TRACEFILEPREFIX);
  
                    outputStream.addOutputManipulator(new FastqTrimmer(seqTrim, qualTrim,trimmerOS,logOS));
                }
                
                //set up the length trimmer
                if(command.hasOption(OPTL_LEN))
                {
                    // The same two local variables are reused, so the length trimmer gets its own
                    // trace and log files with the "_len_trimmed" suffixes, separate from the
                    // character trimmer's.
                    trimmerOS = getTraceFile(command, outputFilename, "_len_trimmed.fq.gz", outputdir, OPTL_TRACEFILEPREFIX);
                    logOS = getTraceLogFile(command, outputFilename, "_len_trimmed.log", outputdir, OPTL_TRACEFILEPREFIX);
                    // The character trimmer, when present, is added to the stream before this one.
                    outputStream.addOutputManipulator(new FastqLengthTrimmer(this.getParameterInt(command, OPTL_LEN),trimmerOS,logOS));
                }
                
                
                FastqReader sequenceFileReader = new FastqReader(inputFile);
                printMessage("\tProgress:");
                long seq_counter=0l;
                while( (currentSequence = sequenceFileReader.next()) != null)
                {
                    // The reader supplies raw entries; parsing uses the format detected from the
                    // same input file at the start.
                    FastqSequence parsedSequence = fastqParser.parseEntry(currentSequence.getContent(), true);
                    
                    //process Sequence
                    outputStream.write(parsedSequence);
                    
                    // The counter is incremented after the test, so a dot is printed before the
                    // 1st, 10001st, 20001st read and so on, unless quiet mode is on.
                    if(seq_counter++ % 10000 == 0 && !isQuiet())
                    {
                        System.out.print(".");
                    }
                }
                printMessage("\tdone\n");
                sequenceFileReader.close();
                
                // cleanup
                outputStream.close();
            }
            catch(Exception e)
            {
                // Any failure in building the streams or processing reads ends the command with
                // the exception's message, or its toString when the message is null.
                return e.getMessage() != null ? e.getMessage() : e.toString();
            }
        }
        else
        {
            return "Invalid outputfile " + outputFilename + " specified";
        }
      
        return null;
    }

    /**
     * Returns the first problem found as a message, or null once the input file is valid, at least
     * one trimming option is set, and the quality and length values are valid integers.
     */
    public String checkParameters(CommandLine command)
    {
        String check = checkFileValidityOfFileParameter(command, OPTL_INPUTFILE);
        if(check != null)
        {
            return check;
        }
        else if(!command.hasOption(OPTL_SEQ) && !command.hasOption(OPTL_QUAL) && !command.hasOption(OPTL_LEN))
        {
            return "No trimming option has been set.";
        }
        
        if(command.hasOption(OPTL_QUAL))
        {
            check = checkIntParameterValidity(command, OPTL_QUAL);
            if(check != null)
            {
                return check;
            }
        }
        if(command.hasOption(OPTL_LEN))
        {
            check = checkIntParameterValidity(command, OPTL_LEN);
            if(check != null)
            {
                return check;
            }
        }
        
        return null;
    }
    
    /**
     * Opens a gzip FASTQ trace stream for one trimmer, named after the trace prefix option if
     * given, otherwise after the output name, with the extension replaced by the suffix; returns
     * null when tracing is skipped.
     */
    private FastqSequenceOutputStream getTraceFile(CommandLine command,String outputFilename,String suffix,String outputdir,String traceOption) throws Exception
    {
        FastqSequenceOutputStream trimmerOS = null;
        if(!command.hasOption(OPTL_SKIP_TRACE))
        {
            String filterOSName = null;
            if(command.hasOption(traceOption))
            {
                filterOSName = outputdir + FileUtils.replaceFileExtension(command.getOptionValue(traceOption), suffix);
            }
            else
            {
                filterOSName =  outputdir + FileUtils.replaceFileExtension(outputFilename, suffix);
            }

            // Appends ".gz" only when the resulting name lacks it, so the "_…_trimmed.fq.gz"
            // suffixes are not doubled.
            if(!filterOSName.endsWith(GZIP_SUFFIX))
            {
                filterOSName += GZIP_SUFFIX;
            }
            // The append flag is false, so an existing trace file of the same name is overwritten.
            trimmerOS = new FastqSequenceOutputStream(new GZIPOutputStream(new FileOutputStream(new File(filterOSName),false)));
        }
        return trimmerOS;
    }
    
    /**
     * Builds the log file name the same way as getTraceFile but without forcing a ".gz" ending;
     * returns null when tracing is skipped.
     */
    private FileOutputStream getTraceLogFile(CommandLine command,String outputFilename,String suffix,String outputdir,String traceOption) throws FileNotFoundException
    {
        FileOutputStream filterOS = null;
        if(!command.hasOption(OPTL_SKIP_TRACE))
        {
            String filterOSName = null;
            if(command.hasOption(traceOption))
            {
                filterOSName = outputdir + FileUtils.replaceFileExtension(command.getOptionValue(traceOption), suffix);
            }
            else
            {
                filterOSName = outputdir + FileUtils.replaceFileExtension(outputFilename, suffix);
            }

            // String.replace removes every occurrence of ".fq" from the whole path, not just from
            // the suffix, before the file is opened for overwriting.
            filterOS = new FileOutputStream(new File(filterOSName.replace(".fq","")),false);
        }
        return filterOS;
    }
   
}
