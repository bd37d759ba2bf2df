/*
 * Histogram display that counts values into equal-width bins between dMin and dMax and repaints
 * after each value. Values reach fill either directly or through eventOccurred when an event of
 * type 7 names this display; fill finds the bin, increments it, rescales and repaints. Layout runs
 * from init through formatGraph, which calls generateScale twice: first to learn the axis ranges
 * that size the margins, then again after the pixel area is shrunk by those margins. Resizing
 * calls init again, and because bins are built only once their counts survive it.
 */
package lppp.display.graph.base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import lppp.display.base.CGraphicsComponent;
import lppp.display.base.CTransGraphicsDisplay;
import lppp.display.graph.components.CAxis;
import lppp.display.graph.components.CBin;
import lppp.display.graph.components.CGraphScale;
import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.main.IListener;
import lppp.simulation.utils.CFormattedNumber;
import lppp.simulation.utils.CMaths;

public class CHistogram extends CTransGraphicsDisplay implements IListener {

  private CBin[] arrBins;
  /**
   * Tick steps tried in this order by yScale within one power of ten.
   */
  private int[] arrGraphScaleSuggestions = {1, 2, 5, 10};

  public CGraphScale cScale = new CGraphScale();

  private Dimension diPreferedSize;

  private double dMax;
	private double dMin;
  private double dBinWidth;

  protected int iMargin = 10;

  private String sXAxisTitle;
	private String sYAxisTitle;

  private CFormattedNumber fnNum = new CFormattedNumber();


  /**
   * Create a Default Histogram
   * 
   */
  public CHistogram(String strName, double dMin, double dMax, int iNumberOfBins, String sXAxisTitle, String sYAxisTitle, CLPPPReferences cLPPPReferences) {
    super(cLPPPReferences);
    setName (strName);
    this.dMin = dMin;
    this.dMax = dMax;
    // The slots stay null until init creates the bins, which the setSize call below triggers.
    arrBins = new CBin[iNumberOfBins];
    this.sXAxisTitle = sXAxisTitle;
	this.sYAxisTitle = sYAxisTitle;
    diPreferedSize = new Dimension(300, 150);
    setSize(getPreferredSize());

    setBackground (Color.WHITE);
  }

 public void clearGraph () {
    // Counts are cleared first, then init lays the empty bins out again at the current size.
    for (int i = 0; i < arrBins.length; i++) arrBins[i].clearData();
	init();
  }

  public void fill(double dData) {
    int iBin = findBin(dData);

    // Values outside dMin to dMax are dropped, but the frame is still repainted.
    if(iBin != -1) {
      arrBins[iBin].addData();
      formatGraph();
    }

    paintFrame();
  }

  private int findBin(double dData) {
    if (dData > dMax) return -1;
    if (dData < dMin) return -1;
  	// With dMin 0, dMax 10 and 5 bins the size is 2, so 3.9 gives 1.95 and bin 1, while 10 gives 5
  	// and is clamped to bin 4.
  	double dBinSize = (dMax - dMin) / arrBins.length;
    int iBin = (int)((dData - dMin) / dBinSize);
    // A value equal to dMax belongs in the last bin
    if (iBin >= arrBins.length) iBin = arrBins.length - 1;
    return iBin;
  }

  private int findLeftMargin (double dMin, double dMax, double dScale) {
		double dAxisPosition = dMin;
		int iLongest = 0;

		FontMetrics fmFontMetrics = getFontMetrics(getFont());

		int i = 0;
		// With dMin 0, dMax 7 and scale 2 the positions tried are 0, 2, 4, 6 and 8, since the test
		// runs before each new position is computed; only whole-number labels are measured.
		while (dAxisPosition < dMax) { // Find the widest whole-number axis label.
			dAxisPosition = dMin + (i * dScale);
			fnNum.setNumber (dAxisPosition);
			int iLength = fmFontMetrics.stringWidth (fnNum.getFormattedNumber ());
			if ((iLongest < iLength) && ((int)dAxisPosition == dAxisPosition)) iLongest = iLength;
			i++;
		}

		return iLongest + iMargin + 6;

	}

