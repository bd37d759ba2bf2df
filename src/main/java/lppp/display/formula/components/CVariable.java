package lppp.display.formula.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Enumeration;

import lppp.display.base.CGraphicsComponent;
import lppp.display.base.CGraphicsDisplay;
import lppp.display.formula.base.CFormula;
import lppp.layout.base.CLayoutSystem;
import lppp.layout.base.CStyle;
import lppp.main.CLPPPReferences;
import lppp.simulation.utils.CFormattedNumber;

public class CVariable extends CForumlaComponent {
  public static void clear() {
		componentStore.clear();
	}

  public static double getData(String strName) {
    if(!componentStore.containsKey(strName)) {
      CLayoutSystem.errorMessage(strName+"Variable not found");
      // A missing name is reported and read as 0.0, so callers cannot tell it apart from a real
      // zero.
      return 0.0;
    }
    
    CVariable cvVar = (CVariable)componentStore.get(strName);
    
    return cvVar.getValue();
  }

  /**
   * Resets all variables contained in the given parent formula
   * @param cParentFormula
   */
  public static void resetVariables(CFormula cParentFormula){
	  CVariable cvVar;
		Enumeration itVariables = componentStore.elements();
		while(itVariables.hasMoreElements()) {
		  // Every entry in the store must be a CVariable or this cast fails. Parent displays are
		  // matched by identity.
		  cvVar = (CVariable)itVariables.nextElement();
		  if(cParentFormula == cvVar.getParentDisplay()){
			  cvVar.reset();
		  }
		}
		
	}

  /**
   * setCLPPPReferences, does nothing.
   */
  public static void setCLPPPReferences(CLPPPReferences references) {

  }

  public static CVariable getComponent(String strName) {
    if(!componentStore.containsKey(strName)) {
      CLayoutSystem.errorMessage(strName + " Variable not found");
      return null;
    }
    
    return (CVariable)componentStore.get(strName);
  }

  public static void setData(String strName, double dValue) {
    if(!componentStore.containsKey(strName)) {
      CLayoutSystem.errorMessage(strName + " Variable not found");
      return;
    }
    CVariable cvVar = (CVariable)componentStore.get(strName);

    cvVar.setValue (dValue);
  }

  private CVariable cvTracked = null;

  private Double DValue = null;

  private CFormattedNumber fnNum = new CFormattedNumber();

  private String sComment;
  private String sLabel;
  private String sUnits = "";

  private ArrayList trackerList = new ArrayList();

  /**
   * Tracker constructor create an instance of a trackable component. Any changes
   * to the tracked component will feed to all tracker variables.
   */
  public CVariable(CVariable cvTracked) {
    super(cvTracked.getName());

    // Replaces the count-suffixed name given by the super constructor, so a tracker carries the
    // same name as the variable it tracks. Trackers are never put in the store.
    strName = cvTracked.getName();

    this.cvTracked = cvTracked;
    setLabel(cvTracked.getLabel());
  }

  /**
   * CVariable constructor, this is the constructor that is used for the variable
   * that is going to hold the values.
   */
  public CVariable(String sLabel) {
    super(sLabel);
    this.sLabel = sLabel;

    fnNum.setForcedUnits (true);
  }

  public CVariable(String sLabel, String sComment) {
    this(sLabel);
    this.sComment = sComment;
  }

  /**
   * CVariable constructor, allows the variable to be stored in the hash table.
   * this variable can have units and also everything else.
   */
  public CVariable(String sName, String sLabel,
                   String sUnits, int iUnits, String sComment) {
    this(sLabel, sComment);

    // Stored under sName, not under the unique component name, and any earlier variable stored
    // under the same key is replaced.
    componentStore.put(sName, this);

    this.sUnits = sUnits;
    setUnits(sUnits, iUnits);
  }

  /**
   * CVariable constructor, allows the variable to be stored in the hash table.
   * The units value defaults to 0.
   */
  public CVariable(String sName, String sLabel, String sUnits,
                   String sComment) {
    this(sName, sLabel, sUnits, 0, sComment);
  }

  /**
   * getHotSpotTracker, gets the hotspot tracker.
   * 
   * @return CGraphicsComponent, the hotspot tracker.
   */
  public CGraphicsComponent getHotSpotTracker() {
    if (isTracker())
      return cvTracked.getHotSpotTracker();
    else
      return cHotSpotComponent;
  }

