/*
 * Draws a summary of one alignment: its name as a title, its total size, and then one row per
 * chromosome. Each row shows the chromosome's block count, three alignment lengths and file size,
 * plus a bar scaled against the alignment's largest size. Rows are 40 px apart starting at y =
 * 100. After each paint, the preferred height is set to the y reached, so it grows with the number
 * of chromosomes.
 */
package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.genesis.ProgramProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DecimalFormat;

import javax.swing.JPanel;

/**
 * Every figure shown is read from the alignment and its chromosomes at each repaint, so the panel
 * keeps no copies of them.
 */
public class UCSCAlignmentPanel extends JPanel{


	/**
	 * These colors are used only by drawBar: one for the top edge line and two for the
	 * top-to-bottom gradient of the filled part.
	 */
	private Color lineColor = new Color(61,123,218);
	private Color gradientStartColor = new Color(89,153,229);
	private Color gradientEndColor = new Color(31,92,207);
	
	private UCSCAlignment alignment = null;
	private DecimalFormat numberFormat = new DecimalFormat();
	
	public UCSCAlignmentPanel(UCSCAlignment alignment){
		this.alignment = alignment;
		
		setBackground(ProgramProperties.getInstance().getBackgroundColor());
		// Groups digits in threes, so 1234567 prints as 1,234,567 in an English locale.
		numberFormat.setGroupingSize(3);
	}
	
	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics;
		
		// When text antialiasing is enabled, shape antialiasing is switched off and text
		// antialiasing on, so bars keep hard edges.
		if (ProgramProperties.getInstance().useTextAntialiasing()){
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		
		//Main Title
		
		g.setColor(ProgramProperties.getInstance().getTitleColor());
		
		Font font1 = new Font("Dialog", Font.BOLD, 20);
		g.setFont(font1);
		
		g.drawString("UCSC Alignment: "+alignment.getName(), 20, 40);
		
		g.setColor(ProgramProperties.getInstance().getTextColor());
		
		font1 = new Font("Dialog", Font.PLAIN, 11);
		g.setFont(font1);
		
		g.drawString("Total size: "+numberFormat.format(alignment.getTotalSize())+" bp", 20, 75);
		
		//Now for the alignments
		
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Font chFont = new Font("Dialog", Font.BOLD, 12);
		Font afont = new Font("Dialog", Font.PLAIN, 10);
		
		g.setFont(chFont);
		
		int yPos = 100;
		
		for (Chromosome chromosome : alignment.getChromosomes()){
			
			g.setColor(Color.black);
			g.setFont(chFont);
			
			g.drawString("Ch "+chromosome.getName(), 20, yPos+16);
			
			g.setFont(afont);
			
			g.drawString("Alignment Blocks: "+numberFormat.format(chromosome.getAlignmentBlocks()),60, yPos+32);
			g.drawString("Total Alignment Length: "+numberFormat.format(chromosome.getAlignmentLength()),205, yPos+32);
			g.drawString("Primary Alignment Length: "+numberFormat.format(chromosome.getPrimaryAlignmentLength()),400, yPos+32);
			g.drawString("Aligned Alignment Length: "+numberFormat.format(chromosome.getAlignedAlignmentLength()),610, yPos+32);
			g.drawString("File Size: "+numberFormat.format(chromosome.getFileSize()),820, yPos+32);
			
			// The filled width is the track width times alignment length over the alignment's max
			// size. For example, at panel width 1080 the track is 1000 px, and a length of 500,000
			// against a max of 2,000,000 gives 250 px.
			drawBar(g, 60, yPos, (int)Math.round(((double)getWidth()-80)/((double)alignment.getMaxSize())*(double)chromosome.getAlignmentLength()), getWidth()-80, 20);
			
			
			// Each row uses 40 px: the bar at yPos with height 20, the name baseline at +16 and
			// the statistics at +32.
			yPos += 40;
			
		}
		
		// With three chromosomes, yPos ends at 100 + 3 × 40 = 220.
		setPreferredSize(new Dimension(1000, yPos));
		
	}
	
	
	
	/**
	 * Draws a bar in the given graphics object
	 * 
	 * @param	g		Graphics2D object to paint the bar into
	 * @param	x 		x position
	 * @param	y 		y position
	 * @param   w 		Width of the bar
	 * @param	width	Total width of bar container
	 * @param 	height	Height of bar
	 * 
	 * */
	public void drawBar( Graphics2D g, int x, int y, int w, int width, int height){
		
		// The grey track spans the whole container width and is 2 px taller than the bar, so it
		// shows behind the unfilled part.
		g.setPaint(new GradientPaint(x, y, new Color(240, 240, 240), x, y+height, new Color(220, 220, 220), false));
		g.fillRect(x,y,width,height+2);
		
		g.setColor( lineColor );
		g.drawLine(x, y, x+w, y);
		
		// The blue gradient starts 1 px below the top line, and both its outline and fill use the
		// scaled width w.
		g.setPaint(new GradientPaint(x, y, gradientStartColor, x, y+height, gradientEndColor, false));
		g.drawRect(x, y+1, w, height);
		
		g.fillRect(x, y+1, w, height);
	}
	
}
