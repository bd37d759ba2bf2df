/*
 * Marks a fixed point with a faint open circle of 5 pixels, drawn darker and thicker when its
 * hotspot is active. The hotspot is a circle 2 pixels wider, at 7 pixels, so the thin ring is
 * easier to point at. Before the component has a parent, the inherited shapeHotspot is returned
 * instead.
 */
package lppp.simulation.objects;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import lppp.display.base.CGraphicsComponent;
import lppp.simulation.utils.CVector;

/**
 * A faint open circle left where the kaon decayed.
 */
public class CGhostParticle extends CGraphicsComponent {

    /**
     * Radius of the circle in pixels.
     */
    private static final int RADIUS = 5;

    /**
     * An alpha of 110 out of 255 keeps the ring translucent over whatever lies beneath it.
     */
    private static final Color GHOST_COLOUR = new Color(96, 96, 96, 110);

    public CGhostParticle(CVector vPos) {
        super("ghost", 3);
        vPosition = new CVector(vPos);
        setTooltipText("Kaon decay vertex");
    }

    public Shape getShapeHotspot() {
        if (cParent == null) {
            return shapeHotspot;
        }
        return getCircle(RADIUS + 2);
    }

    protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
        g.setColor(GHOST_COLOUR);
        g.setStroke(new BasicStroke(1.0f));
        g.draw(getCircle(RADIUS));
    }

    protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {
        g.setColor(Color.DARK_GRAY);
        g.setStroke(new BasicStroke(2.0f));
        g.draw(getCircle(RADIUS));
    }

    /**
     * A circle of the given pixel radius round the vertex, in origin-relative pixels.
     */
    private Ellipse2D getCircle(int iRadius) {
        // Both paints centre on vPosition here and ignore ptPaintPosition, so the drawn ring and
        // the hotspot share one centre.
        Point2D ptCentre = getPixelPosition(vPosition);
        return new Ellipse2D.Double(ptCentre.getX() - iRadius, ptCentre.getY() - iRadius,
                2 * iRadius, 2 * iRadius);
    }
}
