package lppp.simulation.objects;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import lppp.display.base.CGraphicsComponent;
import lppp.main.ILPPPConstants;
import lppp.simulation.utils.CVector;

/**
 * Provise interaction tools for a transparent component. Components that do not
 * have a defined shapeHotSpot cannot receive mouse from the MouseListener
 * events from the parent DISPLAY.
 * TODO shapeBounds?
 */
public class CVectorComponent extends CGraphicsComponent {

    /*
     * Th vector to draw
     */
    private CVector vVector;
    /*
     * The x component of the above vector
     */
    private CVectorGraphic vXcomponent;
    /*
     * The y component of the above vector
     */
    private CVectorGraphic vYcomponent;
    /*
     * The vector to paint as the sum of the x & y's
     */
    private CVectorGraphic vThisVector;

    /**
     * Constructor containing standard arguments.
     *
     */
    public CVectorComponent(String strName, CVector cVector, CVector cPosition,
            double dScale, Color c, String sUnits, int iUnits) {
        //Pass name and container type up to the parent
        super(strName, 2);

        //create a new position object based on the passed in one
        vPosition = new CVector(cPosition);
        //Create a new vector based on the one passed in
        vVector = new CVector(cVector);
        /*
         * Vector to paint
         */
        vThisVector = new CVectorGraphic("Momentum vector", vVector, vPosition, ILPPPConstants.FROM, dScale, c, sUnits, iUnits);
        /*
         * Vectors compenets
         */
        vXcomponent = new CVectorGraphic("Momentum component x", vVector.getXComponent(), vPosition, ILPPPConstants.FROM, dScale, c, sUnits, iUnits);
        // All three graphics share vPosition and are built from vVector, the component's own
        // vector.
        vYcomponent = new CVectorGraphic("Momentum component y", vVector.getYComponent(), vPosition, ILPPPConstants.FROM, dScale, c, sUnits, iUnits);

    }

    /**
     * Initialises the vector graphics and adds the components to the parent
     * display
     *
     */
    public void init() {

        // cParent must be set before init(). Each child gets its parent before its own init()
        // runs.
        vThisVector.setParentDisplay(cParent);
        vThisVector.init();

        //Init and make sure they know who thier parent is
        vXcomponent.setParentDisplay(cParent);
        vXcomponent.init();

        vYcomponent.setParentDisplay(cParent);
        vYcomponent.init();

        //Add children
        cParent.addGraphicsComponent(vThisVector, 1);
        cParent.addGraphicsComponent(vXcomponent, 1);
        cParent.addGraphicsComponent(vYcomponent, 1);
        super.init();
    }

    /**
     * Hotspot painting goes only to the x and y components, not to the combined vector.
     */
    protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {

        vXcomponent.paintHotspotActive(g, ptPaintPosition);

        vYcomponent.paintHotspotActive(g, ptPaintPosition);
    }

    protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
        vXcomponent.paintHotspotInActive(g, ptPaintPosition);
        vYcomponent.paintHotspotInActive(g, ptPaintPosition);
    }

    protected void setShapeHotspot() {

        // The rectangle has zero width and height, so it contains no point for this component
        // itself.
        shapeHotspot = new Rectangle2D.Double(0, 0, 0, 0);

    }
}
