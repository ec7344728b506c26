package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.XYDataset;

/**
 * A line plot of an XY dataset.
 */
public class GenesisXYPlot extends JPanel {

    private JFreeChart chart;

    /**
     * @param dataset the data
     * @param title the title
     * @param xLabel the label of the X axis
     * @param yLabel the label of the Y axis
     * @param legend whether a legend is shown
     * @param color the colour of the first series
     */
    public GenesisXYPlot(XYDataset dataset, String title, String xLabel, String yLabel, boolean legend, Color color) {
        super(new BorderLayout());
        // The flags after the orientation are: legend as given, tooltips on, URLs off.
        chart = ChartFactory.createXYLineChart(title, xLabel, yLabel, dataset, PlotOrientation.VERTICAL, legend, true, false);
        chart.setBackgroundPaint(Color.WHITE);
        // Only series 0 gets the given colour. Any further series keep the renderer's defaults.
        chart.getXYPlot().getRenderer().setSeriesPaint(0, color);
        add(new ChartPanel(chart), BorderLayout.CENTER);
    }

    /**
     * @return the plot, to set its axes
     */
    public XYPlot getPlot() {
        // This is the chart's own plot, so changes to it show in the panel.
        return chart.getXYPlot();
    }
}
