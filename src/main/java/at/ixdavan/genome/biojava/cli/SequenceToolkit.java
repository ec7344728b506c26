package at.ixdavan.genome.biojava.cli;

import at.ixdavan.genome.biojava.cli.cmd.seq.ExtractCommand;
import at.ixdavan.genome.biojava.cli.cmd.seq.FastaHeaderGrepCommand;
import at.ixdavan.genome.biojava.cli.cmd.seq.FastaSplitterCommand;
import at.ixdavan.genome.biojava.cli.cmd.seq.PolyFinderCommand;
import at.ixdavan.genome.biojava.cli.cmd.seq.UniqSequenceCommand;
import at.ixdavan.genome.biojava.cli.cmd.seq.fastq.FastqGrepCommand;
import at.ixdavan.genome.biojava.cli.cmd.seq.fastq.converter.Fasta2FastqConverterCommand;
import at.ixdavan.genome.biojava.cli.cmd.seq.fastq.converter.FastqConverterCommand;
import at.ixdavan.genome.biojava.cli.cmd.seq.filter.ApplyFastaFilterCommand;
import at.ixdavan.genome.biojava.cli.cmd.seq.filter.ApplyFastqFilterCommand;
import at.ixdavan.genome.biojava.cli.cmd.seq.trimmer.ApplyFastqTrimmerCommand;
import at.ixdavan.genome.biojava.cli.pipeline.AbstractPipelineCommand;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Start of the sequence toolkit: <code>SequenceToolkit &lt;command&gt; [options]</code>. Without
 * a known command it lists the commands with their descriptions.
 */
public class SequenceToolkit
{
	/**
	 * The commands the toolkit starts. A command is added by adding an instance here.
	 */
	static final List<AbstractCommand> COMMANDS = Arrays.asList(
		new ExtractCommand(),
		new FastaHeaderGrepCommand(),
		new FastaSplitterCommand(),
		new PolyFinderCommand(),
		new UniqSequenceCommand(),
		new ApplyFastaFilterCommand(),
		new FastqGrepCommand(),
		new Fasta2FastqConverterCommand(),
		new FastqConverterCommand(),
		new ApplyFastqFilterCommand(),
		new ApplyFastqTrimmerCommand());

	/**
	 * Returns the name a command is started by: a pipeline command's own name, otherwise the
	 * class name without "Command".
	 */
	public static String getCommandName(AbstractCommand command)
	{
		// Pipeline commands may choose their name freely. Other commands use the class name with a
		// trailing "Command" removed: ExtractCommand starts as "Extract".
		if (command instanceof AbstractPipelineCommand)
			return ((AbstractPipelineCommand) command).getCommandName();
		return command.getClass().getSimpleName().replaceFirst("Command$", "");
	}

	public static void main(String[] args)
	{
		// run returns the code instead of exiting, so it can be called without ending the JVM.
		System.exit(run(args));
	}

	/**
	 * Runs the command named by the first argument with the remaining arguments as its options.
	 * 
	 * @return the exit code: 0 when the command ran without error, 1 otherwise
	 */
	public static int run(String[] args)
	{
		AbstractCommand command = null;
		// The loop does not stop at a match, so when two commands share a name, the later one in
		// COMMANDS is used.
		for (AbstractCommand candidate : COMMANDS)
			if (args.length > 0 && getCommandName(candidate).equals(args[0]))
				command = candidate;
		if (command == null)
		{
			if (args.length > 0)
				System.err.println("Unknown command: " + args[0]);
			System.err.println("Usage: SequenceToolkit <command> [options]\nCommands:");
			for (AbstractCommand candidate : COMMANDS)
				System.err.println("  " + getCommandName(candidate) + "\t" + candidate);
			return 1;
		}
		String name = getCommandName(command);
		// Declared outside the try so the ParseException handler can print the help for these
		// options.
		Options options = null;
		try
		{
			options = command.getCommandSpecificOptions();
			// args[0] is the command name, so only the arguments after it are parsed as options.
			CommandLine line = new BasicParser().parse(options, Arrays.copyOfRange(args, 1, args.length));
			String error = command.checkParameters(line);
			// executeCommand runs only when checkParameters returns null. The first message is the
			// one reported.
			if (error == null)
				error = command.executeCommand(line, options);
			if (error != null)
			{
				System.err.println(name + ": " + error);
				return 1;
			}
			return 0;
		}
		catch (CommandIntegrityException e)
		{
			System.err.println(name + ": " + e.getMessage());
		}
		catch (ParseException e)
		{
			System.err.println(name + ": " + e.getMessage());
			// Help is printed only for a parse error, with the command's toString as the header.
			new HelpFormatter().printHelp("SequenceToolkit " + name, command.toString(), options, null);
		}
		// Both exception paths give exit code 1.
		return 1;
	}
}
