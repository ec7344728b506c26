/*
 * Reads an XML file into a DOM Document with external entities, XInclude and entity expansion
 * switched off. Parse failures are reported to an optional dialog, an optional commons-logging Log
 * and standard error, and null is returned. The appendNode overloads add child elements whose text
 * holds values encoded by encodeArray: tab-separated within a row and, for 2D arrays, rows joined
 * by '#'. Matrix and 2D-array elements also carry rows and columns attributes. The decode methods
 * rebuild arrays and matrices from such text and need the same separators the matching encoder
 * wrote.
 */
package at.ixdavan.genome.util;

import at.ixdavan.genome.util.swing.MessageDialog;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Collection of methods to facilitate reading/writing to/from an XML file
 * 
 */
public class XMLHandler {
	/**
	 * Read the given file into a Document, if there is an invalid format, errors are written in logger or displayed in dialog
	 * @param parentcomp		the component to block, or null if no dialog shall be displayed
	 * @param logger			the apache commons logging Logger, or null
	 * @param file				path to xml file
	 * @return the parsed document, or null if it could not be read
	 */
	public static Document readXMLFile(Frame parentcomp, Log logger, String file){
		// Declared outside the try so the catch handlers can use inputfile's name as the dialog
		// detail.
		File inputfile = null;
		Document doc = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		try {
			inputfile = new File(file);
			factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Together with the two features above, this keeps the parser from pulling in any
			// content outside the given file.
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			builder = factory.newDocumentBuilder();
			System.currentTimeMillis();
			doc = builder.parse(inputfile);
		}catch(SAXParseException spe) {

			// This handler comes before the SAXException one because SAXParseException is its
			// subclass and adds the line number and system id. Dialog text breaks lines with a
			// newline, while log text uses a space.
			String errstr = "Parsing error in line " + spe.getLineNumber()
			              + ", uri " + spe.getSystemId() + "\nCause: " + spe.getMessage();
			if(parentcomp!=null)
				new MessageDialog(parentcomp, errstr, "Parsing error", inputfile.getName(), 10);  

			String errstr2 = "Parsing error in line " + spe.getLineNumber()
            + ", uri " + spe.getSystemId() + " Cause: " + spe.getMessage();
			if(logger!=null)
				logger.error(errstr2);

			// Prints the wrapped cause when there is one, otherwise the parse exception itself.
			Exception  x = spe;
			if (spe.getException() != null)
				x = spe.getException();
			x.printStackTrace();

		}catch(SAXException sxe){
			String errstr = "Could not read xml file!\nCause: " + sxe.getMessage();
			if(parentcomp!=null)
				new MessageDialog(parentcomp, errstr, "Parsing error", inputfile.getName(), 10);  

			String errstr2 = "Could not read xml file! Cause: " + sxe.getMessage();
			if(logger!=null)
				logger.error(errstr2);


			Exception  x = sxe;
			if (sxe.getException() != null)
				x = sxe.getException();
			x.printStackTrace();

		}catch(ParserConfigurationException pce){
			String errstr = "Could not read xml file!\nCause: " + pce.getMessage();
			if(parentcomp!=null)
				new MessageDialog(parentcomp, errstr, "Parsing error", inputfile.getName(), 10);  

			String errstr2 = "Could not read xml file! Cause: " + pce.getMessage();
			if(logger!=null)
				logger.error(errstr2);

			pce.printStackTrace();
		}catch (Exception e) {
			// Any other failure, such as the file being missing or unreadable, ends here and is
			// not printed to standard error.
			String errstr = "Could not read xml file!\nCause: " + e.getMessage();

			if(parentcomp!=null)
				new MessageDialog(parentcomp, errstr, "Parsing error", inputfile.getName(), 10);
			String errstr2 = "Could not read xml file! Cause: " + e.getMessage();
			if(logger!=null)
				logger.error(errstr2);
		}finally{
			// These assignments only clear local references. doc stays null whenever parsing
			// failed, so callers must check the result for null.
			factory = null;
			builder = null;
			inputfile = null;
		}
		return doc;
	}
	
