/*
 * Splits a comma-separated accession list into batches of batchSize entries, submits each batch to
 * Promoser through PromoserConnection, and downloads an XML and a FASTA result per batch into the
 * output folder. Each batch is finished before the next is submitted. Part files are numbered from
 * 1 with at least two digits. An exception inside one batch is printed and the loop moves on to
 * the next batch.
 */
package at.ixdavan.genome.genesis.promoser;

import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;

import java.text.DecimalFormat;

/**
 * Submits accession numbers to Promoser in parts and stores the results
 */
public class PromoserRequestProcessor
{
  private int batchSize = 1000;
  private long startTime;
  private GenesisLog log;
  private DecimalFormat numberFormat;

  public PromoserRequestProcessor (GenesisLog log)
  {
    this.log=log;
    numberFormat = new DecimalFormat();
    // Gives part numbers at least two digits, so part 1 is written as fastaFile.part01.xml.
    numberFormat.setMinimumIntegerDigits(2);
  }

  /**
   * Fetches the promoters for the given accession numbers and writes
   * an XML and a FASTA file per part into the output folder
   * @param accessionNumbers comma separated accession numbers
   * @param outputFolder folder for the result files
   * @param fastaFile base name of the result files
   */
  public void fetchPromoters (String accessionNumbers, String outputFolder, String fastaFile)
  {
    try
    {
      startTime=System.currentTimeMillis();

      log.info("Starting program");

      PromoserConnection pc = new PromoserConnection(log);

      String[] accession = accessionNumbers.split(",");

      log.info("Accession number to process = "+accession.length);

      // Rounds up so a short last batch gets its own part; 2500 accessions with batchSize 1000
      // give ceil(2.5) = 3 parts of 1000, 1000 and 500.
      int numberOfParts = (int)Math.ceil((double)accession.length/(double)batchSize);
      log.info("Number of parts = "+numberOfParts);

      StringBuffer[] accessionCodes = new StringBuffer[numberOfParts];
      int[] accessionSize = new int[numberOfParts];

      // Starts at -1 because index 0 already hits the modulo check, which raises the counter to 0
      // and creates the first buffer.
      int counter=-1;
      for (int i=0;i<accession.length;i++)
      {
        if (i%batchSize==0)
        {
          counter++;
          accessionCodes[counter] = new StringBuffer();
        }
        accessionCodes[counter].append(accession[i]).append(",");
        accessionSize[counter]++;
      }

      for (int i=0;i<accessionCodes.length;i++)
      {
        // Drops the trailing comma that the loop above appends after every accession.
        accessionCodes[i].deleteCharAt(accessionCodes[i].length()-1);
      }

      for (int i=0;i<accessionCodes.length;i++)
      {
        log.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
        // The range uses the real part size, so the third part of 500 logs "2000 to 2499".
        log.info("Getting promoters for sequences "+(i*batchSize)+" to "+((i*batchSize)+accessionSize[i]-1)+" ...");

        GenesisFileUtils.createDirectory(outputFolder);

        try
        {
          String code = pc.submitJob(accessionCodes[i].toString(), "5000", "500", "0", "0");

          if (code!=null)
          {
            boolean ret = pc.downloadResults(code,outputFolder+"/"+fastaFile+".part"+numberFormat.format(i+1)+".xml");
            // Retries up to three times until the download reports success.
            for (int retry = 0; !ret && retry < 3; retry++)
            {
              log.info("Fetching of result data failed, retrying request!");
              ret = pc.downloadResults(code,outputFolder+"/"+fastaFile+".part"+numberFormat.format(i+1)+".xml");
            }

            // Each occurrence of "xml" is removed from the job code before it is used for the
            // FASTA download of the same job.
            code = code.replaceAll("xml", "");

            ret = pc.downloadResults(code,outputFolder+"/"+fastaFile+".part"+numberFormat.format(i+1)+".fasta");
            // As with the XML file, this makes at most four attempts; a last failure only leaves
            // the log message.
            for (int retry = 0; !ret && retry < 3; retry++)
            {
              log.info("Fetching of FASTA data failed, retrying request!");
              ret = pc.downloadResults(code,outputFolder+"/"+fastaFile+".part"+numberFormat.format(i+1)+".fasta");
            }

          }
          // This path is logged even when submitJob returned null and nothing was downloaded.
          log.info(outputFolder+"/"+fastaFile+".part"+numberFormat.format(i+1)+".xml");
        }
        catch (Exception e)
        {
          // Catching here keeps one failed part from stopping the remaining parts.
          e.printStackTrace();
        }
      }
      log.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
      log.info("Promoser requests executed in "+GeneralUtils.getTime(startTime));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
