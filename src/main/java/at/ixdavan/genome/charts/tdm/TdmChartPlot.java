/*
 * Draws a lower-triangular grid of coloured cells, one row and one column per dataset key, and a
 * vertical colour legend beside it. The constructor paints a yellow-to-blue gradient once into a
 * 1000×1 image, and both drawing methods colour cells by reading pixels from it. draw gives the
 * grid the left 80% of the area and the legend a strip starting at 85% of the width. The two font
 * fields are rebuilt on every draw with sizes taken from the area, keeping only their name and
 * style.
 */
package at.ixdavan.genome.charts.tdm;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;

public class TdmChartPlot extends Plot
{
	private static final long serialVersionUID = 1830529550526651552L;

	// Get-set


	private TdmChartDataset dataset;

	// konstanten

	private final static String PLOT_TYPE = "tdmplot";

	// Drawing attributes (falls man das Setzen will)

	private final static Color MIN_C = Color.yellow;
	private final static Color MAX_C = Color.blue;

	/**
	 * Pixel column i (0..999) holds the gradient colour for the fraction i/999, so a value v in
	 * [0,1] maps to column (int)(v*999).
	 */
	private BufferedImage img;

	public TdmChartPlot(TdmChartDataset dataset) {
		this.dataset = dataset;

		this.numberFont = new Font("Verdana",Font.PLAIN, 16);
		this.labelFont = new Font("Verdana", Font.BOLD, 18);


		// The gradient spans the strip's exact width, so column 0 is pure yellow and the colour
		// moves toward blue at each step to the right.
		GradientPaint gp = new GradientPaint(new Point2D.Double(0,0), MIN_C, new Point2D.Double(1000,0), MAX_C);
		img = new BufferedImage(1000,1,BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D img_g2 = (Graphics2D)img.getGraphics();
		img_g2.setPaint(gp);
		img_g2.fillRect(0,0,1000,1);

	}

	@Override
	public void draw(Graphics2D g2, Rectangle2D rea, Point2D p2d,PlotState pst, PlotRenderingInfo pri)
	  {

		int w = (int)rea.getWidth();
		int h = (int)rea.getHeight();

		// Example: a 1000×600 area gives the grid origin (10,60) with size 800×540, and the legend
		// origin (850,60) with size 150×480 and 15 divisions.
		DrawDiagramm(g2,(int)(w*0.01),(int)(h*0.1),
						(int)(w*0.8),(int)(h*0.9));
		DrawHeatmapLegend(g2,(int)(w*0.85),(int)(h*0.1),
						(int)(w*0.15),(int)(h*0.8),15);

	  }

	/** JFreeChart 0.9.20 declares this form abstract; it draws as the five-argument one. */
	public void draw(Graphics2D g2, Rectangle2D area, PlotState state, PlotRenderingInfo info) {
		// The anchor argument is passed as null; the five-argument draw never reads it.
		draw(g2, area, null, state, info);
	}

	@Override
	public String getPlotType() {
		return PLOT_TYPE;
	}


	/**
	 * labelFont is shared: DrawDiagramm sets its size first and DrawHeatmapLegend then replaces
	 * it.
	 */
	private Font numberFont;
	private Font labelFont;

	protected void DrawHeatmapLegend(Graphics2D g, int posx, int posy, int length, int heigth, int division)
	{
		// The loop runs division+1 times, so 15 divisions give 16 swatches, and the last one
		// starts at posy+heigth.
		for (int a=0;a<=division;a++)
		{ int cc = (int)((1.0/division)*a*999);
		  Color currentColor = new Color(img.getRGB(cc,0));
		  // The label font is half the smaller of half the legend width and the row step. Example:
		  // width 150 and height 480 with 15 divisions gives min(75, 32) = 32, so the font size is
		  // 16.
		  float minsize = Math.min(length/2f,(float)heigth/division);
		  labelFont=new Font(labelFont.getName(), labelFont.getStyle(),(int)(minsize*0.5));
		  int x = posx;
		  int y=posy+(int)(((1.0f/division)*heigth*a));
		  g.setColor(currentColor);
		  // The swatch fills 47% of the width and 95% of the integer row step, for example
		  // (480/15)*0.95 = 30 px, which leaves a small gap between rows.
		  g.fillRect(x,y,(int)(length*0.47),(int)(((heigth/division)*0.95)));

		  // Generate the Label
		  g.setColor(Color.black);
		  g.setFont(labelFont);
		  // The label is the float fraction a/division cut to at most 4 characters, not rounded.
		  // For example, 1/15 gives "0.0666…", which is shown as "0.06".
		  String cv = String.valueOf((1.0f/division)*a);
		  int endln = Math.min(4,cv.length());
		  g.drawString(cv.substring(0,endln),(int)(x+(length/2f)),(int)(y+(((float)heigth/division)*0.7)));
		}
	}

	protected void DrawDiagramm(Graphics2D g2,int posx,int posy,int w,int h)
	  {
	  // Zeichnen der Diagram value

	  int elements = dataset.DatasetSize();
	  // An empty dataset draws nothing, and returning here also keeps the divisions by elements
	  // below from dividing by zero.
	  if (elements==0) return;


	  // Für alle anderen:
	  g2.setColor(Color.black);
	  int minsize = Math.min(w,h);
	  // The integer division happens before the 0.3 factor. Example: 540/6 = 90, and 90*0.3 gives
	  // a font size of 27.
	  numberFont=new Font(numberFont.getName(), numberFont.getStyle(), (int)((minsize/dataset.DatasetSize())*0.3));
	  FontMetrics fm = g2.getFontMetrics(numberFont);
	  // Cell steps leave spacing between cells. For 800×540 and 6 keys, esx = 120 and esy = 76.
	  int esx = (int)(((double)w/elements)*0.9);
	  int esy = (int)(((double)h/elements)*0.85);
	  // Zeichen der Labels

	  int sl = 0;
	  // sl is the length of the longest key. If every key is empty, sl is 0, the double division
	  // gives Infinity, and the height bound in the next line decides the size.
	  for (int a=0;a<elements;a++) sl = Math.max(dataset.GetKey(a).length(),sl);

	  // Example: w=800 and sl=10 give 10 from the width bound, and 540/6*0.4 gives 36, so the
	  // label font is 10.
	  int lFSize = Math.min((int)(w*0.1*0.4*3.3/sl),(int)(h/elements*0.4));
	  labelFont=new Font(labelFont.getName(), labelFont.getStyle(),lFSize);

	  for (int a=0;a<elements;a++)
		{
		    String currentKey = dataset.GetKey(a);
		    // Row 0 is drawn at the bottom and the last row at posy, so rows stack upward.
		    int y = esy*(elements-(a+1))+posy;
			// Row a holds cells 0..a, the diagonal included, so it has a+1 cells.
			for (int b=0;b<=a;b++)
			{
			// getRGB only accepts columns 0..999 here, so each element is expected to lie in
			// [0,1].
			int cc = (int)(dataset.GetCertainElement(a, b)*999);
					DecimalFormat format = new DecimalFormat ("0.##");
					Color currentColor = new Color(img.getRGB(cc,0));
					String cs = format.format(dataset.GetCertainElement(a, b));
					fm = g2.getFontMetrics(numberFont);
					// The w*0.1 offset keeps a left margin free for the row labels.
					int x = (int)((esx*b)+(w*0.1))+posx;
					g2.setColor(currentColor);
					g2.fillRect(x,y,esx-2,esy-2);
					int stringlength = fm.stringWidth(cs);
					int stringheigth = fm.getHeight();
					g2.setColor(Color.white);
					g2.setFont(numberFont);
					// The value is centred on the cell by its measured width, and its baseline
					// sits slightly below the cell's vertical middle.
					g2.drawString(cs,(int)(x+(esx/2)-(stringlength/2f)),(int)(y+(esy/2)+((float)stringheigth/2.4)-1d));
			}


			fm = g2.getFontMetrics(labelFont);
			int stringheigth = fm.getHeight();
			g2.setColor(Color.black);
			g2.setFont(labelFont);
			g2.drawString(currentKey,posx,y+(esy/2)+(stringheigth/2));

			AffineTransform at1 = new AffineTransform();
			at1.rotate(Math.toRadians(-90));
			// The font is rotated by -90°, so column labels read bottom to top.
			Font rotatedFont = labelFont.deriveFont(at1);
			g2.setFont(rotatedFont);

			// The column label is placed at the bottom edge of the grid box, with its x computed
			// from w*0.12 plus the column centre.
			g2.drawString(currentKey,(int)((w*0.12)+(((float)esx)*0.5)+(a*esx)-(stringheigth/2)),posy+h);
		}

		  }


	public TdmChartDataset getDataset() {
		return dataset;
	}


	/**
	 * Only stores the reference; the new data is read on the next draw.
	 */
	public void setDataset(TdmChartDataset dataset) {
		this.dataset = dataset;
	}

}
