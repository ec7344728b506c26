package at.ixdavan.genome.biojava.cli;

import java.io.File;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * A command of the sequence toolkit. The toolkit parses the command line with the command's
 * options, calls checkParameters and, when that returns no message, executeCommand. Both return
 * null on success, otherwise an error message. Options are read by short or long name.
 */
public abstract class AbstractCommand
{
	/**
	 * Runs the command.
	 * 
	 * @return null on success, otherwise an error message
	 */
	public abstract String executeCommand(CommandLine command, Options parameters);

	/**
	 * Checks the parsed options before the command runs.
	 * 
	 * @return null when they are valid, otherwise an error message
	 */
	public abstract String checkParameters(CommandLine command);

	/**
	 * Returns the options this command takes.
	 */
	public abstract Options getCommandSpecificOptions() throws CommandIntegrityException;

	/**
	 * Returns the file named by the option, or null when the option is absent.
	 */
	protected File getParameterFile(CommandLine command, String name)
	{
		// Commons CLI looks the name up as a short or a long option name.
		String value = command.getOptionValue(name);
		return value == null ? null : new File(value);
	}

	/**
	 * Returns the option's value as an int, or -1 when the option is absent or not an int.
	 */
	protected int getParameterInt(CommandLine command, String name)
	{
		// Absent and unparsable values both give -1, and so does an explicit "-1", so a caller
		// cannot tell these apart.
		String value = command.getOptionValue(name);
		if (value == null)
			return -1;
		try
		{
			// Surrounding blanks are allowed: " 12 " gives 12.
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * Returns the directory named by the option, or null when the option is absent. With create
	 * a missing directory is made.
	 */
	protected File getParameterDirectory(CommandLine command, String name, boolean create)
	{
		File directory = getParameterFile(command, name);
		// Only a missing path is created. An existing path is returned as is, even when it is a
		// plain file.
		if (directory != null && create && !directory.exists())
			directory.mkdirs();
		return directory;
	}

	/**
	 * Checks that the option names an existing, readable, non-empty file.
	 * 
	 * @return null when it does, otherwise an error message (also when the option is absent)
	 */
	protected String checkFileValidityOfFileParameter(CommandLine command, String name)
	{
		File file = getParameterFile(command, name);
		if (file == null)
			return "No file specified for option " + name;
		// isFile also rejects directories.
		if (!file.isFile() || !file.canRead())
			return "File " + file.getPath() + " (option " + name + ") does not exist or is not readable";
		// A readable file of zero bytes still fails.
		if (file.length() == 0)
			return "File " + file.getPath() + " (option " + name + ") is empty";
		return null;
	}
}
