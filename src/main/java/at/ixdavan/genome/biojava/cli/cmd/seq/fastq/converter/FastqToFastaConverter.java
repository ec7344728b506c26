/*
 * Command-line tool that reads one FASTQ file and writes its sequences to a FASTA file and its
 * quality values to a second FASTA-format file. main declares the options and passes the parsed
 * line to execute. execute checks the inputs, works out default output paths, picks a FASTQ header
 * parser and runs FastaFromFastqConverter. It returns an error message or null on success, and
 * main prints usage whenever a message comes back.
 */
package at.ixdavan.genome.biojava.cli.cmd.seq.fastq.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.seq.fasta.converter.FastaFromFastqConverter;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.FastqParserFactory;
import at.ixdavan.genome.biojava.seq.fastq.GenericFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class FastqToFastaConverter {

	/**
	 * Only -i is required; -o and -q default to paths next to the input, -a overrides the detected
	 * accession pattern and -s is a flag without a value.
	 */
	public static void main(String[] args) {
		Options options = new Options();
		
		Option opt = new Option("i", true, "input fastq file");
		opt.setRequired(true);
		options.addOption(opt);

		opt = new Option("o", true, "output fasta file");
		opt.setRequired(false);
		options.addOption(opt);

		opt = new Option("q", true, "output quality file");
		opt.setRequired(false);
		options.addOption(opt);
		
		opt = new Option("a", true, "fastq header accession pattern. default is automatically deteremined");
		opt.setRequired(false);
		options.addOption(opt);
				
		opt = new Option("s", false, "outputs fasta file with headers unchanged (instead of roche454 format)");
		opt.setRequired(false);
		options.addOption(opt);
		
		BasicParser parser = new BasicParser();
		CommandLine line;

		// Parse errors and any Throwable from execute both end in the usage printout, with the
		// exception message as the error text.
		try {
			line = parser.parse(options, args);
	    	String err = execute(line);
	    	if (err != null) {
	    		printUsage(err, options);
	    	}
		} catch (ParseException e) {
			FastqToFastaConverter.printUsage(e.getMessage(), options);
		} catch (Throwable e) {
			e.printStackTrace();
			FastqToFastaConverter.printUsage(e.getMessage(), options);
		}
	}
	
    public static void printUsage(String err, Options options) {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp(
        		"Fastq To Fasta Conversion\n\nERROR: " + err + "\n\n",
        		options);
    }

    /**
     * Returns null on success or a readable error message, so failures reach main as a returned
     * string rather than a thrown exception.
     */
    public static String execute(CommandLine line) {
    	
		if (!line.hasOption("i"))
			return "Input file has not been set";
		File sequence_file = new File(line.getOptionValue("i"));
		if (!sequence_file.exists() || !sequence_file.canRead())
			return "Unable to read sequence file " + sequence_file.getAbsolutePath();
		
		File outputfile;
		File qualityfile;
		if (line.hasOption("o")) {
			String outputfilepath = line.getOptionValue("o");
			outputfile = new File(outputfilepath);
		} else {
			// The default keeps the input path up to and including its last dot and appends "fa",
			// so /data/run1.fastq becomes /data/run1.fa; the quality file below follows the same
			// rule with "qual".
			String outputfilepath = sequence_file.getAbsolutePath();
			outputfilepath = outputfilepath.substring(0, outputfilepath.lastIndexOf(".")+1);
			outputfilepath += "fa";
			outputfile = new File(outputfilepath);
		}
		
		if (line.hasOption("q")) {
			String outputfilepath = line.getOptionValue("q");
			qualityfile = new File(outputfilepath);
		} else {
			String outputfilepath = sequence_file.getAbsolutePath();
			outputfilepath = outputfilepath.substring(0, outputfilepath.lastIndexOf(".")+1);
			outputfilepath += "qual";
			qualityfile = new File(outputfilepath);
		}
		
		// Writability is only checked for files that already exist; a new file's directory is
		// created later, and opening it can still fail inside the try.
		if (outputfile.exists() && !outputfile.canWrite())
			return "Unable to write to output file " + outputfile.getAbsolutePath();
		if (qualityfile.exists() && !qualityfile.canWrite())
			return "Unable to write to output file " + qualityfile.getAbsolutePath();
		
		String accession_pattern = null;
		if (line.hasOption("a")){
			 accession_pattern = line.getOptionValue("a");
			 try {
			 	// Compiling here only validates the regex, so a bad -a value yields a message
			 	// before any file is opened.
			 	Pattern.compile(accession_pattern);
			 } catch (Exception e) {
				 return "Invalid pattern " + accession_pattern;
			 }
		}
		
		try {
			// Parent directories of both outputs are created first so the FileOutputStreams below
			// can open paths in directories that do not exist yet.
			outputfile.getCanonicalFile().getParentFile().mkdirs();
			qualityfile.getCanonicalFile().getParentFile().mkdirs();
			
			FileInputStream is = new FileInputStream(sequence_file);
			FileOutputStream os_seq = new FileOutputStream(outputfile);
			FileOutputStream os_qual = new FileOutputStream(qualityfile);

			FastqReader fis = new FastqReader(is);	
			FastaSequenceOutputStream fos_seq = new FastaSequenceOutputStream(os_seq);
			FastaSequenceOutputStream fos_qual = new FastaSequenceOutputStream(os_qual);
			
			// The factory chooses the parser from the input file; a -a value replaces only the
			// accession pattern and keeps the detected description and quality-header patterns.
			GenericFastqParser fastq_parser = FastqParserFactory.determineFastqFormat(sequence_file);
			if (accession_pattern != null)
				fastq_parser = new GenericFastqParser(accession_pattern, fastq_parser.getDescriptionPattern().pattern(),fastq_parser.getQualityHeaderPattern().pattern());
			System.out.println("Parsing FastQ header using pattern: \"" + fastq_parser.getAccessionPattern().pattern() + "\"");
			
			FastaFromFastqConverter conv = new FastaFromFastqConverter(fastq_parser);
			// The -s flag is passed straight through; per its option text, it keeps headers
			// unchanged instead of writing them in roche454 form.
			conv.convert(fis, fos_seq, fos_qual, line.hasOption("s"));
			
			// Wrappers are closed before the raw file streams they wrap.
			fis.close();
			fos_seq.close();
			fos_qual.close();
			os_seq.close();
			os_qual.close();
			is.close();
			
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
		
		System.out.println("Done!");
		return null;
    }
}
