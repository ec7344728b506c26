package at.ixdavan.genome.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import at.ixdavan.genome.util.swing.LogPanel;

/**
 * A log that writes each message to the commons logger of a class and appends it to a LogPanel.
 */
public class GenesisLog implements Log
{
	private Log log_;
	private LogPanel panel_;

	/**
	 * @param owner the class whose logger also gets the messages
	 * @param panel the panel the messages are appended to, or null
	 */
	public GenesisLog(Class owner, LogPanel panel)
	{
		log_ = LogFactory.getLog(owner);
		panel_ = panel;
	}

	private void append(String level, Object message, Throwable t)
	{
		// Without a panel, messages reach only the commons logger.
		if (panel_ != null)
			panel_.append(level + ": " + message + ((t != null) ? " (" + t + ")" : ""));
	}

	public boolean isDebugEnabled() { return log_.isDebugEnabled(); }
	/**
	 * Error, fatal, info and warn report enabled always, because the panel gets them even when the
	 * logger level is off.
	 */
	public boolean isErrorEnabled() { return true; }
	public boolean isFatalEnabled() { return true; }
	public boolean isInfoEnabled() { return true; }
	public boolean isTraceEnabled() { return log_.isTraceEnabled(); }
	public boolean isWarnEnabled() { return true; }
	/**
	 * Trace and debug go only to the logger, so their checks follow its level.
	 */
	public void trace(Object message) { log_.trace(message); }
	public void trace(Object message, Throwable t) { log_.trace(message, t); }
	public void debug(Object message) { log_.debug(message); }
	public void debug(Object message, Throwable t) { log_.debug(message, t); }
	public void info(Object message) { log_.info(message); append("INFO", message, null); }
	public void info(Object message, Throwable t) { log_.info(message, t); append("INFO", message, t); }
	public void warn(Object message) { log_.warn(message); append("WARN", message, null); }
	public void warn(Object message, Throwable t) { log_.warn(message, t); append("WARN", message, t); }
	public void error(Object message) { log_.error(message); append("ERROR", message, null); }
	public void error(Object message, Throwable t) { log_.error(message, t); append("ERROR", message, t); }
	public void fatal(Object message) { log_.fatal(message); append("FATAL", message, null); }
	public void fatal(Object message, Throwable t) { log_.fatal(message, t); append("FATAL", message, t); }
}
