package at.ixdavan.genome.genesis.UCSC;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One UCSC alignment set: a directory holding one axt file (*.axt) per chromosome. Holds the
 * chromosomes in file name order and the total and largest file size found by indexing.
 */
public class UCSCAlignment {

	/** Where indexing reports its progress. */
	public Log logger = LogFactory.getLog(UCSCAlignment.class);

	private String directory;
	private Vector<Chromosome> chromosomes = new Vector<Chromosome>();
	private long totalSize = 0;
	private long maxSize = 0;

	/**
	 * @param directory the directory of the axt files
	 */
	public UCSCAlignment(String directory){
		File dir = new File(directory).getAbsoluteFile();
		this.directory = dir.getPath();
		// listFiles gives null when the path is not a directory or cannot be read. The alignment
		// then has no chromosomes.
		File[] files = dir.listFiles((d, name) -> name.endsWith(".axt"));
		if (files == null){
			return;
		}
		// listFiles promises no order, so sorting by path gives the chromosomes in file name
		// order.
		Arrays.sort(files);
		for (File file : files){
			// "chr12.hg.mm.axt" gives "12".
			String name = file.getName().replaceFirst("\\..*$", "").replaceFirst("^chr", "");
			chromosomes.add(new Chromosome(name, file.getPath()));
		}
	}

	/**
	 * @return the name of the alignment, the name of its directory
	 */
	public String getName(){
		return new File(directory).getName();
	}

	/**
	 * @return the absolute path of the directory
	 */
	public String getDirectory(){
		return directory;
	}

	/**
	 * @return the chromosomes, one per axt file
	 */
	public Vector<Chromosome> getChromosomes(){
		return chromosomes;
	}

	public long getTotalSize(){
		return totalSize;
	}

	public void setTotalSize(long totalSize){
		this.totalSize = totalSize;
	}

	public long getMaxSize(){
		return maxSize;
	}

	public void setMaxSize(long maxSize){
		this.maxSize = maxSize;
	}
}