  private void formatGraph() {
    // A provisional area inset by 10 pixels gives the first generateScale call a pixel area to
    // scale against.
    cScale.rPixelGraphArea = new Rectangle(10, 10, getSize().width - 20, getSize().height - 20);
    FontMetrics fmFontMetrics = getFontMetrics(getFont());

//  	Calculate the size of the area for the grid/graph
    generateScale();

    // The left margin is sized from the y-axis labels, since rGraphArea.y holds the lowest y
    // value, plus one text line for the vertical axis title.
    int iLeftMargin = findLeftMargin (cScale.rGraphArea.y, cScale.getYMax(), cScale.pScale.y) + fmFontMetrics.getHeight ();

    fnNum.setNumber (cScale.getXMax());

    int iRightMargin = (fmFontMetrics.stringWidth(fnNum.getFormattedNumber())/2) + iMargin;
    int iBottomMargin = fmFontMetrics.getHeight() + iMargin + 2 + fmFontMetrics.getHeight();// Spacer then x graph title
    int iTopMargin = (fmFontMetrics.getHeight()/3) + iMargin;
//  Now resize the area to include the margins.
    cScale.rPixelGraphArea = new Rectangle(iLeftMargin, iTopMargin, 0,0);
    // Adding the bottom-right corner stretches the rectangle from the top-left margins, so its
    // width is getWidth() minus both side margins.
    cScale.rPixelGraphArea.add(getWidth() - iRightMargin, getHeight() - iBottomMargin);
//  Calculate the size of the grid/graph
    generateScale();
  }

  private void generateScale() {
    // The y range comes from the bar heights: yMin is never above 0 and yMax is at least 1.
    cScale.rGraphArea = new Rectangle2D.Double(xMin(), yMin(), xMax() - xMin(), yMax() - yMin());
    cScale.pScale = new Point2D.Double(xScale(), yScale());

    cScale.setAxisUpperLower ();
    cScale.setPixelScale ();
    cScale.setAxisZero ();
  }

//  Get the bin centers
  public double[] getCenters () {
    double[] arrData = new double[arrBins.length];
		for (int i = 0; i < arrBins.length; i++) arrData[i] = arrBins[i].getCenter();

    return arrData;
  }

//  Get the bin heights
  public double[] getHeights () {
    double[] arrData = new double[arrBins.length];
		for (int i = 0; i < arrBins.length; i++) arrData[i] = arrBins[i].getBarHeight();

    return arrData;
  }

//  Return the prefered size for this object
	public Dimension getPreferredSize () {
    // A display 630 pixels wide gives 300 by 150; when the display has no width yet the stored 300
    // by 150 is used instead.
    Dimension diSize = this.cLPPPReferences.cGraphicsDisplay.getSize();
		diSize.width = (int)(diSize.width / 2.1);
		diSize.height = diSize.width / 2;

		if (diSize.width == 0) return diPreferedSize;
		return diSize;
	}
  
  public void setSize(Dimension d){
	  super.setSize(d);
	  // init keeps the bins and their counts, and lays them out at the new size.
	  init();
  }
  
  public void setBounds(int x, int y, int width, int height){
	  super.setBounds(x,y,width,height);
	  init();
  }/**
  * Initialize the histogram
  */
  public void init() {
    super.init();
  //  Calculate the bin width
    dBinWidth = (dMax - dMin) / arrBins.length;

  //  Add the bar objects to the histogram, made once so their counts outlast a resize
    for (int i = 0; i < arrBins.length; i++) {
      double dBinMin = dMin + i * dBinWidth;
      double dBinMax = dMin + (i + 1) * dBinWidth;
      // Existing bins are kept, so a resize changes their layout but not their counts.
      if (arrBins[i] == null) arrBins[i] = new CBin(this, dBinMin, dBinMax);
      addGraphicsComponent(arrBins[i], 1);
    }

    CAxis cXAxis = new CAxis(this, 'x', sXAxisTitle);
    CAxis cYAxis = new CAxis(this, 'y', sYAxisTitle);
    addGraphicsComponent(cXAxis, 1);
    addGraphicsComponent(cYAxis, 1);
	setComponentFunction(CGraphicsComponent.HOTSPOT_ON);
    // Formatting runs after the bins and axes are added so the scale reflects the current counts.
    formatGraph();
	paintFrame();
  }

