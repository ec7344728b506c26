package at.ixdavan.genome.genesis.promoser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler to parse the Promoser results
 */
public class PromoserResultHandler extends DefaultHandler
{
  /** Debug level */
  private int debugLevel=0;

  /** Constant for no section */
  private static final int NONE=-1;

  /** Constant for the Version element */
  private static final int VERSION=1;

  /** Constant for the DataSet element */
  private static final int DATASET=2;

  /** Constant for the Genome element */
  private static final int GENOME=100;

  /** Constant for the Name of the Genome element */
  private static final int GENOME_NAME=101;

  /** Constant for the Organism element */
  private static final int GENOME_ORGANISM=102;

  /** Constant for the Release element */
  private static final int GENOME_RELEASE=103;

  /** Constant for the Note element */
  private static final int GENOME_NOTE=104;

  /** Constant for the Option element */
  private static final int OPTION=200;

  /** Constant for the Name of the Option element */
  private static final int OPTION_NAME=201;

  /** Constant for the Value element */
  private static final int OPTION_VALUE=202;

  /** Constant for the Warning element */
  private static final int WARNING=400;

  /** Constant for the Warning Type element */
  private static final int WARNING_TYPE=401;

  /** Constant for the Warning Text element */
  private static final int WARNING_TEXT=402;

  /** Constant for the Warning Accession element */
  private static final int WARNING_ACCESSION=410;

  /** Constant for the Promoters element */
  private static final int PROMOTERS=300;

  /** Constant for the FASTA element */
  private static final int FASTA=301;

  /** Constant for the IDs found element */
  private static final int IDS_FOUND=302;

  /** Constant for the Promoter element */
  private static final int PROMOTER=310;

  /** Constant for the Accession Promoter element */
  private static final int PROMOTER_ACCESSION=311;

  /** Constant for the Subseq ID element */
  private static final int PROMOTER_SUBSEQ_ID=312;

  /** Constant for the Organism element of the promoter */
  private static final int PROMOTER_ORGANISM=313;

  /** Constant for the Chrom element */
  private static final int PROMOTER_CHROM=314;

  /** Constant for the Strand element */
  private static final int PROMOTER_STRAND=315;

  /** Constant for the TSS element */
  private static final int PROMOTER_TSS=316;

  /** Constant for the Length element */
  private static final int PROMOTER_LENGTH=317;

  /** Constant for the Quality element */
  private static final int PROMOTER_QUALITY=318;

  /** Constant for the Support element */
  private static final int PROMOTER_SUPPORT=319;

  /** Constant for the Genomic Extension element */
  private static final int PROMOTER_GENOMIC_EXTENSION=320;

  /** Constant for the Upstream Overlap element */
  private static final int PROMOTER_UPSTREAM_OVERLAP=321;

  /** Constant for the Sequence element */
  private static final int PROMOTER_SEQUENCE=322;

  /** Represents the currently parsed element */
  private int currentElement;

  /** Represents the currently parsed element group (GENOME, OPTION, WARNING,
   * PROMOTERS or PROMOTER). Child elements are only recognized within their group.
   * NONE after a group element has been closed.
   */
  private int currentSection;

  /** Log object */
  private Log log;

  /** Resulting Promoser object */
  private PromoserResult result;

  /** A temporary genome object, filled in +endElement+
   * and put into the +result+ when closing
   */
  private PromoserGenome genome;

  /** A temporary option object, filled in +endElement+
   * and put into the +result+ when closing
   */
  private PromoserOption option;

  /** A temporary warning object, filled in +endElement+
   * and put into the +result+ when closing
   */
  private PromoserWarning warning;

  /** A temporary promoter object, filled in +endElement+
   * and put into the +result+ when closing
   */
  private PromoserPromoter promoter;

  /**
   * Text of the current element
   */
  private StringBuffer text;

  /**
   * Scratch text (unused)
   */
  private String scratchText;

  /**
   * Scratch label (unused)
   */
  private String scratchLabel;

