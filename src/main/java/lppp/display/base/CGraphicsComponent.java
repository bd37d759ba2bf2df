package lppp.display.base;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;

import lppp.instruct.base.IInstructable;
import lppp.instruct.components.CTextBox;
import lppp.simulation.utils.CVector;

/**
 * Base for everything drawn on a CGraphicsDisplay. Positions are kept in cartesian units with y up
 * and converted to pixels through the parent's dScaleUnit, so a component needs a parent before
 * any pixel conversion.
 */
public abstract class CGraphicsComponent implements Comparable, IInstructable {
	/**
	 * Shared by all instances and only ever incremented, giving each strID its own suffix.
	 */
	private static int iInstanceCount = 0;

	// states
	public final static int ALL_OFF = 0;

	public final static int HOTSPOT_ON = 1;

	public final static int DRAG_ON = 2;

	protected boolean bDraggableActive = false;

	protected boolean bDroppable = false;

	// hotspot == true when it is actively detecting hotspot
	protected boolean bHotspotActive = false;

	// hotspot == false then component will not accept hotspot at all?
	protected boolean bHotspotEnabled = false;

	// true if current state has changed
	protected boolean bStateChangedFlag = false;

	protected boolean bTooltipFlag = true;

	// visible == true then component paint method is activated
	protected boolean bVisible = true;

	// component that follows this one's hotspot state
	protected CGraphicsComponent cHotSpotComponent;

	// back ptr to the parent display
	protected CGraphicsDisplay cParent;

	// number of paints for average paint time
	private int iPaintCount = 0;

	// paint priority determines draw order
	protected int iPaintPriority;

	// component state
	protected int iState = ALL_OFF;

	// cummulative tracking of pixel painting time
	private long lPaintCompTotal = 0l;

	protected Object oValue;

	// current paint position of component in pixel units
	protected Point ptPaintPosition;

	protected Shape shapeHotspot = new Area();

	// target string ID
	protected String sTarget = "";

	// string concat of priority, name and instance count, used for ordering
	protected String strID;

	// name of grphics object
	protected String strName;

	// phrase for tooltip
	protected String strTooltip;

	// everything in internal cartesian units unless value out of meters is
	// needed
	protected CVector vPosition;

	protected CVector vOldPosition;

	// misc component constants
	protected final int XPOS = 0;

	protected final int YPOS = 1;

	public CGraphicsComponent(String strName, int priority) {
		super();
		this.strName = strName;
		this.iPaintPriority = priority;
		this.vPosition = new CVector();
		vOldPosition = new CVector();
		ptPaintPosition = new Point();
		// Example: priority 2, name "marker1" and count 5 give "2marker15". Ordering is by string,
		// so priorities sort by their digits and 10 comes before 9.
		strID = String.valueOf(priority) + strName + iInstanceCount;
		iInstanceCount++;
	}

	public int compareTo(Object o) {
		// Throws ClassCastException when compared with anything other than a component.
		CGraphicsComponent n = (CGraphicsComponent) o;
		return strID.compareTo(n.strID);
	}

	/**
	 * do nothing method to provide basic interface for visible property allows
	 * for interfaces that differentiate between internal and external visible
	 * calls
	 */
	public void forceSetVisible(boolean visible) {
	}

	public double getAvgPaintTime() {
		double d;
		try {
			// Divided as a double, so 7 over 2 paints gives 3.5. With no paints 0 is returned.
			d = iPaintCount == 0 ? 0 : (double) lPaintCompTotal / iPaintCount;
		} catch (Exception e) {
			d = 0;
		}
		return d;
	}

	public Rectangle getBounds() {
		return getShapeHotspot().getBounds();
	}

	public CGraphicsComponent getHotSpotTracker() {
		return cHotSpotComponent;

	}

	protected Point getIntPixelPosition(CVector vPoint) {
		// Screen y grows downward, so y is negated. Each part is truncated toward zero before the
		// sign change. Example: (1.5, 2.5) at 30 px per unit gives (45, -75).
		return new Point((int) (vPoint.getX() * cParent.dScaleUnit),
				(-(int) (vPoint.getY() * cParent.dScaleUnit)));
	}

	public Point getLocation() {
		return getIntPixelPosition(vPosition);
	}

	public String getName() {
		return strName;
	}

	public Point getOldLocation() {
		return getIntPixelPosition(vOldPosition);
	}

	public CVector getOldPosition() {
		return vOldPosition;
	}

	public Object getOValue() {
		return oValue;

	}

	public int getPaintPriority() {
		return iPaintPriority;
	}

	public CGraphicsDisplay getParentDisplay() {
		return cParent;
	}

	/**
	 * 
	 * @param vPoint
	 *            CVector in double cartesian coords
	 * @return Point2D.Double in pixel coords
	 */
	protected Point2D getPixelPosition(CVector vPoint) {
		return new Point2D.Double(vPoint.getX() * cParent.dScaleUnit,
				(-(vPoint.getY() * cParent.dScaleUnit)));
	}
	
	protected Point2D getPixelPosition(Point2D pPoint) {
		return new Point2D.Double(pPoint.getX() * cParent.dScaleUnit,
				(-(pPoint.getY() * cParent.dScaleUnit)));
	}

	/**
	 * returns double point in cartesian math units for precise positioning
	 * 
	 * @return CVector
	 */
	public CVector getPosition() {
		// Returns the live vector. Changing it directly skips the vOldPosition and ptPaintPosition
		// updates.
		return vPosition;
	}