	/**
	 * The values become one tab-separated text child, e.g. {1,2,3} gives "1\t2\t3".
	 */
	public static void appendNode(Document doc, Node parent, String descriptor, int[] values){	
		String tmpstr=XMLHandler.encodeArray(values);
		Node node = doc.createElement(descriptor);
		node.appendChild(doc.createTextNode(tmpstr));
		parent.appendChild(node);
	}
	/**
	 * adds the node associated with descriptor to "parent" and adds the given values
	 * @param doc
	 * @param parent
	 * @param descriptor
	 * @param values
	 */
	public static void appendNode(Document doc, Node parent, String descriptor, float[] values){	
		String tmpstr=XMLHandler.encodeArray(values);
		Node node = doc.createElement(descriptor);
		node.appendChild(doc.createTextNode(tmpstr));
		parent.appendChild(node);
	}
	
	/**
	 * line by line
	 * @param doc
	 * @param parent
	 * @param descriptor
	 * @param values
	 */
	public static void appendNode(Document doc, Node parent, String descriptor, float[][] values){
		String tmpstr=XMLHandler.encodeArray(values);
		Element node = doc.createElement(descriptor);
		// columns is taken from the first row only, so the array needs at least one row. Rows of
		// other lengths are still encoded as they are.
		node.setAttribute("rows", String.valueOf(values.length));
		node.setAttribute("columns", String.valueOf(values[0].length));
		node.appendChild(doc.createTextNode(tmpstr));
		parent.appendChild(node);
	}
	
	/**
	 * line by line
	 * @param doc
	 * @param parent
	 * @param descriptor
	 * @param values
	 */
	public static void appendNode(Document doc, Node parent, String descriptor, int[][] values){
		String tmpstr=XMLHandler.encodeArray(values);
		Element node = doc.createElement(descriptor);
		node.setAttribute("rows", String.valueOf(values.length));
		node.setAttribute("columns", String.valueOf(values[0].length));
		node.appendChild(doc.createTextNode(tmpstr));
		parent.appendChild(node);
	}
	
	/**
	 * adds the encoded values as a text node directly to "parent"
	 * @param doc
	 * @param parent
	 * @param values
	 */
	public static void appendTextNode(Document doc, Node parent, int[] values){	
		// Unlike appendNode, no wrapping element is created, and the encoded text becomes a direct
		// child of parent.
		String tmpstr=XMLHandler.encodeArray(values);
		parent.appendChild(doc.createTextNode(tmpstr));
	}
	/**
	 * adds a new node associated with descriptor with a text child containing the values
	 * @param doc
	 * @param parent
	 * @param descriptor
	 * @param values
	 */
	public static void appendNode(Document doc, Node parent, String descriptor, double[] values){	
		String tmpstr=XMLHandler.encodeArray(values);
		Node node = doc.createElement(descriptor);
		node.appendChild(doc.createTextNode(tmpstr));
		parent.appendChild(node);
	}	
	/**
	 * The scalar overloads write String.valueOf of the value as the element's only text.
	 */
	public static void appendNode(Document doc, Node parent, String descriptor, double value){	
		Node node = doc.createElement(descriptor);
		node.appendChild(doc.createTextNode(String.valueOf(value)));
		parent.appendChild(node);
	}	
	public static void appendNode(Document doc, Node parent, String descriptor, long value){	
		Node node = doc.createElement(descriptor);
		node.appendChild(doc.createTextNode(String.valueOf(value)));
		parent.appendChild(node);
	}	
	public static void appendNode(Document doc, Node parent, String descriptor, int value){	
		Node node = doc.createElement(descriptor);
		node.appendChild(doc.createTextNode(String.valueOf(value)));
		parent.appendChild(node);
	}	
	public static void appendNode(Document doc, Node parent, String descriptor, boolean value){	
		Node node = doc.createElement(descriptor);
		node.appendChild(doc.createTextNode(String.valueOf(value)));
		parent.appendChild(node);
	}	
	
	public static void appendNode(Document doc, Node parent, String descriptor, String value){	
		Node node = doc.createElement(descriptor);
		node.appendChild(doc.createTextNode(value));
		parent.appendChild(node);
	}	
	
	/**
	 * Only red, green and blue are stored as attributes; alpha is not written, and the element has
	 * no text.
	 */
	public static void appendNode(Document doc, Node parent, String descriptor, Color col){	
		Element node = doc.createElement(descriptor);
		node.setAttribute("red", String.valueOf(col.getRed()));
		node.setAttribute("green", String.valueOf(col.getGreen()));
		node.setAttribute("blue", String.valueOf(col.getBlue()));
		parent.appendChild(node);
	}
	