  /**
   * Initializes internal temporary variables
   * @throws org.xml.sax.SAXException
   */
  public void startDocument() throws SAXException
  {
    // Runs at the start of every parse. Because it replaces the result, an object passed to
    // setResult before parsing is discarded.
    log = LogFactory.getLog (this.getClass());
    result = new PromoserResult();
  }

    /**
     * Sets the current section or element based on the tag name and
     * creates the temporary object of a starting group.
     * @param namespaceURI Namespace identifier
     * @param localName Local name
     * @param qName The QName
     * @param attrs Attributes of the element
     */
  public void startElement(String namespaceURI, String localName, String qName, Attributes attrs)
      throws SAXException
  {
    // Cleared at every start tag, so for a leaf element the buffer holds only that element's own
    // text when endElement runs.
    text = new StringBuffer();

    // Version and DataSet are recognized in any section. Group tags are checked before child tags,
    // so the group names always win.
    if (qName.equals("Version"))
    {
      currentElement = VERSION;
      return;
    }
    if (qName.equals("DataSet"))
    {
      currentElement = DATASET;
      return;
    }
    if (qName.equals("Genome"))
    {
      currentSection = GENOME;
      genome=new PromoserGenome();
      return;
    }
    if (qName.equals("Option"))
    {
      currentSection = OPTION;
      option=new PromoserOption();
      return;
    }
    if (qName.equals("Warning"))
    {
      currentSection = WARNING;
      warning=new PromoserWarning();
      return;
    }
    // Promoters creates no object. Its FASTA and IDs_found children are recognized only while the
    // section is still PROMOTERS, which means before the first Promoter closes and resets the
    // section to NONE.
    if (qName.equals("Promoters"))
    {
      currentSection = PROMOTERS;
      return;
    }
    if (qName.equals("Promoter"))
    {
      currentSection = PROMOTER;
      promoter=new PromoserPromoter();
      return;
    }
    // The same tag name (Name, Organism, Accession) maps to a different target depending on the
    // open section. An unrecognized tag leaves currentElement at NONE, so its text is dropped.
    if (currentSection==GENOME)
    {
      if (qName.equals("Name"))
      {
        currentElement = GENOME_NAME;
        return;
      }
      if (qName.equals("Organism"))
      {
        currentElement = GENOME_ORGANISM;
        return;
      }
      if (qName.equals("Release"))
      {
        currentElement = GENOME_RELEASE;
        return;
      }
      if (qName.equals("Note"))
      {
        currentElement = GENOME_NOTE;
        return;
      }
    }
    if (currentSection==OPTION)
    {
      if (qName.equals("Name"))
      {
        currentElement = OPTION_NAME;
        return;
      }
      if (qName.equals("Value"))
      {
        currentElement = OPTION_VALUE;
        return;
      }
    }
    if (currentSection==WARNING)
    {
      if (qName.equals("Type"))
      {
        currentElement = WARNING_TYPE;
        return;
      }
      if (qName.equals("Text"))
      {
        currentElement = WARNING_TEXT;
        return;
      }
      if (qName.equals("Accession"))
      {
        currentElement = WARNING_ACCESSION;
        return;
      }
    }
    if (currentSection==PROMOTERS)
    {
      if (qName.equals("FASTA"))
      {
        currentElement = FASTA;
        return;
      }
      if (qName.equals("IDs_found"))
      {
        currentElement = IDS_FOUND;
        return;
      }
    }
    if (currentSection==PROMOTER)
    {
      if (qName.equals("Accession"))
      {
        currentElement = PROMOTER_ACCESSION;
        return;
      }
      if (qName.equals("SubseqID"))
      {
        currentElement = PROMOTER_SUBSEQ_ID;
        return;
      }
      if (qName.equals("Organism"))
      {
        currentElement = PROMOTER_ORGANISM;
        return;
      }
      if (qName.equals("Chrom"))
      {
        currentElement = PROMOTER_CHROM;
        return;
      }
      if (qName.equals("Strand"))
      {
        currentElement = PROMOTER_STRAND;
        return;
      }
      if (qName.equals("TSS"))
      {
        currentElement = PROMOTER_TSS;
        return;
      }
      if (qName.equals("Length"))
      {
        currentElement = PROMOTER_LENGTH;
        return;
      }
      if (qName.equals("Quality"))
      {
        currentElement = PROMOTER_QUALITY;
        return;
      }
      if (qName.equals("Support"))
      {
        currentElement = PROMOTER_SUPPORT;
        return;
      }
      if (qName.equals("GenomicExtension"))
      {
        currentElement = PROMOTER_GENOMIC_EXTENSION;
        return;
      }
      if (qName.equals("UpstreamOverlap"))
      {
        currentElement = PROMOTER_UPSTREAM_OVERLAP;
        return;
      }
      if (qName.equals("Sequence"))
      {
        currentElement = PROMOTER_SEQUENCE;
        return;
      }
    }
  }

