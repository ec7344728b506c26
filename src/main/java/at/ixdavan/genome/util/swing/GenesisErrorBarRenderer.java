/*
 * Draws XY chart series either as error bars or as a connecting polyline, depending on the dataset
 * type. For a GenesisXYDataset, each item becomes a segment between its error value and its y
 * value, capped by a short tick at the y value. For any other dataset, each item after the first
 * is joined to the previous point by a straight line. The two tick flags are bean properties whose
 * setters notify renderer listeners.
 */
package at.ixdavan.genome.util.swing;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.event.RendererChangeEvent;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.AbstractXYItemRenderer;
import org.jfree.chart.renderer.XYItemRenderer;
import org.jfree.chart.renderer.XYItemRendererState;
import org.jfree.data.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.PublicCloneable;

public class GenesisErrorBarRenderer extends AbstractXYItemRenderer implements XYItemRenderer,
    Cloneable, PublicCloneable, Serializable {

  /** A flag that controls whether or not open ticks are drawn. */
  private boolean drawOpenTicks;

  /** A flag that controls whether or not close ticks are drawn. */
  private boolean drawCloseTicks;

  public GenesisErrorBarRenderer() {
    super();
    drawOpenTicks = true;
    drawCloseTicks = true;
  }

  public boolean getDrawOpenTicks() {
    return drawOpenTicks;
  }

  /**
   * Firing a RendererChangeEvent lets the owning plot and chart redraw with the new setting; the
   * close-tick setter below does the same.
   */
  public void setDrawOpenTicks(boolean flag) {
    drawOpenTicks = flag;
    notifyListeners(new RendererChangeEvent(this));
  }

  public boolean getDrawCloseTicks() {
    return drawCloseTicks;
  }

  public void setDrawCloseTicks(boolean flag) {
    drawCloseTicks = flag;
    notifyListeners(new RendererChangeEvent(this));
  }

  /**
   * Called by the plot once per item and pass. It draws nothing when the x-value is null or lies
   * outside the domain axis range, but the y-values are not range-checked.
   */
  public void drawItem(Graphics2D g2,
                       XYItemRendererState state,
                       Rectangle2D dataArea,
                       PlotRenderingInfo info,
                       XYPlot plot,
                       ValueAxis domainAxis,
                       ValueAxis rangeAxis,
                       XYDataset data,
                       int series,
                       int item,
                       CrosshairState crosshairState,
                       int pass) {

    Number x1 = data.getXValue(series, item);
    if(x1 == null) {
      return;
    }

    // check that the x-value is within the axis bounds,
    // if not, return immediately without drawing anything...
    double dX1 = x1.doubleValue();
    if(!domainAxis.getRange().contains(dX1)) {
      return;
    }

    RectangleEdge domainAxisLocation = plot.getDomainAxisEdge();
    // Converts the data x-value to a screen coordinate on the edge where the domain axis sits. It
    // is used as the bar position or as the end point of the line segment.
    double xx = domainAxis.valueToJava2D(dX1, dataArea,
        domainAxisLocation);

    // setup for collecting optional entity info...
    EntityCollection entities = null;
    Shape entityArea = null;
    if(info != null) {
      entities = info.getOwner().getEntityCollection();
    }

    PlotOrientation orientation = plot.getOrientation();
    RectangleEdge rangeAxisLocation = plot.getRangeAxisEdge();
    Paint itemPaint = getItemPaint(series, item);
    Stroke itemStroke = getItemStroke(series, item);
    g2.setPaint(itemPaint);
    g2.setStroke(itemStroke);

    // The error value is used as an absolute y position, not as an offset from y. Example in a
    // vertical plot: x maps to 100, y to 40 and the error to 60, so the line (100,60)-(100,40) is
    // drawn, plus the cap (95,40)-(105,40).
    if(data instanceof GenesisXYDataset) {
      GenesisXYDataset gdata = (GenesisXYDataset) data;

      Number err = gdata.getError(series, item);
      Number y1 = gdata.getYValue(series, item);
      if((err != null) & (y1 != null)) {
        double errV0 = rangeAxis.valueToJava2D(err.doubleValue(), dataArea, rangeAxisLocation);
        double yy1 = rangeAxis.valueToJava2D(y1.doubleValue(), dataArea, rangeAxisLocation);
        // In a horizontal plot the range axis runs along the screen's x direction, so the
        // coordinates are swapped and the 10-pixel cap is drawn vertically.
        if(orientation == PlotOrientation.HORIZONTAL) {
          double h = 5.0D;
          g2.draw(new Line2D.Double(errV0, xx, yy1, xx));
          g2.draw(new Line2D.Double(yy1, xx - h, yy1, xx + h));
        }
        else if(orientation == PlotOrientation.VERTICAL) {
          double h = 5.0D;
          g2.draw(new Line2D.Double(xx, errV0, xx, yy1));
          g2.draw(new Line2D.Double(xx - h, yy1, xx + h, yy1));
        }
      }
      double addMinus = 2.0D;
      if(domainAxis.isInverted())
        addMinus = -addMinus;
    }
    else if(item > 0) {
      Number x0 = data.getXValue(series, item - 1);
      Number y0 = data.getYValue(series, item - 1);
      Number y1 = data.getYValue(series, item);
      if(x0 == null || y0 == null || y1 == null) {
        return;
      }
      double xx0 = domainAxis.valueToJava2D(x0.doubleValue(), dataArea, plot.getDomainAxisEdge());
      double yy0 = rangeAxis.valueToJava2D(y0.doubleValue(), dataArea, rangeAxisLocation);
      double yy1 = rangeAxis.valueToJava2D(y1.doubleValue(), dataArea, rangeAxisLocation);
      if(orientation == PlotOrientation.HORIZONTAL) {
        g2.draw(new Line2D.Double(yy0, xx0, yy1, xx));
      }
      else if(orientation == PlotOrientation.VERTICAL) {
        g2.draw(new Line2D.Double(xx0, yy0, xx, yy1));
      }
    }
  }

  /**
   * Returns an independent copy of this renderer.
   *
   * @return The cloned renderer.
   *
   * @throws CloneNotSupportedException if there is a problem cloning the renderer.
   */
  public Object clone()
      throws CloneNotSupportedException {
    // Object.clone copies the two boolean flags by value, so the copy keeps the same tick
    // settings.
    GenesisErrorBarRenderer clone = (GenesisErrorBarRenderer) super.clone();
    return clone;
  }

}
