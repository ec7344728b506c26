/*
 * Draws a Venn diagram of two or three sets as a chart with no title or legend, whose VennPlot
 * reads names and region counts from an IncidenceDataset. The plot fills one translucent circle
 * per set and names it. It then samples a grid to find where each region lies and writes its count
 * at the mean of those samples.
 */
package at.ixdavan.genome.charts.venn;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;

/**
 * A chart of a Venn diagram of two or three sets, each region labelled with its count.
 */
public class VennDiagram extends JFreeChart
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param dataset the set names and region counts
	 */
	public VennDiagram(IncidenceDataset dataset)
	{
		super(null, JFreeChart.DEFAULT_TITLE_FONT, new VennPlot(dataset), false);
	}

	/**
	 * Draws the sets as overlapping translucent circles.
	 */
	static class VennPlot extends Plot
	{
		private static final long serialVersionUID = 1L;

		/**
		 * An alpha of 80 keeps the circles translucent, so overlaps show as mixed colours; there
		 * are three colours, one per set.
		 */
		private static final Color[] COLORS = {new Color(255, 0, 0, 80), new Color(0, 0, 255, 80),
			new Color(0, 160, 0, 80)};

		private IncidenceDataset dataset;

		VennPlot(IncidenceDataset dataset)
		{
			this.dataset = dataset;
		}

		public String getPlotType()
		{
			return "Venn";
		}

		public void draw(Graphics2D g2, Rectangle2D area, PlotState state, PlotRenderingInfo info)
		{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int n = dataset.getGroupCount();
			// A quarter of the shorter side keeps the circles within the area; a zero or NaN size
			// fails the test below and nothing is drawn.
			double r = Math.min(area.getWidth(), area.getHeight()) * 0.25;
			if (!(r > 0))
			{
				return;
			}
			double cx = area.getCenterX();
			double cy = area.getCenterY();
			// Centres of A, B (and C below them).
			double[][] centres = (n == 2)
				? new double[][] {{cx - 0.6 * r, cy}, {cx + 0.6 * r, cy}}
				: new double[][] {{cx - 0.55 * r, cy - 0.45 * r}, {cx + 0.55 * r, cy - 0.45 * r}, {cx, cy + 0.5 * r}};
			Ellipse2D[] circles = new Ellipse2D[n];
			// The font grows with the radius but never drops below 10 points.
			Font font = new Font("Dialog", Font.BOLD, Math.max(10, (int) (r / 6)));
			g2.setFont(font);
			FontMetrics fm = g2.getFontMetrics();
			for (int i = 0; i < n; i++)
			{
				circles[i] = new Ellipse2D.Double(centres[i][0] - r, centres[i][1] - r, 2 * r, 2 * r);
				g2.setColor(COLORS[i]);
				g2.fill(circles[i]);
				g2.setColor(Color.darkGray);
				g2.draw(circles[i]);
				String name = dataset.getGroupName(i);
				// Names of the two upper circles go above them; the third circle's name goes below
				// it.
				double y = (i < 2) ? centres[i][1] - r - fm.getDescent() - 2 : centres[i][1] + r + fm.getAscent() + 2;
				g2.drawString(name, (float) (centres[i][0] - fm.stringWidth(name) / 2.0), (float) y);
			}
			// Each count stands at the centre of the points of its region, found on a grid.
			double[][] sums = new double[1 << n][3];
			// A step of r/25 across a square 4r wide gives about 101 samples a side; each one adds
			// to sums[mask] for the circles holding it.
			for (double x = cx - 2 * r; x <= cx + 2 * r; x += r / 25)
			{
				for (double y = cy - 2 * r; y <= cy + 2 * r; y += r / 25)
				{
					int mask = 0;
					for (int i = 0; i < n; i++)
					{
						mask |= circles[i].contains(x, y) ? 1 << i : 0;
					}
					sums[mask][0] += x;
					sums[mask][1] += y;
					sums[mask][2]++;
				}
			}
			g2.setColor(Color.black);
			for (int mask = 1; mask < (1 << n); mask++)
			{
				String count = String.valueOf(dataset.getCount(mask));
				// The count is centred on its region's mean sample point, shifted by half the
				// ascent to centre it vertically.
				g2.drawString(count, (float) (sums[mask][0] / sums[mask][2] - fm.stringWidth(count) / 2.0),
					(float) (sums[mask][1] / sums[mask][2] + fm.getAscent() / 2.0));
			}
		}
	}
}