  protected void setDimensions(){
	  ptOrigin = new Point2D.Double(0,0);
  }
  /**
   * Do nothing here
   */
  public void setupSimEnd() {}

  /**
  * Event Handler
  */
  public void eventOccurred (EEvent e) {
    if(getName ().equals(e.getTarget())){
      // Events of type 7 carry the value as a Double, which is unboxed here.
      if(e.getType() == 7){
        fill(((Double)e.getValue()).doubleValue ());
      }
    }
  }

	public double xMax() {
    return dMax;
	}

	public double xMin() {
    return dMin;
	}

  private double xScale() {
//  Calculate the scale
    double dScale = cScale.rGraphArea.width / 10.0f;
    // Calculate the scale number
    double dExponent = CMaths.getExponent(dScale);

    // Calculate the closest division to the scale number then set up the scale
  	dScale /= Math.pow(10.0, dExponent);

    // The range divided by 10 and normalized by its power of ten is rounded up to 1, 2, 5 or 10,
    // so a normalized 3.7 becomes 5.
    if (dScale < 1) dScale = 1.0;
    else if (dScale < 2) dScale = 2.0;
    else if (dScale < 5) dScale = 5.0;
    else if (dScale < 10) dScale = 10.0;

    return (dScale * Math.pow(10.0, dExponent));
	}

  private double yMax () {
  	double biggest = 0;

    for (int i = 0; i < arrBins.length; i++) {
      if (biggest < arrBins[i].getBarHeight())
				biggest = arrBins[i].getBarHeight();
    }

    // An empty histogram still gets a y range of 1 so the scale has a nonzero height.
    if (biggest == 0) biggest = 1;

    return biggest;
  }

  private double yMin () {
    double smallest = 0;

    for (int i = 0; i < arrBins.length; i++) {
      if (smallest > arrBins[i].getBarHeight())
				smallest = arrBins[i].getBarHeight();
    }

    if (smallest > 0) smallest = 0;

    return smallest;
  	}

  private double yScale () {
  	int lastTab = 0;
    double numberOfTabs = 11;
    int tabSize = -10;
    // Finds the smallest power of ten giving at most 10 ticks; for a height of 37, 10^0 gives 37
    // ticks and 10^1 gives 3.7, so lastTab is 1.
    while (numberOfTabs > 10) {
      numberOfTabs = cScale.rGraphArea.height / Math.pow (10, tabSize);
      lastTab = tabSize;
      tabSize++;
    }

    int scaleFactor = 0, lastScaleFactor = 0;
    numberOfTabs = 11;
    int scaleNumber = 0;
    // Then tries steps 1, 2 and 5 times 10^(lastTab-1); for height 37 that is 37, 18.5, then 7.4
    // ticks, so the step returned is 5.
    while (numberOfTabs > 10) {
      scaleFactor = arrGraphScaleSuggestions[scaleNumber];
      numberOfTabs = cScale.rGraphArea.height / (scaleFactor * Math.pow (10, lastTab - 1));
      lastScaleFactor = scaleFactor;
      scaleNumber++;
    }

    return (lastScaleFactor * Math.pow (10, lastTab - 1));
  }

  /**
   * getBinWidth - get the current bin width
   * @return double
   */
  public double getBinWidth(){
    return dBinWidth;
  }
}