  /**
   * getLabel, gets the label for the component, the label is the text that
   * appears when the varaiable is in its non-active mode.
   * 
   * @return String, the label.
   */
  public String getLabel() {
    if (cvTracked != null)
      return cvTracked.getLabel();

    // With no value yet the declared label is shown; once setValue has run, the formatted number
    // replaces it.
    if (DValue == null){
    	return sLabel;	    
    } else {
      fnNum.setNumber (getValue());
      return fnNum.getFormattedNumber ();
    }
  }

  /**
   * getShapeHotspot, generates the shape hotspot for this hyperlink object
   */
  public Shape getShapeHotspot() {
    // The shared hotspot is rebuilt on every call as the union of all tracker rectangles.
    // shapeHotspot must be an Area for the cast to succeed.
    if (!isTracker()){

      Area areaHotSpot = (Area)shapeHotspot;
      areaHotSpot.reset();

      Object[] arrTrackers = trackerList.toArray();
      for (int i = 0; i < arrTrackers.length; i++) {
        CVariable cvTempTracker = (CVariable)arrTrackers[i];

        areaHotSpot.add(new Area(cvTempTracker.getIndividualHotSpot()));
      }
      return shapeHotspot;
    } else
      return cvTracked.getShapeHotspot();
  }

  /**
   * getIndividualHotSpot, gets the hotspot for the just this component,
   * the trackers are ignored.
   */
  private Shape getIndividualHotSpot() {
    Point pPosition = new Point((int) getPixelPosition(vPosition).getX(),
                                (int) getPixelPosition(vPosition).getY());

    FontMetrics fmFontMetrics = cParent.getOffscreenFg().getFontMetrics();
    Dimension diSize = getSize(fmFontMetrics);
    // The rectangle runs from the baseline up by the font height and down past the deepest
    // descent. With height 15, max descent 4 and separator 2, it starts 14 px above the baseline,
    // is 22 px tall and is 3 px wider than getSize.
    return new Rectangle(pPosition.x - iSeperator,
                         pPosition.y - fmFontMetrics.getHeight() + 1,
                         diSize.width + 3,
                         fmFontMetrics.getHeight() + fmFontMetrics.getMaxDecent() + iSeperator + 1);
  }

  /**
   * getSize, gets the size of the component. This is the size when the component 
   * is not active.
   * 
   * @param fmFontMetrics FontMetrics, font metrics of the object.
   * 
   * @return Dimension, the size of the object.
   */
  public Dimension getSize(FontMetrics fmFontMetrics) {
    int iWidth = 0;
    int iHeight = 0;
    iWidth = getStringWidth(getLabel(),fmFontMetrics) + iSeperator;

    // Six pixels of vertical padding on top of the font height; the width adds the separator.
    iHeight = fmFontMetrics.getHeight() + 6;

    return new Dimension(iWidth, iHeight);
  }

  /**
   * getTooltip, returns the tooltip for the component. The tooltip is generated
   * by combining the label with the comment.
   * 
   * @return String, the tooltip.
   */
  public String getTooltip() {
  	String sValue = "";
    if (cvTracked == null) {
    	if(DValue != null){
    		fnNum.setNumber (getValue());
    		sValue = " - " + fnNum.getFormattedNumber ();
    	}
      return sLabel + sValue + "<br>" + sComment;
    } else
      return "<html>" + cvTracked.getTooltip() + "</html>";
  }

  /**
   * getTracker, creates a new tracker variable for this variable and
   * registers it in the tracker list.
   * 
   * @return CFormulaComponent, the new tracker.
   */
  public CForumlaComponent getTracker() {
        
    // Every call makes a new tracker and keeps it; the list is never pruned.
    CVariable cvTracker = new CVariable(this);
    trackerList.add(cvTracker);
    return cvTracker;
  }

  /**
   * getValue, by calling this method the code that uses the function can retrive
   * the value of the variable.
   * 
   * @return double, the value of the variable.
   */
  public double getValue() {
    // Valid only after setValue: before that, or after reset, DValue is null and unboxing it
    // throws NullPointerException.
    return DValue.doubleValue();
  }

  /**
   * isTracker, tells whether this variable tracks another variable.
   */
  public boolean isTracker() {
    if (cvTracked == null)
      return false;
    else
      return true;
  }

  /**
   * paintHotspotActive, paints the component when it is active: fills the
   * hotspot area and then paints the label.
   * 
   * @param g2D Graphics2D.
   * @param ptPaintPosition Point, the position where the id will be drawn. 
   */
  protected void paintHotspotActive (Graphics2D g2D, Point ptPaintPosition) {
  	g2D.setColor (CStyle.PARENTPANEL_BACKGROUND);
    g2D.fill(getIndividualHotSpot());
    
    paintHotspotInActive(g2D,ptPaintPosition);
  }

