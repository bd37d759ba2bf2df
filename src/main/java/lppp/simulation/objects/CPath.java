package lppp.simulation.objects;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import lppp.display.base.CGraphicsComponent;
import lppp.main.ILPPPConstants;
import lppp.simulation.utils.CMaths;
import lppp.simulation.utils.CVector;

/**
 * Records a particle's positions as pixel points and builds the line for its trail. The line is
 * drawn onto the background buffer, so each paint only needs the segments added since the last
 * one.
 */
public class CPath extends CGraphicsComponent {

    private Stroke thisStroke;
    private CParticle cParticle;
    private Color thisColor;
    /**
     * Holds the start point from init(), then one copy per updatePath() call. getRadius() reads
     * the first, middle and last entries.
     */
    private ArrayList aryPoints = new ArrayList(100);
    private boolean bPathEnd;
    private boolean bPathDrawn;
    private GeneralPath thisLine;
    private Point2D ptPartPos;
    private Point2D ptInitPoint;
    /*
     * used to work out particles pathBounds
     */
    private double dXMax;
    private double dXMin;
    private double dYMax;
    private double dYMin;

    /**
     *
     * Create a new CPath to record a particles path on the screen.
     */
    public CPath(String strName, CParticle cParticle, int iPathType) {
        super(strName, 2);
        this.cParticle = cParticle;

        // SOLID is a thin solid line. DASHED is dashed, 10 units on and 10 off, because a
        // single-entry dash array repeats for both. Any other value gives a 0.5 solid line.
        switch (iPathType) {
            case ILPPPConstants.SOLID:
                thisStroke = new BasicStroke(0.1f);
                break;

            case ILPPPConstants.DASHED:
                float dash[] = { 10.0f };
                thisStroke = new BasicStroke(
                        0.1f,
                        BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_ROUND,
                        10.0f, dash, 0.0f);
                break;

            default:
                //Solid line
                thisStroke = new BasicStroke(0.5f);
                break;
        }

        // The trail is drawn in a darker shade of the particle's colour.
        thisColor = cParticle.getThisPartCol().darker();
        thisLine = new GeneralPath();
        ptInitPoint = new Point2D.Double();
        ptPartPos = new Point2D.Double();
    }

    /**
     * Get the current position of the particles centre. This can then be used
     * as base co-ordinates for the particle
     *
     */
    public Rectangle getTargetBounds() {
        //Get the particles boundries
        Rectangle rBounds = thisLine.getBounds2D().getBounds();
        //Offset the boundries by the particles current position
        rBounds.setLocation(cParent.convertToScreen(rBounds.getLocation()));
        // Only the location is converted to screen coordinates. Width and height stay in the
        // line's own units.
        return rBounds;
    }
    /*
     * Overriden so not to create a paint event
     */
    public void init() {
        //Reset the drawing buffer
        thisLine.reset();

        //Set the start position for the particles path to start in the centre
        ptInitPoint.setLocation(getPixelPosition(cParticle.getPosition()));
        //Move the cursor to this point. This line has no length,
        //this point can be found with a getCurrentPoint();
        thisLine.moveTo((float) ptInitPoint.getX(), (float) ptInitPoint.getY());
        //Set the paths end flag to false
        bPathEnd = false;
        //Clear the list of points
        aryPoints.clear();
        //Add the first point to the list
        aryPoints.add(ptInitPoint);
        //Call the ancestors init()
        super.init();

        //Initialise the workPoint to the particles start point.
        ptPartPos.setLocation(ptInitPoint);

        // The bounds start collapsed on the start point, so later updates can only widen them.
        dXMin = dXMax = ptInitPoint.getX();
        dYMin = dYMax = ptInitPoint.getY();

    }

    /**
     * Calculates the radius of the paths arc
     *
     */
    public double getRadius() {
        //Remove blank space
        aryPoints.trimToSize();
        //Get line size
        int iArySize = aryPoints.size();
        //Grab line points to perform calculation on
        Point2D p1 = (Point2D) aryPoints.get(0);
        // Needs at least one point, which init() guarantees. With 7 points the indices are 0, 3
        // and 6. With 1 or 2 points some indices coincide, so the three points are not distinct.
        Point2D p2 = (Point2D) aryPoints.get(iArySize / 2);
        Point2D p3 = (Point2D) aryPoints.get(iArySize - 1);
        //Return radius

        return CMaths.getRadius(new CVector(p1), new CVector(p2), new CVector(p3));
    }

