/*
 * A pool ball drawn as a disc of its own radius, scaled to pixels, in its colour. The active paint
 * draws the same fill and then adds a black outline of the same circle, so a pointed-at ball keeps
 * its look and gains a rim.
 */
package lppp.simulation.objects;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;

import lppp.simulation.utils.CVector;

/**
 * A pool ball: a filled circle of its radius.
 */
public class CBall extends CParticle {

    public CBall(String strName, CVector vPos, CVector vVel, double dMass, double dRadius, Color cColour) {
        // Charge is passed as 0, so getCharge() returns 0 for every ball.
        super(strName, vPos, vVel, dMass, dRadius, 0, cColour);
    }

    protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
        // Clamped to one pixel, so a ball that scales to under a pixel still shows as a 2-pixel
        // disc.
        int iRadius = Math.max(scaleLength(dRadius), 1);
        g.setColor(cThisPartCol);
        g.fill(new Ellipse2D.Double(ptPaintPosition.x - iRadius, ptPaintPosition.y - iRadius,
                2 * iRadius, 2 * iRadius));
    }

    protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {
        // The fill comes first so the outline below is drawn over its edge.
        paintHotspotInActive(g, ptPaintPosition);
        int iRadius = Math.max(scaleLength(dRadius), 1);
        g.setColor(Color.BLACK);
        g.draw(new Ellipse2D.Double(ptPaintPosition.x - iRadius, ptPaintPosition.y - iRadius,
                2 * iRadius, 2 * iRadius));
    }
}
