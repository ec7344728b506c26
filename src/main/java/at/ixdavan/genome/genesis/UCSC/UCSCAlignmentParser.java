/*
 * Indexes every chromosome of an alignment and writes a tab-separated summary file. For each
 * chromosome, it records the data file's byte size, adds that size to the alignment's total, and
 * raises the max size used for scaling. It then has a UCSCAlignmentStore write a ".index" file
 * into the "indexing" subdirectory, and appends the chromosome's line to "<name>.info".
 */
package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

public class UCSCAlignmentParser {
	
	//Parent alignment instance
	private UCSCAlignment alignment = null;
	
	/**
	 * Usual Constructor
	 * @param	fmAlignment Alignment Object
	 * */
	public UCSCAlignmentParser(UCSCAlignment fmAlignment){
		alignment = fmAlignment;
	}
	
	/**
	 * Indexes the alignment information into files
	 * */
	public void indexFiles(){
		DecimalFormat df = new DecimalFormat();
		df.setGroupingSize(3);
		String directory = alignment.getDirectory()+"/indexing";
		long startTime = System.currentTimeMillis();
		int totalItems = 0;
		alignment.logger.info("Starting to parse files...");
		alignment.logger.info("Directory =  "+directory);


		if (!GenesisFileUtils.exists(directory)){
			GenesisFileUtils.createDirectory(directory);
			alignment.logger.info("Creating indexing directory  "+directory);
		}
		
		try{
			
			// The summary file sits in the alignment directory itself, not in the indexing
			// subdirectory.
			BufferedWriter bw = new BufferedWriter(new FileWriter(alignment.getDirectory()+"/" + alignment.getName() + ".info"));
			bw.write("Name\tFilePath\tNumberOfAlignments\tAlignmentLength\tPrimaryAlignmentLength\tAlignedAlignmentLength\tSize\n");
			alignment.setTotalSize(0);
			
			for (Chromosome chromosome : alignment.getChromosomes()){
				
				alignment.logger.info("Indexing " + chromosome.getFilePath()+"...");
				
				// File.length returns 0 for a missing file, so such a chromosome adds nothing to
				// the totals.
				long size = new File(chromosome.getFilePath()).length();
				chromosome.setFileSize(size);
				
				
				// The total was set back to 0 before the loop. The max size only ever grows.
				alignment.setTotalSize(alignment.getTotalSize()+size);
				
				if (size > alignment.getMaxSize()){
					alignment.setMaxSize(size);
				}
				
				
				UCSCAlignmentStore store = new UCSCAlignmentStore(directory + "/" + GenesisFileUtils.getFileName(chromosome.getFilePath()) + ".index");
				
				
				long chromosomeStartTime = System.currentTimeMillis();
				
				store.writeIndex(chromosome);
				
				// store.getSize counts distinct start positions, because writeIndex keeps only the
				// first key for each position.
				totalItems += store.getSize();
				
				// For example, 50,000,000 bytes indexed in 2,500 ms log as 20,000,000 bytes per
				// second.
				alignment.logger.info("Done in " + GeneralUtils.getTime(chromosomeStartTime) + " ("
						+ store.getSize() + " alignments, " 
						+ df.format(size / ((System.currentTimeMillis() - chromosomeStartTime) / 1000.0))
						+ " bytes per second)");
				
				bw.write(chromosome.toString()+"\n");
			}
			
			bw.flush();
			bw.close();
		}
		catch(IOException ioe){
			ioe.printStackTrace();
			
		}
		
		alignment.logger.info("Done in " + GeneralUtils.getTime(startTime) + " ("
				+ df.format(totalItems) + " alignments)");
		
	}

}
