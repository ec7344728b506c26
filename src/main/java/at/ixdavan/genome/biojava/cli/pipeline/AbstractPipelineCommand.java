package at.ixdavan.genome.biojava.cli.pipeline;

import at.ixdavan.genome.biojava.cli.AbstractCommand;
import at.ixdavan.genome.biojava.cli.CommandIntegrityException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * A command that runs as a step of a pipeline. Besides its own options it takes the options all
 * steps share: the output directory (-od, --outputdirectory; default the working directory) and
 * quiet (-q, --quiet). A run sets these, creates the output directory when missing, creates the
 * report, runs the initialization step when the command needs one and then the command itself.
 */
public abstract class AbstractPipelineCommand extends AbstractCommand
{
	public static final String OPTL_OUTPUTDIRECTORY = "outputdirectory";

	public static final String OPTS_OUTPUTDIRECTORY = "od";

	public static final String OPTL_QUIET = "quiet";

	public static final String OPTS_QUIET = "q";

	/**
	 * Report of the current run; set before the command runs.
	 */
	protected CommandReport report_ = null;

	/**
	 * With the no-argument constructor the initialization step always runs before the command.
	 */
	private boolean needs_initialization_ = true;

	/**
	 * "." is the working directory, used when -od is not given.
	 */
	private String output_directory_ = ".";

	private boolean quiet_ = false;

	public AbstractPipelineCommand()
	{
	}

	/**
	 * @param needs_initialization false when the command has no initialization step
	 */
	public AbstractPipelineCommand(boolean needs_initialization)
	{
		needs_initialization_ = needs_initialization;
	}

	/**
	 * Returns the name the pipeline knows the command by.
	 */
	public abstract String getCommandName();

	protected abstract Options getCommandSpecificOptionsImplementation();

	protected abstract String initializeCommandImplementation(CommandLine command, Options parameters);

	protected abstract String executeCommandImplementation(CommandLine command, Options parameters);

	/**
	 * Returns the command's options together with the shared ones.
	 * 
	 * @throws CommandIntegrityException when the command has an option of a shared option's name
	 */
	@Override
	public Options getCommandSpecificOptions() throws CommandIntegrityException
	{
		// The shared options are added to the Options object the implementation returns, and that
		// same object is returned.
		Options options = getCommandSpecificOptionsImplementation();
		Option[] shared = {
				new Option(OPTS_OUTPUTDIRECTORY, OPTL_OUTPUTDIRECTORY, true,
					"directory of the output files, default is the working directory"),
				new Option(OPTS_QUIET, OPTL_QUIET, false, "print no progress messages") };
		for (Option option : shared)
		{
			// Both names are checked, so a command option named "q" or "outputdirectory" throws
			// here instead of clashing with a shared option.
			if (options.hasOption(option.getOpt()) || options.hasOption(option.getLongOpt()))
				throw new CommandIntegrityException("Command " + getCommandName()
					+ " defines the shared option " + option.getLongOpt());
			options.addOption(option);
		}
		return options;
	}

	@Override
	public String executeCommand(CommandLine command, Options parameters)
	{
		// The long name also finds an option given as -od.
		if (command.hasOption(OPTL_OUTPUTDIRECTORY))
			output_directory_ = command.getOptionValue(OPTL_OUTPUTDIRECTORY);
		// Made before the initialization step and the command run, which may write into it. An
		// existing directory is left as is.
		new File(output_directory_).mkdirs();
		quiet_ = command.hasOption(OPTL_QUIET);
		// A new report for each run, set before either step, so both steps see it.
		report_ = new CommandReport();
		if (needs_initialization_)
		{
			String error = initializeCommandImplementation(command, parameters);
			// When initialization fails, the command itself does not run.
			if (error != null)
				return error;
		}
		return executeCommandImplementation(command, parameters);
	}

	public String getOutputDirectory()
	{
		return output_directory_;
	}

	public boolean isQuiet()
	{
		return quiet_;
	}

	/**
	 * Prints the message, without a line break, unless quiet.
	 */
	protected void printMessage(String message)
	{
		// No line break is added; callers include their own.
		if (!quiet_)
			System.out.print(message);
	}

	/**
	 * Returns the files named by all values of the option (repeated, or separated by commas).
	 * 
	 * @return the files, or null when the option is absent or a value is no readable, non-empty file
	 */
	protected List<File> getParameterFiles(CommandLine command, String name)
	{
		String[] values = command.getOptionValues(name);
		if (values == null)
			return null;
		List<File> files = new ArrayList<File>();
		for (String value : values)
		{
			// Repeated options and comma lists combine in order: "-i a.fa,b.fa -i c.fa" gives
			// a.fa, b.fa, c.fa.
			for (String path : value.split(","))
			{
				File file = new File(path.trim());
				// One unusable path, including an empty piece between commas, makes the whole
				// result null rather than a shorter list.
				if (!file.isFile() || !file.canRead() || file.length() == 0)
					return null;
				files.add(file);
			}
		}
		return files;
	}

	/**
	 * Returns the option's value as an int, or default_value when the option is absent or not an
	 * int.
	 */
	protected int getParameterInt(CommandLine command, String name, int default_value)
	{
		String value = command.getOptionValue(name);
		try
		{
			// Blanks around the number are allowed; " 7 " gives 7.
			return value == null ? default_value : Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return default_value;
		}
	}

	/**
	 * Checks that the option's value is an int.
	 * 
	 * @return null when it is, otherwise an error message
	 */
	protected String checkIntParameterValidity(CommandLine command, String name)
	{
		String value = command.getOptionValue(name);
		try
		{
			// An absent option is parsed as "" and fails, so it counts as invalid, and the message
			// then shows "null" as the value.
			Integer.parseInt(value == null ? "" : value.trim());
			return null;
		}
		catch (NumberFormatException e)
		{
			return "Option " + name + " needs an integer value, not " + value;
		}
	}
}
