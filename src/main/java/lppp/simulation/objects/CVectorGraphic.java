package lppp.simulation.objects;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import lppp.display.base.CGraphicsComponent;
import lppp.simulation.utils.CFormattedNumber;
import lppp.simulation.utils.CVector;

/**
 * An arrow for a vector quantity, |vector|·scale units long, starting at the given position
 * (ILPPPConstants.FROM) or ending there (TO). Its tooltip gives the name and the magnitude with
 * units.
 */
public class CVectorGraphic extends CGraphicsComponent {

    /**
     * Length of the arrow head's sides in pixels.
     */
    private static final int HEAD_LENGTH = 8;

    private Color cColour;
    /**
     * The arrow in units: from vPosition to vPosition + vArrow.
     */
    private CVector vArrow;

    public CVectorGraphic(String strName, CVector vVector, CVector vPos, boolean bFrom,
            double dScale, Color cColour, String sUnits, int iUnits) {
        super(strName, 4);
        this.cColour = cColour;
        vArrow = vVector.scalarFactor(dScale);
        vPosition = bFrom ? new CVector(vPos) : vPos.subtract(vArrow);
        CFormattedNumber fnMagnitude = new CFormattedNumber(vVector.getMagnitude(), sUnits, iUnits);
        setTooltipText(strName + "<br>" + fnMagnitude.getFormattedNumber());
    }

    public CVectorGraphic(String strName, CVector vVector, CVector vPos, boolean bFrom,
            double dScale, String sUnits, int iUnits) {
        this(strName, vVector, vPos, bFrom, dScale, Color.BLACK, sUnits, iUnits);
    }

    /**
     * A band around the shaft, so hovering near the arrow shows its magnitude.
     */
    public Shape getShapeHotspot() {
        if (cParent == null) {
            return shapeHotspot;
        }
        return new BasicStroke(8.0f).createStrokedShape(getShaft());
    }

    /**
     * Draws from the arrow's own position; the point passed in is not used.
     */
    protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
        paintArrow(g, 1.5f);
    }

    protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {
        paintArrow(g, 3.0f);
    }

    private void paintArrow(Graphics2D g, float fWidth) {
        Line2D lnShaft = getShaft();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(cColour);
        g.setStroke(new BasicStroke(fWidth));
        g.draw(lnShaft);
        double dDX = lnShaft.getX2() - lnShaft.getX1();
        double dDY = lnShaft.getY2() - lnShaft.getY1();
        if (dDX == 0 && dDY == 0) {
            return;
        }
        // Two sides 25° either side of the reversed shaft, closed and filled.
        double dBack = Math.atan2(-dDY, -dDX);
        GeneralPath gpHead = new GeneralPath();
        gpHead.moveTo((float) lnShaft.getX2(), (float) lnShaft.getY2());
        gpHead.lineTo((float) (lnShaft.getX2() + HEAD_LENGTH * Math.cos(dBack + 0.44)),
                (float) (lnShaft.getY2() + HEAD_LENGTH * Math.sin(dBack + 0.44)));
        gpHead.lineTo((float) (lnShaft.getX2() + HEAD_LENGTH * Math.cos(dBack - 0.44)),
                (float) (lnShaft.getY2() + HEAD_LENGTH * Math.sin(dBack - 0.44)));
        gpHead.closePath();
        g.fill(gpHead);
    }

    /**
     * The shaft in origin-relative pixels, tail to head.
     */
    private Line2D getShaft() {
        Point2D ptTail = getPixelPosition(vPosition);
        Point2D ptHead = getPixelPosition(vPosition.add(vArrow));
        return new Line2D.Double(ptTail, ptHead);
    }
}
