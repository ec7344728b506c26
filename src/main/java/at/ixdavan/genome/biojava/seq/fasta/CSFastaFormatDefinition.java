package at.ixdavan.genome.biojava.seq.fasta;

/**
 * SOLiD color-space FASTA (.csfasta): FASTA entries after a file header of lines starting with
 * "#".
 */
public class CSFastaFormatDefinition extends FastaFormatDefinition
{
	@Override
	public boolean hasHeader()
	{
		return true;
	}

	/**
	 * Lines starting with "#" form the file header; entries still start at ">".
	 */
	@Override
	public String getHeaderDelimiter()
	{
		return "#";
	}
}