  /**
   * Collect the content of the current XML element
   * @param ch character array holding element contents
   * @param offset from which symbol to read, value provided by the SAX parser
   * @param length number of symbols to read, value provided by the SAX parser
   * @throws org.xml.sax.SAXException
   */
  public void characters(char[] ch, int offset, int length) throws SAXException
  {
    // The parser may deliver one element's text in several chunks, so all chunks are appended.
    text.append(ch,offset,length);
  }

  /**
   * Assign the collected content to the corresponding Promoser object, end the
   * current XML element group and clear <code>currentElement</code> variable
   * @param namespaceURI namespace identifier
   * @param localName element identifier
   * @param qName qualified name of this element
   * @throws org.xml.sax.SAXException
   */
  public void endElement (java.lang.String namespaceURI,
                          java.lang.String localName,
                          java.lang.String qName)
    throws SAXException
  {
    // Any exception while assigning a value, such as a failed integer parse, is swallowed. The
    // field then keeps its previous value, which is the default for a freshly created object.
    try
    {
      // NONE and the group constants match no case, so closing a group tag assigns nothing.
      switch(currentElement)
      {
        case VERSION: result.setVersion(text.toString()); break;
        case DATASET: result.setDataSet(text.toString()); break;
        case GENOME_NAME: genome.setName(text.toString()); break;
        case GENOME_ORGANISM: genome.setOrganism(text.toString()); break;
        // Release is kept in the genome's sequence field and Note in its accession field;
        // endDocument reads them back from the same fields.
        case GENOME_RELEASE: genome.setSequence(text.toString()); break;
        case GENOME_NOTE: genome.setAccession(text.toString()); break;
        case OPTION_NAME: option.setKey(text.toString()); break;
        case OPTION_VALUE: option.setValue(text.toString()); break;
        case WARNING_TYPE: warning.setType(text.toString()); break;
        case WARNING_TEXT: warning.setText(text.toString()); break;
        // Each Accession element appends one entry, so one warning can collect several accessions
        // in document order.
        case WARNING_ACCESSION: warning.addAccession(text.toString()); break;
        case FASTA: result.setFasta(text.toString()); break;
        // Integer.parseInt gets the raw text, so surrounding whitespace or a non-numeric value
        // throws, and the catch below swallows it.
        case IDS_FOUND: result.setIdsFound(Integer.parseInt(text.toString())); break;
        case PROMOTER_ACCESSION: promoter.setAccession(text.toString()); break;
        case PROMOTER_SUBSEQ_ID: promoter.setSubseqId(text.toString()); break;
        case PROMOTER_ORGANISM: promoter.setOrganism(text.toString()); break;
        case PROMOTER_CHROM: promoter.setChromosome(text.toString()); break;
        case PROMOTER_STRAND: promoter.setStrand(text.toString()); break;
        case PROMOTER_TSS: promoter.setTss(Integer.parseInt(text.toString())); break;
        case PROMOTER_LENGTH: promoter.setLength(Integer.parseInt(text.toString())); break;
        case PROMOTER_QUALITY: promoter.setQuality(Integer.parseInt(text.toString())); break;
        case PROMOTER_SUPPORT: promoter.setSupport(Integer.parseInt(text.toString())); break;
        case PROMOTER_GENOMIC_EXTENSION: promoter.setGenomicExtension(Integer.parseInt(text.toString())); break;
        case PROMOTER_UPSTREAM_OVERLAP: promoter.setUpstreamOverlap(Integer.parseInt(text.toString())); break;
        case PROMOTER_SEQUENCE: promoter.setSequence(text.toString()); break;
      }
    }
    catch(Exception e)
    {
      // do nothing
    }

    // Closing a group adds its temporary object to the result and ends the section. A group with
    // no recognized children is still added, with empty fields.
    if (qName.equals("Genome"))
    {
      result.addGenome(genome);
      currentSection = NONE;
    }
    if (qName.equals("Option"))
    {
      result.addOption(option);
      currentSection = NONE;
    }
    if (qName.equals("Warning"))
    {
      result.addWarning(warning);
      currentSection = NONE;
    }
    if (qName.equals("Promoter"))
    {
      result.addPromoter(promoter);
      currentSection = NONE;
    }

    // Reset after every end tag, so the whitespace before a closing group tag cannot overwrite the
    // last leaf value. For example, </Genome> finds NONE after </Note> was handled.
    currentElement=NONE;
  }

