package lppp.simulation.objects;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

import lppp.display.base.CGraphicsComponent;
import lppp.simulation.utils.CFormattedNumber;
import lppp.simulation.utils.CVector;

/**
 * An angle marked by an arc at a vertex, between two directions, with its label. The modules add
 * it hidden and call init(...) with the directions once a run has ended, possibly again on later
 * runs. Its value (getOValue()) is the angle in degrees.
 */
public class CAngle extends CGraphicsComponent {

    /**
     * The smallest arc radius in pixels, so that a short arc can still be pointed at.
     */
    private static final int MIN_RADIUS = 8;

    private boolean bInitialised = false;
    private Color cColour = Color.BLACK;
    /**
     * Direction of the first ray, degrees anticlockwise from +x.
     */
    private double dStartDeg;
    /**
     * Signed turn from the first ray to the second, degrees, -180 to 180.
     */
    private double dExtentDeg;
    private double dRadius;
    private CFormattedNumber fnAngle = new CFormattedNumber(0.0, "\u00b0", 0, true);
    private String sLabel = "";

    public CAngle(String strName) {
        super(strName, 4);
    }

    /**
     * Sets the angle from vFrom to vTo at vVertex, drawn with an arc of radius dRadius (units).
     */
    public void init(CVector vVertex, CVector vFrom, CVector vTo, double dRadius, Color cColour,
            String sLabel) {
        this.dRadius = dRadius;
        this.cColour = cColour;
        this.sLabel = sLabel;
        dStartDeg = Math.toDegrees(vFrom.angle());
        double dTurn = vTo.angle() - vFrom.angle();
        // Wrapped into -π..π, so the arc takes the short way round.
        dExtentDeg = Math.toDegrees(Math.atan2(Math.sin(dTurn), Math.cos(dTurn)));
        setOValue(Double.valueOf(getDegAngle()));
        fnAngle.setNumber(getDegAngle());
        setPosition(vVertex);
        bInitialised = true;
    }

    /**
     * @return the unsigned angle between the two directions, 0 to 180 degrees.
     */
    public double getDegAngle() {
        return Math.abs(dExtentDeg);
    }

    /**
     * The arc's wedge in origin-relative pixels; empty before init(...).
     */
    public Shape getShapeHotspot() {
        if (!bInitialised || cParent == null) {
            return shapeHotspot;
        }
        return getArc(Arc2D.PIE);
    }

    public String getTooltip() {
        if (strTooltip != null) {
            return super.getTooltip();
        }
        return "<html>" + sLabel + "<br>" + fnAngle.getFormattedNumber() + "</html>";
    }

    protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
        paintAngle(g, 1.0f);
    }

    protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {
        if (!bInitialised) {
            return;
        }
        Composite compOld = g.getComposite();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
        g.setColor(cColour);
        g.fill(getArc(Arc2D.PIE));
        g.setComposite(compOld);
        paintAngle(g, 2.5f);
    }

    /**
     * Draws the arc and the label beyond the middle of the arc.
     */
    private void paintAngle(Graphics2D g, float fWidth) {
        if (!bInitialised) {
            return;
        }
        Arc2D arc = getArc(Arc2D.OPEN);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(cColour);
        g.setStroke(new BasicStroke(fWidth));
        g.draw(arc);
        double dMid = Math.toRadians(dStartDeg + dExtentDeg / 2.0);
        double dTextRadius = arc.getWidth() / 2.0 + 4;
        Point2D ptCentre = getPixelPosition(vPosition);
        int iX = (int) (ptCentre.getX() + dTextRadius * Math.cos(dMid));
        int iY = (int) (ptCentre.getY() - dTextRadius * Math.sin(dMid));
        // Text to the left of the vertex is moved left by its width so it stays off the arc.
        if (Math.cos(dMid) < 0) {
            iX -= g.getFontMetrics().stringWidth(sLabel);
        }
        if (Math.sin(dMid) < 0) {
            iY += g.getFontMetrics().getAscent();
        }
        g.drawString(sLabel, iX, iY);
    }

    /**
     * The arc in origin-relative pixels. Arc2D angles run anticlockwise on screen, as the
     * cartesian ones do, so they are used unchanged.
     */
    private Arc2D getArc(int iType) {
        Point2D ptCentre = getPixelPosition(vPosition);
        double dPixRadius = Math.max(dRadius * cParent.getScaleUnit(), MIN_RADIUS);
        return new Arc2D.Double(ptCentre.getX() - dPixRadius, ptCentre.getY() - dPixRadius,
                2 * dPixRadius, 2 * dPixRadius, dStartDeg, dExtentDeg, iType);
    }
}
