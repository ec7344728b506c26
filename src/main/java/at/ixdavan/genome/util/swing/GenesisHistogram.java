/*
 * Bars are filled by setValues or setMatrix, which set the shared fields bars, start and width and
 * then repaint. The inner component's paintComponent calls paintBars, which scales every bar to
 * the tallest one and labels the axis from start to start + width * bars.length. Only setValues
 * reads integerData, so setIntegerData must be called before setValues to change the binning.
 */
package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A bar chart of numbers. setValues counts values into bins (one bin per integer where the data
 * are integers, at most 50 bins); setMatrix draws one bar per column, its height the column's sum.
 */
public class GenesisHistogram extends JPanel {

    private static final int MAX_BINS = 50;

    private boolean integerData;
    /**
     * Holds one count or column sum per bar; start and width are used only for the axis labels.
     */
    private double[] bars = new double[0];
    private double start;
    private double width = 1;

    private JComponent histogramPanel = new JComponent() {
        protected void paintComponent(Graphics g) {
            paintBars((Graphics2D) g);
        }
    };

    public GenesisHistogram() {
        super(new BorderLayout());
        histogramPanel.setBackground(Color.WHITE);
        add(histogramPanel, BorderLayout.CENTER);
    }

    /**
     * @param integerData whether the values are whole numbers, so each bin spans whole numbers
     */
    public void setIntegerData(boolean integerData) {
        this.integerData = integerData;
    }

    /**
     * @param values the values, each a Number
     */
    public void setValues(Vector values) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (Object v : values) {
            min = Math.min(min, ((Number) v).doubleValue());
            max = Math.max(max, ((Number) v).doubleValue());
        }
        // min and max are computed before this check, but on empty input they are never used
        // because the method returns here.
        if (values.isEmpty()) {
            bars = new double[0];
            return;
        }
        int bins = MAX_BINS;
        // For integer data with min 3 and max 7, width = max(1, ceil(5/50)) = 1 and bins = 5, one
        // per integer; with min 0 and max 199, width = 4 and bins = 50. For other data where all
        // values are equal, width would be 0, so a single bin of width 1 avoids dividing by zero.
        width = (max - min) / bins;
        if (integerData) {
            width = Math.max(1, Math.ceil((max - min + 1) / MAX_BINS));
            bins = (int) Math.ceil((max - min + 1) / width);
        } else if (width == 0) {
            width = 1;
            bins = 1;
        }
        start = min;
        bars = new double[bins];
        for (Object v : values) {
            // The maximum lands one past the last bin when the range divides evenly: min 0, max 10
            // and width 0.2 give bin 50, which is clamped to 49.
            int bin = (int) ((((Number) v).doubleValue() - min) / width);
            bars[Math.min(bin, bins - 1)]++;
        }
        repaint();
    }

    /**
     * @param matrix rows of values; each column becomes one bar
     */
    public void setMatrix(float[][] matrix) {
        // The first row sets the number of bars, so each row needs at least that many columns; an
        // empty matrix gives no bars.
        bars = new double[matrix.length == 0 ? 0 : matrix[0].length];
        for (float[] row : matrix) {
            for (int j = 0; j < bars.length; j++) {
                bars[j] += row[j];
            }
        }
        start = 0;
        width = 1;
        repaint();
    }

    /**
     * @return the component the bars are drawn on
     */
    public JComponent getHistogramPanel() {
        return histogramPanel;
    }

    private void paintBars(Graphics2D g) {
        int w = histogramPanel.getWidth();
        int h = histogramPanel.getHeight();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // With no bars, only the white background is drawn.
        if (bars.length == 0) {
            return;
        }
        double max = 0;
        for (double b : bars) {
            max = Math.max(max, b);
        }
        // Margins in pixels, which leave room for the value labels on the left and the range
        // labels below.
        int left = 60, bottom = h - 30, top = 20, right = w - 20;
        g.setColor(Color.BLACK);
        g.drawLine(left, bottom, right, bottom);
        g.drawLine(left, bottom, left, top);
        g.drawString(format(max), 5, top + 5);
        g.drawString("0", 5, bottom);
        g.drawString(format(start), left, bottom + 15);
        String end = format(start + width * bars.length);
        g.drawString(end, right - g.getFontMetrics().stringWidth(end), bottom + 15);
        double barWidth = (double) (right - left) / bars.length;
        for (int i = 0; i < bars.length; i++) {
            // The tallest bar reaches the top; when max is 0, every bar gets height 0 instead of
            // dividing by zero.
            int barHeight = max == 0 ? 0 : (int) ((bottom - top) * bars[i] / max);
            int x = left + (int) (i * barWidth);
            g.setColor(new Color(0, 128, 255));
            // Each bar is one pixel narrower than its slot, which leaves a gap, but it is never
            // less than one pixel wide.
            g.fillRect(x, bottom - barHeight, Math.max(1, (int) barWidth - 1), barHeight);
        }
    }

    private static String format(double value) {
        // Whole numbers print without decimals, so 4.0 gives "4"; others get two places, so 2.5
        // gives "2.50".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