  /**
   * Log all the collected results
   */
  public void endDocument() throws SAXException
  {
    // Nothing is logged unless debugLevel is above 0, but the loops still run and reassign the
    // temporary fields. Promoters are never logged.
    if (debugLevel>0)
    {
      log.debug("=======================================");
      log.debug("Version    = "+result.getVersion());
      log.debug("DataSet    = "+result.getDataSet());
    }

    for (int i=0;i<result.getGenomes().size();i++)
    {
      if (debugLevel>0)
        log.debug("=======================================");
      genome = result.getGenome(i);
      if (debugLevel>0)
      {
        log.debug("   Genome Name\t\t\t\t= "+genome.getName());
        log.debug("   Genome Organism\t\t= "+genome.getOrganism());
        log.debug("   Genome Release\t\t\t= "+genome.getSequence());
        log.debug("   Genome Note\t\t\t\t= "+genome.getAccession());
      }
    }

    for (int i=0;i<result.getOptions().size();i++)
    {
      if (debugLevel>0)
        log.debug("=======================================");
      option = result.getOption(i);
      if (debugLevel>0)
      {
        log.debug("   Option Name\t\t\t\t\t= "+option.getKey());
        log.debug("   Option Value\t\t\t\t\t= "+option.getValue());
      }
    }

    for (int i=0;i<result.getWarnings().size();i++)
    {
      if (debugLevel>0)
        log.debug("=======================================");
      warning = result.getWarning(i);
      if (debugLevel>0)
      {
        log.debug("   Warning Type\t\t\t\t= "+warning.getType());
        log.debug("   Warning Text\t\t\t\t\t= "+warning.getText());
        for (int j=0;j<warning.getAccessions().size();j++)
        {
          log.debug("      Warning Accession\t\t\t\t\t= "+warning.getAccession(j));
        }
      }
    }

    if (debugLevel>0)
      log.debug("=======================================");
  }

  /**
   * Get the resulting Promoser object
   * @return the parsed result
   */
  public PromoserResult getResult ()
  {
    return result;
  }

  /**
   * Set the Promoser object for processing
   * @param result the result object
   */
  public void setResult (PromoserResult result)
  {
    // Has no effect on a later parse, because startDocument replaces the result.
    this.result = result;
  }

  public int getDebugLevel ()
  {
    return debugLevel;
  }

  public void setDebugLevel (int debugLevel)
  {
    this.debugLevel = debugLevel;
  }
}