    /**
     * Call once per simulation step, after init(). ptPartPos is reused on every call, which is why
     * a clone goes into the list.
     */
    public void updatePath() {

        // paintComponent() has already put the earlier segments on the background. The line is
        // restarted from the last point, so only the newest segment is drawn next time.
        if (bPathDrawn) {
            //Path was draw last cycle, reset the path, otherwise a double up will occur when moving to the next point does an lineTo();
            bPathDrawn = false;
            thisLine.reset();
            thisLine.moveTo((float) ptPartPos.getX(), (float) ptPartPos.getY());
        }
        /*
         * Set my workPoint(ptPartPos) to the particles current position
         */
        ptPartPos.setLocation(getPixelPosition(cParticle.getPosition()));
        /*
         * Add this point to the points array. this can be analysed later to
         * determine the radius of the arc.
         */
        aryPoints.add(ptPartPos.clone());

        /*
         * If the particle has not hit the detector
         */
        if (!bPathEnd) {
            /*
             * Hit detected
             */
            if (cParticle.isBDetected()) {
                /*
                 * add the hit detected point to the path
                 */
                thisLine.lineTo((float) getPixelPosition(cParticle.getVDetectedPos()).getX(), (float) getPixelPosition(cParticle.getVDetectedPos()).getY());
                // Once set, later calls extend the line no further. Points are still recorded and
                // the bounds still widen.
                bPathEnd = true;
            } else {
                /*
                 * Hit undetected, add the next point to the path
                 */
                thisLine.lineTo((float) ptPartPos.getX(), (float) ptPartPos.getY());
            }

        }
        /*
         * Update the boundries
         */
        if (ptPartPos.getX() > dXMax) {
            // The bounds track every recorded position, including those after detection.
            dXMax = ptPartPos.getX();
        }
        if (ptPartPos.getX() < dXMin) {
            dXMin = ptPartPos.getX();
        }
        if (ptPartPos.getY() > dYMax) {
            dYMax = ptPartPos.getY();
        }
        if (ptPartPos.getY() < dYMin) {
            dYMin = ptPartPos.getY();
        }
    }

    /**
     * The passed Graphics2D is replaced. The line is drawn onto the parent's current background
     * image, which keeps it across repaints.
     */
    public void paintComponent(Graphics2D g2D) {
        //Paint this component onto the background. This will mean that it only
        //draw once to the background, rather than on every paint event onto the
        //foreground
        g2D = cParent.getCurrentBg().createGraphics();

        //The line drawn in buffer may not necessarily reflect whats in the buffer
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The origin is truncated to whole pixels, and line coordinates are taken relative to it.
        g2D.translate((int) cParent.getOrigin().getX(), (int) cParent.getOrigin().getY());
        g2D.setStroke(thisStroke);
        g2D.setPaint(thisColor);
        g2D.draw(thisLine);
        g2D.dispose();

        g2D = cParent.getFg().createGraphics();
        g2D.dispose();

        // Tells the next updatePath() to restart the line so no segment is drawn twice.
        bPathDrawn = true;
    }

/**
 * The shape half of the path, does not contain the radius information
 * 
 */
    public Shape getShapeClip() {
        //Have to return thisBounds not the ellipse2D as we need a shape came
        //straight off the path and not recalculated to make things much more 
        //accurate (dXMax, dXMin, dYMax, dYMin ROUNDED IT to a int number)
        Rectangle rBounds = thisLine.getBounds();
        // These are integer bounds taken directly from the line, not rebuilt from the
        // dXMin/dXMax/dYMin/dYMax fields.
        return (rBounds);
    }

    /**
     * Returns the list itself, so changes made by the caller affect getRadius().
     */
    public ArrayList getAryPoints() {
        return aryPoints;
    }

    /**
     * Returns the paths bounds
     */
    public Rectangle getPathBounds() {

        int iAdj = 5;
        // For example, dXMin 10 and dXMax 30 give x 5 and width 30, spanning 5 to 35: the margin
        // lies on every side.
        return new Rectangle((int) dXMin - iAdj, (int) dYMin - iAdj, (int) (dXMax - dXMin) + 2 * iAdj, (int) (dYMax - dYMin) + 2 * iAdj);
    }
}
