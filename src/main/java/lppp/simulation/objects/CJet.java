package lppp.simulation.objects;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import lppp.display.base.CGraphicsComponent;
import lppp.simulation.utils.CMaths;
import lppp.simulation.utils.CVector;

/**
 * A fan of short random tracks from a point around a direction, the debris of the collision that
 * made the kaon. Like CPath it draws itself onto the display's current background, so one paint
 * leaves it there; isJetDrawn() then reports true and the module hides it.
 */
public class CJet extends CGraphicsComponent {

    private boolean bJetDrawn = false;
    private Color cColour = Color.GRAY;
    /**
     * Track ends in units; every track starts at vPosition.
     */
    private ArrayList<CVector> aryTrackEnds = new ArrayList<CVector>();

    public CJet() {
        super("jet", 2);
    }

    /**
     * Picks 8 to 15 tracks, 0.3 to 1.2 units long, within dSpread radians either side of vDir.
     */
    public void init(CVector vPos, CVector vDir, double dSpread) {
        setPosition(vPos);
        // A new list is built and then swapped in, so a paint never sees it half filled.
        ArrayList<CVector> aryNewEnds = new ArrayList<CVector>();
        CVector vUnit = vDir.getDirection();
        int iTracks = 8 + (int) CMaths.randRange(0, 8);
        for (int i = 0; i < iTracks; i++) {
            CVector vTrack = vUnit.rotate2dXY(CMaths.randRange(-dSpread, dSpread))
                    .scalarFactor(CMaths.randRange(0.3, 1.2));
            aryNewEnds.add(vPosition.add(vTrack));
        }
        aryTrackEnds = aryNewEnds;
        bJetDrawn = false;
    }

    public boolean isJetDrawn() {
        return bJetDrawn;
    }

    public void setJetDrawn(boolean bJetDrawn) {
        this.bJetDrawn = bJetDrawn;
    }

    /**
     * The passed Graphics2D is not used: the tracks go onto the parent's current background
     * image, which keeps them across repaints.
     */
    public void paintComponent(Graphics2D g2D) {
        ArrayList<CVector> aryEnds = aryTrackEnds;
        if (aryEnds.isEmpty()) {
            return;
        }
        Point2D ptStart = getPixelPosition(vPosition);
        GeneralPath gpTracks = new GeneralPath();
        for (int i = 0; i < aryEnds.size(); i++) {
            Point2D ptEnd = getPixelPosition(aryEnds.get(i));
            gpTracks.moveTo((float) ptStart.getX(), (float) ptStart.getY());
            gpTracks.lineTo((float) ptEnd.getX(), (float) ptEnd.getY());
        }
        Graphics2D g2Bg = cParent.getCurrentBg().createGraphics();
        g2Bg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Same origin handling as CPath: whole pixels, coordinates relative to it.
        g2Bg.translate((int) cParent.getOrigin().getX(), (int) cParent.getOrigin().getY());
        g2Bg.setStroke(new BasicStroke(0.5f));
        g2Bg.setPaint(cColour);
        g2Bg.draw(gpTracks);
        g2Bg.dispose();
        bJetDrawn = true;
    }
}
