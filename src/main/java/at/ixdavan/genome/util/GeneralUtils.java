package at.ixdavan.genome.util;

/**
 * General helpers of the desktop program.
 */
public class GeneralUtils
{
	/**
	 * @param startMillis a start time, from System.currentTimeMillis()
	 * @return the time passed since then as text, e.g. "2 min 3.250 s"
	 */
	public static String getTime(long startMillis)
	{
		long millis_ = System.currentTimeMillis() - startMillis;
		long minutes_ = millis_ / 60000;
		// Locale.ROOT keeps "." as the decimal mark; 123250 ms gives 2 min and 3.250 s.
		String seconds_ = String.format(java.util.Locale.ROOT, "%.3f s", (millis_ % 60000) / 1000.0);
		return (minutes_ > 0) ? minutes_ + " min " + seconds_ : seconds_;
	}
}
