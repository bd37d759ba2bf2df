package lppp.display.graph.components;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The scale of a graph: the data rectangle, the pixel rectangle it is drawn in, and the tick step.
 * The owner fills rPixelGraphArea, rGraphArea and pScale, then calls setAxisUpperLower(),
 * setPixelScale() and setAxisZero() in that order before anything is converted to pixels. Pixel
 * y grows downward, data y grows upward.
 */
public class CGraphScale {

  /**
   * Tolerance, in ticks, used when rounding the axis ends so that 1.0 / 0.2 stays 5 ticks.
   */
  private static final double TICK_TOLERANCE = 1e-9;

  /**
   * The plot area in pixels.
   */
  public Rectangle rPixelGraphArea;

  /**
   * The plot area in data units: x = xMin, y = yMin, width and height.
   */
  public Rectangle2D.Double rGraphArea;

  /**
   * The tick step in data units along x and y.
   */
  public Point2D.Double pScale;

  /**
   * Pixels per data unit along x and y.
   */
  public Point2D.Double pPixelScale = new Point2D.Double(1.0, 1.0);

  /**
   * The pixel position of the axes' origin.
   */
  public Point2D.Double pAxisZero = new Point2D.Double();

  public CGraphScale() {
  }

  /**
   * @return the upper end of the data x range.
   */
  public double getXMax() {
    return rGraphArea.x + rGraphArea.width;
  }

  /**
   * @return the upper end of the data y range.
   */
  public double getYMax() {
    return rGraphArea.y + rGraphArea.height;
  }

  /**
   * Rounds the ends of rGraphArea out to whole ticks of pScale. Example: y from 0 to 37 with a
   * step of 5 becomes 0 to 40. A non-positive step leaves that axis as it is.
   */
  public void setAxisUpperLower() {
    double dXLower = rGraphArea.x;
    double dXUpper = getXMax();
    double dYLower = rGraphArea.y;
    double dYUpper = getYMax();

    if (pScale.x > 0) {
      dXLower = roundDown(dXLower, pScale.x);
      dXUpper = roundUp(dXUpper, pScale.x);
    }
    if (pScale.y > 0) {
      dYLower = roundDown(dYLower, pScale.y);
      dYUpper = roundUp(dYUpper, pScale.y);
    }

    rGraphArea = new Rectangle2D.Double(dXLower, dYLower, dXUpper - dXLower, dYUpper - dYLower);
  }

  /**
   * Works out the pixels per data unit from rPixelGraphArea and rGraphArea. An empty data range
   * keeps the previous factor.
   */
  public void setPixelScale() {
    if (rGraphArea.width != 0) pPixelScale.x = rPixelGraphArea.width / rGraphArea.width;
    if (rGraphArea.height != 0) pPixelScale.y = rPixelGraphArea.height / rGraphArea.height;
  }

  /**
   * Works out the pixel position of the axes' origin: the data point 0 where 0 lies inside the
   * range, otherwise the lower end of that range.
   */
  public void setAxisZero() {
    double dX = rGraphArea.x;
    double dY = rGraphArea.y;
    if (dX <= 0 && 0 <= getXMax()) dX = 0;
    if (dY <= 0 && 0 <= getYMax()) dY = 0;
    pAxisZero = new Point2D.Double(toPixelX(dX), toPixelY(dY));
  }

  /**
   * @return true once the areas and the step have been set.
   */
  public boolean isReady() {
    return rPixelGraphArea != null && rGraphArea != null && pScale != null;
  }

  /**
   * @return the pixel x of the data value dX.
   */
  public double toPixelX(double dX) {
    return rPixelGraphArea.x + (dX - rGraphArea.x) * pPixelScale.x;
  }

  /**
   * @return the pixel y of the data value dY, counted downward from the top of the panel.
   */
  public double toPixelY(double dY) {
    return rPixelGraphArea.y + rPixelGraphArea.height - (dY - rGraphArea.y) * pPixelScale.y;
  }

  private static double roundDown(double dValue, double dStep) {
    return Math.floor(dValue / dStep + TICK_TOLERANCE) * dStep;
  }

  private static double roundUp(double dValue, double dStep) {
    return Math.ceil(dValue / dStep - TICK_TOLERANCE) * dStep;
  }
}
