package at.ixdavan.genome.biojava.prot.massquantification;

import at.ixdavan.genome.biojava.exception.MassQuantificationException;

import javax.activation.DataSource;

/**
 * Quantifies peptides in mass spectrometry raw data: a quantification is started over a peptide
 * file, followed by the percentage of finished calculations, and its results are fetched and then
 * cleaned up.
 */
public interface MassQuantificationInterface
{
	/**
	 * Starts a quantification of the peptides on raw data without index files.
	 * @param total_quantification_amount the number of peptides in the peptide file
	 * @param processors the number of parts the calculation is split into
	 * @param peptide_parameter_file the peptides, as FASTA entries
	 * @param ms_rawdata_file the raw data
	 * @param rawfile_type the type of the raw data
	 * @param mode the quantification method
	 */
	public void startQuantification(int total_quantification_amount, int processors, DataSource peptide_parameter_file,
		DataSource ms_rawdata_file, String rawfile_type, int mode) throws MassQuantificationException;

	/**
	 * Starts a quantification of the peptides on indexed raw data.
	 * @param header_file the header of the raw data
	 * @param index_file the index of the raw data
	 * @param retention_time_file the retention times of the raw data
	 * @see #startQuantification(int, int, DataSource, DataSource, String, int)
	 */
	public void startQuantification(int total_quantification_amount, int processors, DataSource peptide_parameter_file,
		DataSource ms_rawdata_file, DataSource header_file, DataSource index_file, DataSource retention_time_file,
		String rawfile_type, int mode) throws MassQuantificationException;

	/**
	 * @return the percentage of the calculations that are finished
	 * @throws MassQuantificationException if a finished calculation failed
	 */
	public int getPercentageOfFinishedCalculations() throws MassQuantificationException;

	/**
	 * @return the results of all calculations, merged in the order of the peptide file
	 */
	public DataSource getQuantificationResults() throws MassQuantificationException;

	/**
	 * Removes the calculations of the quantification.
	 */
	public void cleanupQuantification() throws MassQuantificationException;
}
