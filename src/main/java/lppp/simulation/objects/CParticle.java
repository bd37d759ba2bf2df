package lppp.simulation.objects;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import lppp.display.base.CGraphicsComponent;
import lppp.simulation.utils.CFormattedNumber;
import lppp.simulation.utils.CVector;
import lppp.simulation.utils.IPhysicalConstants;

/**
 * A moving particle drawn on the display. Masses are in the module's units (kg for pool balls,
 * MeV/c² for elementary particles), the charge in units of e.
 */
public abstract class CParticle extends CGraphicsComponent implements IPhysicalConstants {

    /**
     * The smallest hotspot radius in pixels, so that point particles can be pointed at.
     */
    private static final int MIN_HOTSPOT = 4;

    protected double dMass;
    protected double dRadius;
    protected int iCharge;
    protected CVector vVelocity;
    protected Color cThisPartCol;
    protected CPath cPath;
    protected boolean bDetected = false;
    protected CVector vDetectedPos = new CVector();
    /**
     * 0 shows name and mass in the tooltip; 1 withholds the mass.
     */
    protected int iTooltipInfo = 0;
    protected CFormattedNumber fnMass = new CFormattedNumber("kg");

    public CParticle(String strName, CVector vPos, CVector vVel, double dMass, double dRadius,
            int iCharge, Color cColour) {
        super(strName, 3);
        vPosition = new CVector(vPos);
        vVelocity = new CVector(vVel);
        this.dMass = dMass;
        this.dRadius = dRadius;
        this.iCharge = iCharge;
        cThisPartCol = cColour;
    }

    /**
     * A particle added to the display for a new run starts undetected.
     */
    public void init() {
        bDetected = false;
        vDetectedPos = new CVector();
        super.init();
    }

    public double getMass() {
        return dMass;
    }

    public void setMass(double dMass) {
        this.dMass = dMass;
    }

    /**
     * @return the mass in kg, taking the mass in MeV/c².
     */
    public double getMassSI() {
        return dMass * MEV_KG;
    }

    public double getRadius() {
        return dRadius;
    }

    /**
     * @return the charge in coulombs.
     */
    public double getCharge() {
        return iCharge * E_CHARGE;
    }

    public CVector getVelocity() {
        return vVelocity;
    }

    public void setVelocity(CVector vVel) {
        vVelocity = new CVector(vVel);
    }

    public CVector getMomentum() {
        return vVelocity.scalarFactor(dMass);
    }

    public Color getThisPartCol() {
        return cThisPartCol;
    }

    public void registerPath(CPath cPath) {
        this.cPath = cPath;
    }

    public boolean isBDetected() {
        return bDetected;
    }

    public CVector getVDetectedPos() {
        return vDetectedPos;
    }

    /**
     * Marks the particle as seen by the detector at the given point.
     */
    public void setDetected(CVector vPos) {
        bDetected = true;
        vDetectedPos = new CVector(vPos);
    }

    public void setTooltipInfo(int iTooltipInfo) {
        this.iTooltipInfo = iTooltipInfo;
    }

    /**
     * Moves by velocity * dt and extends the registered path.
     */
    public void updateParticle(double dt) {
        setPosition(vPosition.add(vVelocity.scalarFactor(dt)));
        if (cPath != null) {
            cPath.updatePath();
        }
    }

    /**
     * Accelerates by vAccel for dt, then moves.
     */
    public void updateParticle(double dt, CVector vAccel) {
        vVelocity = vVelocity.add(vAccel.scalarFactor(dt));
        updateParticle(dt);
    }

    public Shape getShapeHotspot() {
        Point2D ptPixel = getPixelPosition(vPosition);
        double dPixRadius = Math.max(dRadius * cParent.getScaleUnit(), MIN_HOTSPOT);
        return new Ellipse2D.Double(ptPixel.getX() - dPixRadius, ptPixel.getY() - dPixRadius,
                2 * dPixRadius, 2 * dPixRadius);
    }

    /**
     * A text set by setTooltipText replaces the built one.
     */
    public String getTooltip() {
        if (strTooltip != null) {
            return super.getTooltip();
        }
        String sText = strName;
        if (iTooltipInfo == 0) {
            fnMass.setNumber(dMass);
            sText += "<br>mass: " + fnMass.getFormattedNumber();
        }
        return "<html>" + sText + "</html>";
    }
}
