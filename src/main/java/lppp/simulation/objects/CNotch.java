package lppp.simulation.objects;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import lppp.display.base.CGraphicsComponent;
import lppp.simulation.utils.CFormattedNumber;
import lppp.simulation.utils.CVector;

/**
 * A short mark across the detector ring where a particle was detected, in the particle's colour.
 * The particle is read at init(), that is when the notch is added to the display, so one notch
 * may be built before the run. Its value (getOValue()) is the particle's mass.
 */
public class CNotch extends CGraphicsComponent {

    /**
     * Half the length of the mark in pixels, either side of the ring.
     */
    private static final int HALF_LENGTH = 8;

    private CParticle cParticle;
    private double dDetectorRadius;
    /**
     * Unit vector from the origin to the hit.
     */
    private CVector vDirection = new CVector(1.0, 0.0, 0.0);

    public CNotch(CParticle cParticle, double dDetectorRadius) {
        super("notch", 4);
        this.cParticle = cParticle;
        this.dDetectorRadius = dDetectorRadius;
    }

    /**
     * Reads the particle's hit position and mass, then places the notch on the ring.
     */
    public void init() {
        CVector vDetected = cParticle.getVDetectedPos();
        if (vDetected.getMagnitude() > 0) {
            vDirection = vDetected.getDirection();
        }
        setOValue(Double.valueOf(cParticle.getMass()));
        String sText = "Detected " + cParticle.getName();
        // The mass stays hidden when the particle withholds it (the mass asked in a quiz).
        if (cParticle.iTooltipInfo == 0) {
            CFormattedNumber fnMass = new CFormattedNumber(cParticle.getMass(),
                    cParticle.fnMass.getUnitsString(), cParticle.fnMass.getUnitsValue());
            sText += "<br>mass: " + fnMass.getFormattedNumber();
        }
        setTooltipText(sText);
        setPosition(vDirection.scalarFactor(dDetectorRadius));
        super.init();
    }

    public Shape getShapeHotspot() {
        if (cParent == null) {
            return shapeHotspot;
        }
        return new BasicStroke(2 * HALF_LENGTH).createStrokedShape(getMark());
    }

    protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
        g.setColor(cParticle.getThisPartCol());
        g.setStroke(new BasicStroke(3.0f));
        g.draw(getMark());
    }

    protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {
        g.setColor(cParticle.getThisPartCol());
        g.setStroke(new BasicStroke(6.0f));
        g.draw(getMark());
    }

    /**
     * The mark in origin-relative pixels, along the radius through the hit.
     */
    private Line2D getMark() {
        Point2D ptHit = getPixelPosition(vPosition);
        double dX = vDirection.getX() * HALF_LENGTH;
        double dY = -vDirection.getY() * HALF_LENGTH;
        return new Line2D.Double(ptHit.getX() - dX, ptHit.getY() - dY, ptHit.getX() + dX,
                ptHit.getY() + dY);
    }
}
