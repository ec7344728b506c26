/*
 * Reads a file of tab-separated sequence records and plots them. loadFile fills sequences with one
 * Sequence per line, keeps the largest length in maxLength and takes title from the file name.
 * paintComponent then calls drawDiagram, which scales every sequence by one pixels-per-base factor
 * so that the longest fills the free width. It right-aligns the sequence lines at a common x, with
 * length labels on the left, names on the right and a square at each position. Painting reads
 * title and sequences, which loadFile sets, so loadFile has to succeed before the panel is
 * painted.
 */
package at.ixdavan.genome.genesis.motif;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

////////////////////////////////////////////////////////////////////////////
//
//
//  MotifDiagram is the JPanel with the plot in it
//
//  
//
////////////////////////////////////////////////////////////////////////////
public class MotifDiagram extends JPanel
{   
  
  // class member
  // -------------
  public Frame   owner;
  public String  title;
  public Vector sequences;
  public int maxLength;

  public MotifDiagram(Frame owner)
    {
      this.owner = owner;
      setBackground(Color.white);
    }  
  
  // loadFile
  // -------------------------------------------------------------------------  
  public boolean loadFile(String filePath)
    {
      // Each load replaces the list and resets maxLength, so nothing from an earlier file carries
      // over.
      this.sequences = new Vector();
      String name = new String();
      String length = new String();
      String positions = new String();
      maxLength = 0;

      // read tab separated records: name, length, positions
      try
	{
	  BufferedReader positionsFile = new BufferedReader(
		  new InputStreamReader(new FileInputStream(filePath)));

	  String record = positionsFile.readLine();
          while (record != null)
	    {
	      // A line of seqA, tab, 120, tab, 5, tab, -30 gives name seqA, length 120 and positions 5
	      // and -30. With fewer than two tabs, indexOf returns -1 and substring(0,-1) throws; the
	      // catch turns that into an error dialog and false.
	      int index = record.indexOf('\t');
	      name = record.substring(0,index).trim();             
	      record = record.substring(index+1,record.length());
	      index = record.indexOf('\t');
	      length = record.substring(0,index).trim();
	      if (Integer.valueOf(length).intValue() > maxLength)
		maxLength = Integer.valueOf(length).intValue();
	      Sequence sequence = new Sequence(name,Integer.valueOf(length).intValue());
	      positions = record.substring(index+1,record.length());
	      index = positions.indexOf('\t');
	      // Name and length are trimmed but position tokens are not, so a stray space makes
	      // Integer.valueOf throw NumberFormatException.
	      while (index != -1)
		{
		  String position = positions.substring(0,index);
		  sequence.positions.add(Integer.valueOf(position));  
		  positions = positions.substring(index+1,positions.length());
		  index = positions.indexOf('\t');
		}  
	      // The text after the last tab is the final position. An empty remainder, as from a
	      // trailing tab, throws and fails the whole load.
	      sequence.positions.add(Integer.valueOf(positions));  
	      sequences.add(sequence);              
	      record = positionsFile.readLine();
	    }

	  // The title is the file name cut at its first dot: a path ending in run1.sites.txt gives run1.
	  String tmp = new java.io.File(filePath).getName();
	  title = (tmp.indexOf(".") < 0) ? tmp : tmp.substring(0,tmp.indexOf("."));

	  positionsFile.close();
	}
      catch (Exception e)
	{
          JOptionPane.showMessageDialog(null,
		  "Can not read file "+filePath+"!", e.toString(), JOptionPane.ERROR_MESSAGE);  
	  return false;
	}
      return true;
    }             
    
    
  // method: drawDiagram
  // ----------------------------------------------------------------------
  public void drawDiagram(Graphics2D g, int x, int y, int w, int h)
    {
      int i,j,ld,lt,d,tx;
      int maxSequenceNameWidth=0;
      int maxSequenceLengthWidth=0;      
      int intervalWidth;
      String line;      
      double factor;    
      Sequence sequence;
      Polygon shape = new Polygon();                     

      // The caller's anti-aliasing hint is saved here and restored at the end, so shapes are
      // smoothed only while this method draws.
      Object oldAamode = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);     
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);      

      g.setColor(new Color(0,0,128));
      Font titleFont = new Font("Dialog", Font.BOLD, 20);
      Font bodyFont = new Font("Dialog", Font.PLAIN, 12);
      g.setFont(titleFont);
      g.drawString(title,x,y-30);

      g.setFont(bodyFont);
      FontMetrics fm = g.getFontMetrics();
      int rectSize = 4;

      // compute maximum widths of the length labels and sequence names
      for (i=0;i<sequences.size();i++)
	{
          line = "- "+String.valueOf(((Sequence)sequences.get(i)).length)+" bp";
          lt = fm.stringWidth(line);
	  ld = fm.stringWidth(((Sequence)sequences.get(i)).name);
          if (lt > maxSequenceLengthWidth) maxSequenceLengthWidth = lt;
	  if (ld > maxSequenceNameWidth) maxSequenceNameWidth = ld;
	}

      // ld is the common right end of all sequence lines, and names go at ld+30. intervalWidth is
      // the space left of ld after the length labels. With x=20, w=500, widest name 60 and widest
      // label 50: ld=430 and intervalWidth=350, and maxLength 700 gives factor 0.5, so a 300 bp
      // line starts at 280.
      ld = x+w-maxSequenceNameWidth-30;
      intervalWidth = ld-x-maxSequenceLengthWidth-10;
      factor = (double)intervalWidth/(double)maxLength;
      // A small right-pointing arrowhead with its tip at the origin, moved to the end of the first
      // row's short upper line. It moves 25 px down after each row, matching the row spacing.
      shape.addPoint(0,0);
      shape.addPoint(-6,-2);
      shape.addPoint(-6,2);
      shape.translate(ld+20,y+20-rectSize);
      g.setColor(new Color(0,0,128));
      g.drawLine(x,y,x+w,y);
      g.drawLine(x,y+20+25*sequences.size(),x+w,y+20+25*sequences.size());
    
      g.setColor(Color.black);
      for (i=0;i<sequences.size();i++)
	{
	  line = "- "+((Sequence)sequences.get(i)).length+" bp";
          lt = fm.stringWidth(line);
	  sequence = (Sequence)sequences.get(i);
	  line = "- "+String.valueOf(sequence.length)+" bp";
          g.drawString(line, x+maxSequenceLengthWidth-lt,y+30+25*i);	  
          g.drawString(sequence.name,ld+30,y+30+25*i);
	  // draw sequence
          g.setColor(Color.lightGray);
          g.drawLine(ld-(int)Math.round(sequence.length*factor),y+30+25*i-rectSize,ld+20,y+30+25*i-rectSize);         
          g.drawLine(ld,y+20+25*i-rectSize,ld,y+30+25*i-rectSize); 
          g.drawLine(ld,y+20+25*i-rectSize,ld+20,y+20+25*i-rectSize);
	  // draw positions
	  for (j = 0; j < sequence.positions.size();j++)
	    {              
     	      d = ((Integer)sequence.positions.get(j)).intValue();
	      // Positions farther than maxLength from zero are skipped. The sign only picks the
	      // colour, and a tx of zero gets the second colour. The square is placed by magnitude
	      // from the line's left end. In the example above, d=-40 gives tx=-20 and a left edge of
	      // 430-(150-20)-2=298.
	      if (Math.abs(d)<=maxLength) 
		{
	          tx = (int)Math.round(d*factor);
 		  if (tx > 0) g.setColor(new Color(0,168,196));
		  else g.setColor(new Color(0,112,168));
                  g.fillRect(ld-((int)Math.round(sequence.length*factor)-Math.abs(tx))-2,
			     y+30+25*i-2*rectSize,2*rectSize,2*rectSize);
		}
	    }
	  g.setColor(Color.black);
 	  g.drawPolygon(shape);
          g.fillPolygon(shape);
 	  shape.translate(0,25);
	}

      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,oldAamode);      
    }       
      
  // paintComponent
  // ----------------------------------------------------------------------
  @Override
  protected void paintComponent(Graphics g)
    {                   
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D)g;

      // Shape anti-aliasing is off here and drawDiagram turns it on only while it draws; text
      // anti-aliasing stays on.
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			  RenderingHints.VALUE_ANTIALIAS_OFF);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
			  RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      
      // There are 20 px side margins, and y=50 leaves room for the title, which is drawn 30 px
      // above y.
      drawDiagram(g2,20,50,this.getWidth()-40,this.getHeight()-70);        
    }
    
 

  public class Sequence
    {
      public String name;
      public int length;
      public Vector positions;
      public Sequence(String name_,int length_)
	{
	  positions = new Vector();
	  name = name_;   
	  length = length_;   
	}
    }    
    
}