	public Shape getShapeClip() {
		return getShapeHotspot();
	}

	public Shape getShapeHotspot() {
		return shapeHotspot;
	}

	// -------------------------IInstructable implementation
	// -------------------------//
	public String getTarget() {
		return sTarget;
	}

	public Rectangle getTargetBounds() {
		Rectangle rBounds = getShapeHotspot().getBounds2D().getBounds();
		// convert to screen coordinates
		rBounds.setLocation(cParent.convertToScreen(rBounds.getLocation()));
		return rBounds;
	}

	public String getTooltip() {
		// Null stays null, so no tooltip is shown. Any other text is wrapped in html so Swing
		// renders it as HTML.
		if (strTooltip == null) {
			return strTooltip;
		} else
			return "<html>" + strTooltip + "</html>";
	}

	public void init() {
		// Passing its own vector makes vOldPosition equal to the current position and refreshes
		// ptPaintPosition when a parent is set.
		setPosition(vPosition);// force update of visual image
		setShapeHotspot();
	}

	public boolean isAdded() {
		if (cParent != null)
			return true;
		else
			return false;
	}

	public boolean isDraggable() {
		return this.bDraggableActive;
	}

	public boolean isDroppable() {
		return bDroppable;
	}

	public boolean isHotspot() {
		return bHotspotEnabled;
	}

	public boolean isHotspotActive() {
		return bHotspotActive;
	}

	public boolean isTooltipEnable() {
		return bTooltipFlag;
	}

	public boolean isVisible() {
		return bVisible;
	}

	public void mouseClicked() {
	}

	public void mouseDragged(Point mousePoint) {
		setLocation(mousePoint);
	}

	public void mousePressed() {
	}

	public void mouseReleased(CGraphicsComponent target) {

	}

	public void paintComponent(Graphics2D g) {
		// checks if component is hotspot active
		if (!bHotspotActive)
			paintHotspotInActive(g, ptPaintPosition);
		else
			paintHotspotActive(g, ptPaintPosition);
	}

	// called when component is actively hotspot tracked by display
	protected void paintHotspotActive(Graphics2D g, Point ptPaintPosition) {
	}

	protected void paintHotspotInActive(Graphics2D g, Point ptPaintPosition) {
	}

	// scale a length to screen coordinate units using component parent field
	protected int scaleLength(double l) {
		return (int) (l * cParent.dScaleUnit);
	}

	public void setDraggable(boolean draggableActive) {
		this.bDraggableActive = draggableActive;
	}

	public void setDroppable(boolean droppable) {
		bDroppable = droppable;
	}

	public void setHotspot(boolean bEnabled) {
		bHotspotEnabled = bEnabled;

	}

	public void setHotspotActive(boolean hotspotActive) {
		bHotspotActive = hotspotActive;
		// Passes the state on only when the tracker differs, which stops endless calls when two
		// components track each other.
		if (getHotSpotTracker() != null
				&& getHotSpotTracker().isHotspotActive() != hotspotActive) {
			getHotSpotTracker().setHotspotActive(hotspotActive);
			getHotSpotTracker().getParentDisplay().setVisible(true);// force
			// repaint
		}
	}

	public void setHotSpotTracker(CGraphicsComponent hotSpotTracker) {
		this.cHotSpotComponent = hotSpotTracker;

	}

	// does nothing by default
	public void setInstruction(CTextBox cInstruction) {
	}

	public void setLocation(Point p) {
		// A pixel point has y growing downward, so y is negated as in getIntPixelPosition.
		setPosition(new CVector(p.getX() / cParent.dScaleUnit, -p.getY()
				/ cParent.dScaleUnit, 0.0d));
		// update hotspot
		setShapeHotspot();
	}

	public void setOValue(Object value) {
		oValue = value;
	}

	public void setPaintPriority(int paintPriority) {
		iPaintPriority = paintPriority;
	}

	public void setParentDisplay(CGraphicsDisplay parent) {
		cParent = parent;
	}

	/**
	 * 
	 * @param position
	 *            CVector in true math coords, y + is up
	 */
	public void setPosition(CVector position) {
		// copy position to oldPosition
		// and use copy equiv to prevent resetting data references!!
		vOldPosition.equiv(vPosition);
		// The old position must be copied before vPosition is overwritten. Without a parent,
		// ptPaintPosition keeps its old value until the next setPosition after the component is
		// added.
		vPosition.equiv(position);

		// force update in case no paint cycle has stated
		if (cParent != null) {
			// update position vars
			ptPaintPosition.setLocation(getIntPixelPosition(vPosition));
		}

	}

	protected void setShapeHotspot() {
	}

	public void setState(int iState) {
		// The flag is set only on a real change and is never cleared here.
		if (this.iState != iState) {
			this.iState = iState;
			bStateChangedFlag = true;
		}
	}

	public void setTarget(String sTarget) {
		this.sTarget = sTarget;
	}

	public void setTooltip(boolean tooltipFlag) {
		bTooltipFlag = tooltipFlag;
	}

	public void setTooltipText(String strTooltip) {
		this.strTooltip = strTooltip;

	}

	public void setVisible(boolean visible) {
		this.bVisible = visible;
	}

	public void setName(String strName) {
		this.strName = strName;
	}
}
