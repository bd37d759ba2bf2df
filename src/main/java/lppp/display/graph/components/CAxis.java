package lppp.display.graph.components;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

import lppp.display.base.CGraphicsComponent;
import lppp.display.graph.base.CHistogram;
import lppp.simulation.utils.CFormattedNumber;

/**
 * An axis of a histogram: the line along the bottom ('x') or the left ('y') of the plot area,
 * a tick every step of the histogram's cScale, the tick numbers and the title. The x title is
 * centred below the numbers, the y title is turned to read upward at the left edge. Only
 * whole-number ticks are numbered on y, since the y axis counts events. Everything is read from
 * cScale at paint time.
 */
public class CAxis extends CGraphicsComponent {

  /**
   * Axes are painted after the bars (priority 1).
   */
  private static final int PAINT_PRIORITY = 2;

  /**
   * Tick length in pixels, outside the plot area.
   */
  private static final int TICK_LENGTH = 4;

  /**
   * Gap in pixels between the tick and its number.
   */
  private static final int NUMBER_GAP = 2;

  private CHistogram cHistogram;

  private char cAxis;

  private String sTitle;

  private CFormattedNumber fnNum = new CFormattedNumber();

  /**
   * @param cAxis 'x' for the horizontal axis, 'y' for the vertical one.
   */
  public CAxis(CHistogram cHistogram, char cAxis, String sTitle) {
    super(cAxis + "axis", PAINT_PRIORITY);
    this.cHistogram = cHistogram;
    this.cAxis = cAxis;
    this.sTitle = sTitle;
  }

  protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
    paintAxis(g);
  }

  protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {
    paintAxis(g);
  }

  private void paintAxis(Graphics2D g) {
    CGraphScale cScale = cHistogram.cScale;
    if (cScale == null || !cScale.isReady()) return;

    Graphics2D g2 = (Graphics2D) g.create();
    g2.setFont(cHistogram.getFont());
    g2.setColor(Color.BLACK);
    g2.setStroke(new BasicStroke(1.0f));
    if (cAxis == 'x') paintXAxis(g2, cScale);
    else paintYAxis(g2, cScale);
    g2.dispose();
  }

  private void paintXAxis(Graphics2D g, CGraphScale cScale) {
    Rectangle rArea = cScale.rPixelGraphArea;
    FontMetrics fmMetrics = g.getFontMetrics();
    int iAxisY = rArea.y + rArea.height;

    g.draw(new Line2D.Double(rArea.x, iAxisY, rArea.x + rArea.width, iAxisY));

    double dLower = cScale.rGraphArea.x;
    int iTicks = countTicks(cScale.rGraphArea.width, cScale.pScale.x);
    int iNumberBaseline = iAxisY + TICK_LENGTH + NUMBER_GAP + fmMetrics.getAscent();
    for (int i = 0; i <= iTicks; i++) {
      double dValue = dLower + i * cScale.pScale.x;
      double dPixelX = cScale.toPixelX(dValue);
      g.draw(new Line2D.Double(dPixelX, iAxisY, dPixelX, iAxisY + TICK_LENGTH));
      String sNumber = formatNumber(dValue);
      g.drawString(sNumber, (float) (dPixelX - fmMetrics.stringWidth(sNumber) / 2.0),
          iNumberBaseline);
    }

    if (sTitle != null) {
      int iTitleX = rArea.x + (rArea.width - fmMetrics.stringWidth(sTitle)) / 2;
      int iTitleBaseline = cHistogram.getHeight() - fmMetrics.getDescent() - NUMBER_GAP;
      g.drawString(sTitle, iTitleX, iTitleBaseline);
    }
  }

  private void paintYAxis(Graphics2D g, CGraphScale cScale) {
    Rectangle rArea = cScale.rPixelGraphArea;
    FontMetrics fmMetrics = g.getFontMetrics();
    int iAxisX = rArea.x;

    g.draw(new Line2D.Double(iAxisX, rArea.y, iAxisX, rArea.y + rArea.height));

    double dLower = cScale.rGraphArea.y;
    double dStep = cScale.pScale.y;
    int iTicks = countTicks(cScale.rGraphArea.height, dStep);
    int iNumberRight = iAxisX - TICK_LENGTH - NUMBER_GAP;
    for (int i = 0; i <= iTicks; i++) {
      double dValue = dLower + i * dStep;
      double dPixelY = cScale.toPixelY(dValue);
      g.draw(new Line2D.Double(iAxisX - TICK_LENGTH, dPixelY, iAxisX, dPixelY));
      // Counts are whole numbers, so only whole-number ticks carry a number.
      double dWhole = Math.rint(dValue);
      if (Math.abs(dValue - dWhole) < dStep * 1e-6) {
        String sNumber = formatNumber(dWhole);
        g.drawString(sNumber, iNumberRight - fmMetrics.stringWidth(sNumber),
            (float) (dPixelY + (fmMetrics.getAscent() - fmMetrics.getDescent()) / 2.0));
      }
    }

    if (sTitle != null) {
      // Turned a quarter anticlockwise, centred on the plot area, against the left edge.
      Graphics2D gTitle = (Graphics2D) g.create();
      int iCentreY = rArea.y + rArea.height / 2;
      gTitle.translate(NUMBER_GAP + fmMetrics.getAscent(), iCentreY + fmMetrics.stringWidth(sTitle) / 2);
      gTitle.rotate(-Math.PI / 2);
      gTitle.drawString(sTitle, 0, 0);
      gTitle.dispose();
    }
  }

  /**
   * @return the number of steps in the range, 0 when the step is not positive.
   */
  private static int countTicks(double dRange, double dStep) {
    if (dStep <= 0 || Double.isNaN(dRange) || Double.isInfinite(dRange)) return 0;
    return (int) Math.round(dRange / dStep);
  }

  private String formatNumber(double dValue) {
    fnNum.setNumber(dValue);
    return fnNum.getFormattedNumber();
  }
}