	public static void appendNode(Document doc, Node parent, String descriptor, FloatMatrix mat){
		XMLHandler.appendNode(doc, parent, descriptor, mat, false);
	}
	
	/**
	 * Full mode writes all cells row by row with tabs only, with no '#' between rows, and
	 * decodeFloatMatrix reads that form. Diagonal mode writes mat.get(i,i) for each row index, and
	 * decodeFloatMatrixDiagonal reads it. Example: [[1,2],[3,4]] gives "1.0\t2.0\t3.0\t4.0" in
	 * full mode, or "1.0\t4.0" with diagonalonly.
	 */
	public static void appendNode(Document doc, Node parent, String descriptor, FloatMatrix mat, boolean diagonalonly){	
		Element node = doc.createElement(descriptor);
		node.setAttribute("rows", String.valueOf(mat.getRowDimension()));
		node.setAttribute("columns", String.valueOf(mat.getColumnDimension()));
		StringBuffer tmpstr = new StringBuffer();
		if(diagonalonly){
			for(int i=0; i<mat.getRowDimension(); i++){
				tmpstr.append(String.valueOf(mat.get(i,i)));
				if(i!=mat.getRowDimension()-1)	tmpstr.append("\t");
			}
		}
		else{
			for(int i=0; i<mat.getRowDimension(); i++){
				for(int k=0; k<mat.getColumnDimension(); k++){
					tmpstr.append(String.valueOf(mat.get(i,k)));
					if(!(i==mat.getRowDimension()-1 && k==mat.getColumnDimension()-1)) tmpstr.append("\t");
				}
			}
		}
		node.appendChild(doc.createTextNode(tmpstr.toString()));
		parent.appendChild(node);
		
	}

	/**
	 * Consumes exactly rows*columns tokens in row-major order. Too few tokens throws
	 * NoSuchElementException, and extra tokens are ignored.
	 */
	public static FloatMatrix decodeFloatMatrix(int rows, int columns, String tmpstr){
		StringTokenizer st = new StringTokenizer(tmpstr, "\t");
		FloatMatrix m = new FloatMatrix(rows, columns);
		
		for(int i=0; i<rows; i++){
			for(int k=0; k<columns; k++){
				m.set(i,k, Float.parseFloat(st.nextToken()));
			}
		}
		return m;
	}
	
	/**
	 * Each '#' group becomes one row whose length comes from its tab count, e.g. "1.0\t2.0#3.0"
	 * gives {{1,2},{3}}. More groups than rows throws ArrayIndexOutOfBoundsException, and fewer
	 * leave trailing rows null. StringTokenizer skips empty groups, so an empty row encoded as
	 * "##" disappears and later rows shift up.
	 */
	public static float[][] decodeFloatArray(int rows, int columns, String tmpstr){
		StringTokenizer st = new StringTokenizer(tmpstr, "#");
		float[][] ret = new float[rows][];
		int counter=0;
		while(st.hasMoreTokens()){
			String[] tmpsplit = st.nextToken().split("\t");
			ret[counter] = new float[tmpsplit.length]; 
			for(int i=0; i<tmpsplit.length; i++)
				ret[counter][i] = Float.parseFloat(tmpsplit[i]);
			counter++;
		}
		return ret;
	}
	
	/**
	 * Same row splitting and edge cases as decodeFloatArray, parsing ints instead.
	 */
	public static int[][] decodeIntegerArray(int rows, int columns, String tmpstr){
		StringTokenizer st = new StringTokenizer(tmpstr, "#");
		int[][] ret = new int[rows][];
		int counter=0;
		while(st.hasMoreTokens()){
			String[] tmpsplit = st.nextToken().split("\t");
			ret[counter] = new int[tmpsplit.length]; 
			for(int i=0; i<tmpsplit.length; i++)
				ret[counter][i] = Integer.parseInt(tmpsplit[i]);
			counter++;
		}
		return ret;
	}
	
	/**
	 * Reads one token per row and sets only the diagonal cell; all other cells keep whatever the
	 * new FloatMatrix holds.
	 */
	public static FloatMatrix decodeFloatMatrixDiagonal(int rows, int columns, String tmpstr){
		StringTokenizer st = new StringTokenizer(tmpstr, "\t");
		FloatMatrix m = new FloatMatrix(rows, columns);
		
		for(int i=0; i<rows; i++){
			m.set(i,i, Float.parseFloat(st.nextToken()));
		}
		return m;
	}
	
