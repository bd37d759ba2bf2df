package lppp.display.graph.components;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import lppp.display.base.CGraphicsComponent;
import lppp.display.graph.base.CHistogram;
import lppp.simulation.utils.CFormattedNumber;

/**
 * One bin of a histogram: counts the values that fall between dMin and dMax and draws them as a
 * bar from the x axis up to the count. The bar is placed through the histogram's cScale, read at
 * paint time, and is also the hotspot, so hovering over it shows the range and the count.
 */
public class CBin extends CGraphicsComponent {

  /**
   * Bars are painted before the axes (priority 2).
   */
  private static final int PAINT_PRIORITY = 1;

  private static final Color BAR_COLOUR = new Color(100, 149, 237);
  private static final Color BAR_ACTIVE_COLOUR = new Color(255, 165, 0);
  private static final Color BAR_EDGE_COLOUR = new Color(40, 70, 140);

  private CHistogram cHistogram;

  private double dMin;
  private double dMax;

  private int iCount = 0;

  public CBin(CHistogram cHistogram, double dMin, double dMax) {
    super("bin", PAINT_PRIORITY);
    this.cHistogram = cHistogram;
    this.dMin = dMin;
    this.dMax = dMax;
    updateTooltip();
  }

  /**
   * Counts one more value in this bin.
   */
  public void addData() {
    iCount++;
    updateTooltip();
  }

  /**
   * Empties the bin.
   */
  public void clearData() {
    iCount = 0;
    updateTooltip();
  }

  /**
   * @return the middle of the bin's range.
   */
  public double getCenter() {
    return (dMin + dMax) / 2.0;
  }

  /**
   * @return the number of values counted.
   */
  public double getBarHeight() {
    return iCount;
  }

  /**
   * The hotspot is the bar as it is drawn now, or an empty shape before the histogram is scaled.
   */
  public Shape getShapeHotspot() {
    Rectangle2D rBar = getBar();
    if (rBar == null) return shapeHotspot;
    return rBar;
  }

  protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
    paintBar(g, BAR_COLOUR);
  }

  protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {
    paintBar(g, BAR_ACTIVE_COLOUR);
  }

  private void paintBar(Graphics2D g, Color colFill) {
    Rectangle2D rBar = getBar();
    if (rBar == null || iCount == 0) return;
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setColor(colFill);
    g2.fill(rBar);
    g2.setColor(BAR_EDGE_COLOUR);
    g2.setStroke(new BasicStroke(1.0f));
    g2.draw(rBar);
    g2.dispose();
  }

  /**
   * The bar in panel pixels, from the axes' zero line up to the count, or null while the
   * histogram has no scale yet.
   */
  private Rectangle2D getBar() {
    CGraphScale cScale = cHistogram.cScale;
    if (cScale == null || !cScale.isReady()) return null;
    double dX1 = cScale.toPixelX(dMin);
    double dX2 = cScale.toPixelX(dMax);
    double dYBase = cScale.pAxisZero.y;
    double dYTop = cScale.toPixelY(iCount);
    return new Rectangle2D.Double(Math.min(dX1, dX2), Math.min(dYBase, dYTop),
        Math.abs(dX2 - dX1), Math.abs(dYBase - dYTop));
  }

  private void updateTooltip() {
    setTooltipText("Range: " + format(dMin) + " to " + format(dMax) + "<br>Count: " + iCount);
  }

  /**
   * Plain number with up to 4 decimal places, so 0.6000000000000001 reads 0.6.
   */
  private static String format(double dValue) {
    CFormattedNumber fnNum = new CFormattedNumber(dValue, "", true);
    fnNum.setDecimalPlaces(4);
    return fnNum.getFormattedNumber();
  }
}
