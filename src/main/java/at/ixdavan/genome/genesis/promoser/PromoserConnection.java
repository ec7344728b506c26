/*
 * Client-side workflow for PromoSer. It obtains a SOAP stub through PromoSerSOAPLocator, submits a
 * job and receives a result URL. It then downloads that URL over HTTP into a local file. Steps and
 * timings are reported through the GenesisLog passed to the constructor, which submitJob and
 * downloadResults both use. Both the SOAP calls and the download use a 300-second timeout.
 */
package at.ixdavan.genome.genesis.promoser;

import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.http.HttpTimeoutHandler;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.xml.rpc.ServiceException;

public class PromoserConnection {

  private GenesisLog log = null;

  public PromoserConnection(GenesisLog logIn) {

    log = logIn;
  }

  /**
   * Only builds a stub and prints its endpoint address. No request is sent to the service.
   */
  public void testConnection()throws Exception {

    PromoSerPromoSerSOAPBindingStub promoserSOAP = null;
    try {
      PromoSerSOAPLocator locator = new PromoSerSOAPLocator();
      promoserSOAP = (PromoSerPromoSerSOAPBindingStub)(locator.getPromoSerPort());

    }
    catch (ServiceException jre) {
      if (jre.getLinkedCause() != null) {
        jre.getLinkedCause().printStackTrace();
      }
      System.err.println("JAX-RPC ServiceException caught: " + jre);
    }

    // The timeout is in milliseconds: 300 * 1000 = 300,000 ms, which is five minutes.
    promoserSOAP.setTimeout(300 * 1000);

    String res = null;
    System.out.println(promoserSOAP.getAddress());

  }

  /**
   * Returns null without contacting the service when the locator throws a ServiceException. Errors
   * from the SOAP call itself propagate to the caller.
   */
  public String submitJob(String accession, String from, String to, String supp, String qual)throws Exception {

    String res = null;
    String error = null;

    PromoSerPromoSerSOAPBindingStub promoserSOAP = null;
    log.info("Establishing connection ...");
    long time = System.currentTimeMillis();
    try {
      PromoSerSOAPLocator locator = new PromoSerSOAPLocator();
      promoserSOAP = (PromoSerPromoSerSOAPBindingStub)(locator.getPromoSerPort());

    }
    catch (ServiceException jre) {
      if (jre.getLinkedCause() != null) {
        jre.getLinkedCause().printStackTrace();
      }
      log.error("JAX-RPC ServiceException caught: " + jre);
      return res;
    }

    time = System.currentTimeMillis() - time;
    log.info("Connection established in " + time + " ms");

    promoserSOAP.setTimeout(300 * 1000);

    // Each argument is sent as a key=value string. For example, from "100" becomes "from=100".
    String acc = "acc=" + accession;
    String start = "from=" + from;
    String end = "to=" + to;
    String supps = "supp=" + supp;
    String qual_ = "qual=" + qual;

    time = System.currentTimeMillis();
    log.info("Submitting job ...");
    // The seven empty strings fill the stub's remaining positional parameters after the five named
    // ones.
    res = promoserSOAP.submitJob(acc, start, end, supps, qual_, new String(), new String(), new String(),new String(),new String(),new String(),new String());

    log.info("Result URL (" + res + ") retrieved in " + GeneralUtils.getTime(time));

    return (res);
  }

  /**
   * Streams the document at outId line by line into resultFile and returns true only if every step
   * completes. Any exception is logged and turns the result into false. An existing file at that
   * path is overwritten.
   */
  public boolean downloadResults(String outId, String resultFile) {

    boolean res = false;
    int nla = 0;
    try {

      // The custom handler gives the HTTP connection the same 300-second timeout as the SOAP
      // calls.
      URL url = new URL(null, outId, new HttpTimeoutHandler(300 * 1000));

      log.info("Opening connection to " + outId + " ...");
      long time = System.currentTimeMillis();
      HttpURLConnection connection = (HttpURLConnection)url.openConnection();
      log.info("Connected to [" + outId + "]");
      try {
        connection.setDoInput(true);
      }
      catch (Exception ex) {
        log.error(">>ProtocolException<<");
        ex.printStackTrace();
      }

      time = System.currentTimeMillis() - time;
      log.info("Connection established in " + time + " ms");
      connection.setUseCaches(false);

      log.info("Getting input stream");
      time = System.currentTimeMillis();
      BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      time = System.currentTimeMillis() - time;
      log.info("Got input stream in " + time + " ms");

      log.info("Reading results ...");
      time = System.currentTimeMillis();
      String line = br.readLine();
      int chars = 0;

      FileOutputStream fos = new FileOutputStream(resultFile);
      // readLine strips line endings, so each line is written back with a "\n" appended. As a
      // result, CRLF input is stored with LF endings only.
      while (line != null) {
        // Counted before the newline is appended, so the total excludes line separators and
        // measures characters rather than encoded bytes.
        chars += line.length();
        line = line + "\n";
        fos.write(line.getBytes());
        line = br.readLine();
      }

      br.close();
      fos.flush();
      fos.close();

      // Uses '.' as the thousands separator, so 1234567 prints as "1.234.567".
      DecimalFormat nfK = new DecimalFormat();
      nfK.setGroupingSize(3);
      DecimalFormatSymbols sym = new DecimalFormatSymbols();
      sym.setGroupingSeparator('.');
      nfK.setDecimalFormatSymbols(sym);

      // At this point time still holds the start of reading, so the divisor is elapsed seconds.
      // For example, 50,000 chars over 2,000 ms gives 50000 / 2.0 = 25,000 per second.
      nla = (int)Math.round((double)chars / ((double)(System.currentTimeMillis() - time) / 1000));

      log.info("Results fetched in " + GeneralUtils.getTime(time)
      + " (" + nfK.format(chars) + " Bytes, "
      + nfK.format(nla) + " Bytes/s)");
      log.info("Writing result to " + resultFile);
      res = true;
    }
    catch (Exception e) {
      log.error(e);
    }
    return (res);
  }
}
