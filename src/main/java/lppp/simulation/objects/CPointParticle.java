package lppp.simulation.objects;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;

import lppp.simulation.utils.C4Vector;
import lppp.simulation.utils.CVector;

/**
 * A particle drawn as a small dot. Besides straight steps it can move along a circle
 * (updateParticleRadial), as charged particles do in a magnetic field.
 */
public class CPointParticle extends CParticle {

    /**
     * The tiny radius point particles collide at.
     */
    public static final double POINT_RADIUS = 0.0005;

    private C4Vector fvFourMomenta;
    private CVector vInitVelocity;
    private double dTauLab;
    private double dExistTime = 0.0;
    private double dTotalRotation = 0.0;
    private CVector vRadius;
    private CVector vRadiusPoint;
    private double dAngVelocity;

    public CPointParticle(String strName, CVector vPos, CVector vVel, double dMass, Color cColour) {
        super(strName, vPos, vVel, dMass, POINT_RADIUS, 0, cColour);
    }

    /**
     * An elementary particle: named by type and charge, coloured by charge, mass in MeV/c².
     */
    protected CPointParticle(String strType, int iCharge, CVector vPos, CVector vVel, double dMass) {
        super(strType + iCharge, vPos, vVel, dMass, POINT_RADIUS, iCharge,
                iCharge > 0 ? Color.RED : iCharge < 0 ? Color.BLUE : Color.DARK_GRAY);
        fnMass.setUnitsString("eV/c\u00b2");
        fnMass.setUnitsValue(6);
    }

    public C4Vector getFourMomenta() {
        return fvFourMomenta;
    }

    public void setFourMomenta(C4Vector fvFourMomenta) {
        this.fvFourMomenta = fvFourMomenta;
    }

    public void setInitVelocity(CVector vInitVelocity) {
        this.vInitVelocity = vInitVelocity;
    }

    public double getDTauLab() {
        return dTauLab;
    }

    public void setDTauLab(double dTauLab) {
        this.dTauLab = dTauLab;
    }

    public double getExistTime() {
        return dExistTime;
    }

    public void setExistTime(double dExistTime) {
        this.dExistTime = dExistTime;
    }

    public double getTotalRotation() {
        return dTotalRotation;
    }

    public void setTotalRotation(double dTotalRotation) {
        this.dTotalRotation = dTotalRotation;
    }

    /**
     * @param vRadius the vector from the centre of the track to the particle.
     */
    public void setVRadius(CVector vRadius) {
        this.vRadius = vRadius;
    }

    /**
     * @param vRadiusPoint the centre of the circular track.
     */
    public void setRadiusPoint(CVector vRadiusPoint) {
        this.vRadiusPoint = vRadiusPoint;
    }

    /**
     * @param dAngVelocity signed v/r; positive turns clockwise.
     */
    public void setAngVelocity(double dAngVelocity) {
        this.dAngVelocity = dAngVelocity;
    }

    /**
     * Moves the particle along its circle by the angle -ω·dt, turning its velocity with it.
     *
     * @return the absolute angle covered.
     */
    public double updateParticleRadial(double dt) {
        double dAngle = -dAngVelocity * dt;
        vRadius = vRadius.rotate2dXY(dAngle);
        vVelocity = vVelocity.rotate2dXY(dAngle);
        setPosition(vRadiusPoint.add(vRadius));
        if (cPath != null) {
            cPath.updatePath();
        }
        return Math.abs(dAngle);
    }

    protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
        g.setColor(cThisPartCol);
        g.fill(new Ellipse2D.Double(ptPaintPosition.x - 2, ptPaintPosition.y - 2, 4, 4));
    }

    protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {
        g.setColor(cThisPartCol);
        g.fill(new Ellipse2D.Double(ptPaintPosition.x - 4, ptPaintPosition.y - 4, 8, 8));
    }
}
