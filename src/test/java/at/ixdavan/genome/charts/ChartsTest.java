/*
 * Renders charts to images and checks them by pixel. The TDM heat map must fill only the lower
 * triangle with colours scaled from yellow at 0 to blue at 1. VennDiagramTest must show a window
 * whose chart matches a directly built diagram of the same counts. The Venn tests also check that
 * a large count on one side is drawn on that side, and that drawing into an area of height zero
 * returns.
 */
package at.ixdavan.genome.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.charts.tdm.TdmChartDataset;
import at.ixdavan.genome.charts.tdm.TdmChartPlot;
import at.ixdavan.genome.charts.venn.IncidenceDataset;
import at.ixdavan.genome.charts.venn.VennDiagram;
import at.ixdavan.genome.charts.venn.VennDiagramTest;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.JUnitCore;

/**
 * The two chart examples of the README: a TdmChartPlot in a chart, and VennDiagramTest run
 * through JUnit on its input file.
 */
public class ChartsTest {

    @Test
    public void tdmChartDrawsLowerTriangleInValueColours() {
        // Rows grow by one value, giving a lower triangle with 1 on the diagonal.
        TdmChartDataset data = new TdmChartDataset(new String[] {"a", "b", "c"},
            new double[][] {{1}, {0, 1}, {0.5, 0.25, 1}});
        int w = 1000;
        int h = 800;
        BufferedImage image = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, new TdmChartPlot(data), false)
            .createBufferedImage(w, h);
        // Grid at x = 1% + 10% of its 80% width, y from 10%; cells 90% (85%) of w*0.8/3 (h*0.9/3);
        // row 0 at the bottom. Each cell is sampled near its top left corner.
        int esx = (int) (w * 0.8 / 3 * 0.9);
        // For the 1000 by 800 image this gives cell steps of 240 and 204 pixels, and x0 = 10 + 80
        // + 6 = 96, y0 = 80 + 6 = 86.
        int esy = (int) (h * 0.9 / 3 * 0.85);
        int x0 = (int) (w * 0.01 + w * 0.8 * 0.1) + 6;
        int y0 = (int) (h * 0.1) + 6;
        // The scale runs from yellow (255,255,0) at 0 to blue at 1: 0.5 gives (127,127,127) and
        // 0.25 gives 255 times 0.75 = 191 for red and green, with 63 blue.
        Color[][] expected = {
            {Color.BLUE, null, null},                      // row 0: 1
            {Color.YELLOW, Color.BLUE, null},              // row 1: 0, 1
            {new Color(127, 127, 127), new Color(191, 191, 63), Color.BLUE}};
        for (int a = 0; a < 3; a++) {
            for (int b = 0; b < 3; b++) {
                // Row a is sampled at 2 - a steps down, since row 0 is drawn at the bottom.
                Color c = new Color(image.getRGB(x0 + esx * b, y0 + esy * (2 - a)));
                if (expected[a][b] == null) {
                    // Empty cells must look neither blue (high blue, low red) nor yellow (low
                    // blue).
                    assertFalse("cell " + a + "," + b, c.getBlue() > 200 && c.getRed() < 60 || c.getBlue() < 60);
                } else {
                    // Only red and blue are compared, within 3, because green equals red
                    // everywhere on this scale.
                    assertEquals("cell " + a + "," + b + " " + c, expected[a][b].getRed(), c.getRed(), 3);
                    assertEquals("cell " + a + "," + b + " " + c, expected[a][b].getBlue(), c.getBlue(), 3);
                }
            }
        }
    }

    @Test
    public void vennDiagramTestShowsTheCountsOfItsFile() throws Exception {
        // Skipped without a display, since VennDiagramTest opens a window.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The name the test reads; on this system it is a file in the working directory.
        File input = new File("D:\\sliki\\out_res.txt");
        // One line of set names, then the seven region counts.
        Files.write(input.toPath(), "genome A,genome B,genome C\n12 7 3 9 2 4 5\n".getBytes());
        try {
            // Runs the other test class in-process; it leaves its frame showing for the check
            // below.
            assertTrue(JUnitCore.runClasses(VennDiagramTest.class).wasSuccessful());
            ChartPanel[] shown = new ChartPanel[1];
            // Windows are inspected on the event thread; the frame's first content component is
            // taken as the chart panel, then the frame is disposed.
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window instanceof JFrame) {
                        shown[0] = (ChartPanel) ((JFrame) window).getContentPane().getComponent(0);
                        assertTrue(window.getWidth() > 300);
                        window.dispose();
                    }
                }
            });
            VennDiagram same = new VennDiagram(new IncidenceDataset(new String[] {"genome A", "genome B", "genome C"},
                new Integer[] {12, 7, 3, 9, 2, 4, 5}));
            same.setTitle("Alignment Comparisment");
            // Equal 600 by 400 pixel arrays show that the window drew the counts of the file with
            // the same title.
            int[] drawn = shown[0].getChart().createBufferedImage(600, 400).getRGB(0, 0, 600, 400, null, 0, 600);
            assertTrue(Arrays.equals(same.createBufferedImage(600, 400).getRGB(0, 0, 600, 400, null, 0, 600), drawn));
        } finally {
            // The input file is deleted even when an assertion fails.
            input.delete();
        }
    }

    @Test
    public void vennCountsStandInTheirRegions() {
        // Bitmask order: A only, B only, both. A wide count on one side only shows where it stands.
        String[] names = {"A", "B"};
        // With two sets the counts are A only, B only and both; 888888 prints wide enough for its
        // dark pixels to tell which half it sits in.
        int leftA = dark(new VennDiagram(new IncidenceDataset(names, new Integer[] {888888, 1, 1})), 0);
        int rightA = dark(new VennDiagram(new IncidenceDataset(names, new Integer[] {888888, 1, 1})), 1);
        int leftB = dark(new VennDiagram(new IncidenceDataset(names, new Integer[] {1, 888888, 1})), 0);
        int rightB = dark(new VennDiagram(new IncidenceDataset(names, new Integer[] {1, 888888, 1})), 1);
        assertTrue(leftA > 2 * leftB);
        assertTrue(rightB > 2 * rightA);
    }

    @Test(timeout = 10000)
    public void vennDiagramInAreaWithoutHeightReturns() {
        // The zero-height area must not keep drawing forever; the 10 second timeout fails the test
        // if it does.
        VennDiagram chart = new VennDiagram(new IncidenceDataset(new String[] {"A", "B"}, new Integer[] {1, 2, 3}));
        chart.getPlot().draw(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics(),
            new Rectangle2D.Double(0, 0, 200, 0), null, null);
    }

    /** The number of black pixels in the left (0) or right (1) half of the chart. */
    private static int dark(JFreeChart chart, int side) {
        // A pixel counts as dark when its red, green and blue add up to less than 60.
        BufferedImage image = chart.createBufferedImage(600, 400);
        int count = 0;
        for (int x = side * 300; x < side * 300 + 300; x++) {
            for (int y = 0; y < 400; y++) {
                Color c = new Color(image.getRGB(x, y));
                count += (c.getRed() + c.getGreen() + c.getBlue() < 60) ? 1 : 0;
            }
        }
        return count;
    }
}