  /**
   * paintHotspotInActive, paints the is part of the component when it is not active, the unique part
   * that makes this are taken into account in the paintHotspot method of the base 
   * class. Essentially, the code here only paints the label for the variable.
   * 
   * @param g2D Graphics2D.
   * @param ptPaintPosition Point, the position where the id will be drawn.
   */
  protected void paintHotspotInActive (Graphics2D g2D, Point ptPaintPosition) {
    
    g2D.setColor (Color.BLACK);
    
    paintParsedString(getLabel(), ptPaintPosition.x, ptPaintPosition.y, g2D);
  }

  /**
   * reset, removes any value associted with the variable
   */
  private void reset() {
	  // A tracker holds no value of its own, so resetting it clears the tracked variable.
	  if (cvTracked != null){
		  cvTracked.reset();
		  return;
	  }
	  DValue = null;
	}
  
  /**
   * setComment, Sets the comment for this component when the user hovers
   * over the component.
   * 
   * @param comment String, the comment
   */
  public void setComment(String comment) {
    sComment = comment;
  }

  /**
   * setHotSpotTracker, sets the component that this component is going to 
   * follow its actions and also when this component is fired show the action
   * that the tracker may contain.
   * 
   * @param hotSpotTracker CGraphicsComponent, the hot spot tracker.
   */
  public void setHotSpotTracker(CGraphicsComponent hotSpotTracker) {
    if (isTracker())
      cvTracked.setHotSpotTracker(hotSpotTracker);

    cHotSpotComponent = hotSpotTracker;
  }
  
  /**
   * setHotspotActive, sets this component hotspot active.
   * 
   * @param hotspotActive boolean, the hotspot value.
   */
  public void setHotspotActive(boolean hotspotActive) {
    if (!isTracker()) { 
      // if setHotspotMode is called we need to duplicate the information to all 
      // the trackers.
      bHotspotActive = hotspotActive; 
      Object[] arrTrackers = trackerList.toArray();
      CGraphicsDisplay cPaintThis = null;
      for (int i = 0; i < arrTrackers.length; i++) {
        CVariable cvTempTracker = (CVariable)arrTrackers[i];
        // Only trackers whose state actually changes are touched. The hotspot display repainted
        // afterwards is the parent display of the last tracker changed in this loop.
        if(cvTempTracker.isHotspotActive() != hotspotActive){
        	// Sets the flag directly: a tracker's setHotspotActive forwards back to this
        	// variable, so calling it here would recurse.
        	cvTempTracker.setForceHotSpotActive(hotspotActive);
        	cPaintThis = cvTempTracker.getParentDisplay();
        }
      }
      // The inequality check stops a hot-spot tracker that links back to this variable from
      // re-entering this method endlessly.
      if(getHotSpotTracker() != null && getHotSpotTracker().isHotspotActive() != hotspotActive){
      	getHotSpotTracker().setHotspotActive(hotspotActive);
      	getHotSpotTracker().getParentDisplay().paintFrame();
      }
      if(cPaintThis != null){
      	cPaintThis.paintFrame();
      }
    } else 
      cvTracked.setHotspotActive(hotspotActive);
  }

  /**
   * setForceHotSpotActive, sets the hotspot state directly, without
   * propagating it to trackers.
   * 
   * @param hotspotActive boolean, the hotspot value.
   */
  public void setForceHotSpotActive (boolean hotspotActive) {
  	bHotspotActive = hotspotActive;
  }
  
  /**
   * setLabel, sets the label, that is the text that is displayed when the 
   * component is not hot enough to expand. 
   * 
   * @param label String, the label.
   */
  public void setLabel(String label) {
    sLabel = label;
  }

  /**
   * setUnits, sets the units for this component, if the value of this
   * component changes in our calculations we can report it using the
   * correct units.
   * 
   * @param units String, the units strings
   * @param iUnits int, the relative value of the units 
   */
  public void setUnits (String units, int iUnits) {
    sUnits = units;

    fnNum.setUnitsString (sUnits);
    fnNum.setUnitsValue (iUnits);
  }

  /**
   * setValue, sets the value for the variable, once this value is set the label
   * shows the formatted value instead of the declared label.
   * 
   * @param dValue double, the value.
   */
  public void setValue(double dValue) {
    DValue = new Double(dValue);
  }

}
