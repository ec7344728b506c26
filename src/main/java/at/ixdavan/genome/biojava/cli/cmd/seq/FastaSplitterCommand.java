/*
 * Divides the entries of one FASTA file among a fixed number of output files in an output
 * directory. The file is first read once to count its entries, then read again with a parser
 * chosen for that file. Entries are copied in input order: each file but the last takes an equal
 * share, and the last takes whatever remains. The method returns null on success or an error
 * message.
 */
package at.ixdavan.genome.biojava.cli.cmd.seq;

import at.ixdavan.genome.biojava.cli.AbstractCommand;
import at.ixdavan.genome.biojava.cli.CommandIntegrityException;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.FastaParserChooser;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.util.ExtendedFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Splits a Fasta file into a number of files in the output directory.
 *
 */
public class FastaSplitterCommand extends AbstractCommand {
	
	public String executeCommand(CommandLine command, Options parameters) {
		
		File sequence_file = getParameterFile(command,"s");
		File outputdir = getParameterDirectory(command,"outputdirectory", true);
		String ret = null;
		
		// These defaults hold when the matching option is absent, giving 8 files named out1.fa to
		// out8.fa.
		int splits = 8;
		if (command.hasOption("n"))
			splits = getParameterInt(command, "n");
		String prefix = "out";
		if (command.hasOption("op"))
			prefix = command.getOptionValue("op");
		String suffix = ".fa";
		if (command.hasOption("os"))
			suffix = command.getOptionValue("os");

		FileInputStream is;
		try {
			// The count comes from a separate pass over the file and only sizes the shares; the
			// copy loop below stops at the reader's end, not at this number.
			long numberofentries = ExtendedFileUtils.countEntries(sequence_file, new FastaFormatDefinition());
			is = new FileInputStream(sequence_file);
			GenericFastaParser parser = FastaParserChooser.determineFastaFormat(sequence_file);
			GenericEntryReader<FastaSequence> reader = new GenericEntryReader<FastaSequence>(is, parser);
			// With 100 entries and 8 splits, the increment is 12: files 1 to 7 take 12 entries
			// each (84) and file 8 takes the remaining 16. With fewer entries than splits each
			// file takes one entry until none are left.
			long increment = Math.max(1, numberofentries / splits);
			boolean done = false;
			
			for (int i = 1; i <= splits; i++) {
				File outputfile = new File(outputdir, prefix + i + suffix);
				FileOutputStream os = new FileOutputStream(outputfile);
				FastaSequenceOutputStream fos = new FastaSequenceOutputStream(os);
				
				// the last file takes all remaining sequences
				int seqs = 0;
				// Once the reader is exhausted, done stays true, so any later file is still
				// created but left empty: with 5 entries and 8 splits, files 1 to 5 hold one entry
				// each and files 6 to 8 are empty.
				while (!done && (seqs < increment || i == splits)) {
					FastaSequence seq = reader.nextParsedEntry();
					if (seq == null) {
						done = true;
					} else {
						fos.write(seq);
					}
					seqs++;
				}
				// Both streams are closed for each file, so each output is flushed before the next
				// one is opened.
				fos.close();
				os.close();
			}

			reader.close();
			is.close();
			
		} catch (IOException e) {
			e.printStackTrace();
			ret = e.getMessage();
		} catch (GenericEntryReaderException e) {
			e.printStackTrace();
			ret = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			// This falls back to the exception's own text when it has no message, so a failure
			// never yields null, which would read as success.
			ret = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		
		return ret;
	}
	
	public String toString() {
		return "Splits fasta file into separate files.";
	}

	public String checkParameters(CommandLine command) {
		return checkFileValidityOfFileParameter(command, "s");
	}


	public Options getCommandSpecificOptions() throws CommandIntegrityException {
		Options headermatcher_options = new Options();
		Option option = null;

		option = new Option("s","sequencefile", true, "path to the fasta sequence inputfile");
		option.setRequired(true);
		headermatcher_options.addOption(option);

		option = new Option("o","outputdirectory", true, "path to the outputdirectory");
		option.setRequired(true);
		headermatcher_options.addOption(option);
		
		option = new Option("op","outputfilenameprefix", true, "prefix of outputfilenames. default is 'out'");
		option.setRequired(false);
		headermatcher_options.addOption(option);

		option = new Option("os","outputfilenamesuffix", true, "suffix of outputfilenames. default is '.fa'");
		option.setRequired(false);
		headermatcher_options.addOption(option);

		option = new Option("n","numberofsplits", true, "number of resultfiles. default is 8");
		option.setRequired(false);
		headermatcher_options.addOption(option);

		return headermatcher_options;
	}


}
