package lppp.simulation.objects;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

import lppp.display.base.CGraphicsComponent;
import lppp.simulation.utils.CVector;

/**
 * A small cross marking a point the user clicked while measuring. It takes no part in hotspots.
 */
public class CMarker extends CGraphicsComponent {

    /**
     * Half the width of the cross in pixels.
     */
    private static final int HALF_SIZE = 4;

    public CMarker(String strName, CVector vPos) {
        super(strName, 4);
        vPosition = new CVector(vPos);
    }

    protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
        Point ptCentre = getIntPixelPosition(vPosition);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(1.0f));
        g.drawLine(ptCentre.x - HALF_SIZE, ptCentre.y - HALF_SIZE, ptCentre.x + HALF_SIZE,
                ptCentre.y + HALF_SIZE);
        g.drawLine(ptCentre.x - HALF_SIZE, ptCentre.y + HALF_SIZE, ptCentre.x + HALF_SIZE,
                ptCentre.y - HALF_SIZE);
    }

    protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {
        paintHotspotInActive(g, ptPaintPosition);
    }
}