	/**
	 * countTokens sizes the array before parsing. An empty string gives an empty array, and
	 * consecutive tabs count as one separator.
	 */
	public static int[] decodeArrayInt(String tmpstr){
		StringTokenizer st = new StringTokenizer(tmpstr, "\t");
		int[] res = new int[st.countTokens()];
		int counter=0;
		while(st.hasMoreTokens()) res[counter++] = Integer.parseInt(st.nextToken());
		return res;
	}
	
	public static float[] decodeArrayFloat(String tmpstr){
		StringTokenizer st = new StringTokenizer(tmpstr, "\t");
		float[] res = new float[st.countTokens()];
		int counter=0;
		while(st.hasMoreTokens()) res[counter++] = Float.parseFloat(st.nextToken());
		return res;
	}

	public static double[] decodeArrayDouble(String tmpstr){
		StringTokenizer st = new StringTokenizer(tmpstr, "\t");
		double[] res = new double[st.countTokens()];
		int counter=0;
		while(st.hasMoreTokens()) res[counter++] = Double.parseDouble(st.nextToken());
		return res;
	}
	
	/**
	 * Uses StringTokenizer's default delimiters (space, tab, newline, carriage return, form feed),
	 * so it accepts encodeVector output as well as space-separated text. The raw Vector holds
	 * Float objects.
	 */
	public static Vector decodeFloatVector(String tmpstr){
		StringTokenizer st = new StringTokenizer(tmpstr);
		Vector ret = new Vector();
		while(st.hasMoreTokens())
			ret.add(new Float(st.nextToken()));
		return ret;
	}
	
	/**
	 * No trailing tab is written, e.g. {1.5f, 2f} gives "1.5\t2.0". An empty array gives an empty
	 * string.
	 */
	public static String encodeArray(float[] arr){
		StringBuffer tmpstr = new StringBuffer();
		for(int i=0; i<arr.length; i++){
			tmpstr.append(String.valueOf(arr[i]));
			if(i<arr.length-1) tmpstr.append("\t");
		}
		return tmpstr.toString();
	}
	public static String encodeArray(double[] arr){
		StringBuffer tmpstr = new StringBuffer();
		for(int i=0; i<arr.length; i++){
			tmpstr.append(String.valueOf(arr[i]));
			if(i<arr.length-1) tmpstr.append("\t");
		}
		return tmpstr.toString();
	}
	
	public static String encodeArray(int[] arr){
		StringBuffer tmpstr = new StringBuffer();
		for(int i=0; i<arr.length; i++){
			tmpstr.append(String.valueOf(arr[i]));
			if(i<arr.length-1) tmpstr.append("\t");
		}
		return tmpstr.toString();
	}
	
	/**
	 * Rows are joined by '#' with no trailing separator, e.g. {{1,2},{3}} gives "1.0\t2.0#3.0",
	 * which decodeFloatArray splits back.
	 */
	public static String encodeArray(float[][] arr){
		StringBuffer tmpstr = new StringBuffer();
		for(int i=0; i<arr.length; i++){
			for(int j=0; j<arr[i].length;j++){
				tmpstr.append(String.valueOf(arr[i][j]));
				if(j<arr[i].length-1)tmpstr.append("\t");
			}
			if(i<arr.length-1) tmpstr.append("#");
		}
		return tmpstr.toString();
	}
	public static String encodeArray(int[][] arr){
		StringBuffer tmpstr = new StringBuffer();
		for(int i=0; i<arr.length; i++){
			for(int j=0; j<arr[i].length;j++){
				tmpstr.append(String.valueOf(arr[i][j]));
					if(j<arr[i].length-1)tmpstr.append("\t");
			}
			if(i<arr.length-1) tmpstr.append("#");
		}
		return tmpstr.toString();
		
	}
	/**
	 * Each element is written with String.valueOf and tab-separated, which decodeFloatVector can
	 * read back when the elements are Floats.
	 */
	public static String encodeVector(Vector vek){
		String tmpstr = new String();
		for(int i=0; i<vek.size(); i++){
			tmpstr += String.valueOf(vek.get(i));
			if(i<vek.size()-1) tmpstr +="\t";
		}
		return tmpstr;
	}
	
	
}
