package lppp.display;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.event.MouseInputAdapter;

import lppp.display.base.CGraphicsComponent;
import lppp.display.base.CGraphicsDisplay;
import lppp.display.base.IExpDimensions;
import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.main.ILPPPConstants;
import lppp.simulation.objects.CMarker;
import lppp.simulation.utils.CMaths;
import lppp.simulation.utils.CPhysics;
import lppp.simulation.utils.CVector;

/**
 * Experiment view. It draws the axes and, for some modules, a detector ring in the background.
 * Clicks become length or radius measurements that are reported through fireEvent.
 */
public class CExpDisplay extends CGraphicsDisplay implements IExpDimensions {
	public static final String LENGTH = "LENGTH";
	public static final String RADIUS0 = "RADIUS0";
	public static final String RADIUS1 = "RADIUS1";

	boolean bMeasurementsActive = false;

	protected double dDetectorSize = 3;

	private double dXAxisLength;// in pixels
	private double dYAxisLength;// in pixels

	private String strMeasurementType;

	public CExpDisplay(CLPPPReferences crefs) {
		super(crefs);
		

		// Mode 0 starts with hotspots off. Every other mode starts with them on.
		if (crefs.iMode == ILPPPConstants.MODE_ZERO)
			this.setComponentFunction(CGraphicsComponent.ALL_OFF);
		else
			this.setComponentFunction(CGraphicsComponent.HOTSPOT_ON);

	}

	public void init() {
		super.init();

	}

	/**
	 * Builds a square, odd-sized image so the crosshair has a single middle row and column.
	 * Example: a best size of 32 becomes 33, and both lines sit on pixel 16.
	 */
	private void createCrosshairCursor() {
		// attempt to get cursor
		final int dpi = getToolkit().getScreenResolution();
		final int dpc = dpi/4;
		System.out.println("dpi=" + dpi + "," + "dpc=" + dpc);
		int sizX = getToolkit().getBestCursorSize(dpc, dpc).width;
		int sizY = getToolkit().getBestCursorSize(dpc, dpc).height;
		if (Math.IEEEremainder(sizX, 2) == 0) {
			sizX++;// create odd sized cursor
			sizY = sizX;//make it square
		}
		System.out.println(sizX + "," + sizY);
		Image imgCrosshairCursor = this.getGraphicsConfiguration()
				.createCompatibleImage(sizX, sizY, Transparency.BITMASK);

		Graphics g = imgCrosshairCursor.getGraphics();
		g.setColor(Color.BLACK);
		// The vertical line takes the height's midpoint as its x, so it is centred only while the
		// image is square. If the width comes back odd, the height is kept as the toolkit returned
		// it.
		int halfheight = (sizY - 1) / 2;
		// draw horizontal
		g.drawLine(0, halfheight, sizX - 1, halfheight);
		// draw vertical
		g.drawLine(halfheight, 0, halfheight, sizY - 1);
		g.dispose();
	}

	public void clearMarkers() {
		removeGraphicsComponent("marker");
		paintFrame();
	}

	public void measure(String strAMeasurementType) {
		this.clearMarkers();// remove any markers and paint frame
		// set mode for type of measurement translate to points for mouse
		// listener
		this.strMeasurementType = strAMeasurementType;
		// store current state
		if (bMeasurementsActive == false) {// is not currently measuring
			bMeasurementsActive = true;
			// Saved before hotspots and drags are switched off, so finishMeasurements can restore
			// the earlier state.
			this.saveFunctionState();
			// turn off hotspots, drags for graphics components
			this.setComponentFunction(CGraphicsComponent.ALL_OFF);
			// set crosshair cursor for measurements
			cLPPPReferences.jApplet.setCursor(Cursor
					.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			// Kept so the motion listener can re-apply the crosshair whenever the component's
			// cursor differs from it.
			cursCurrent = cLPPPReferences.jApplet.getCursor();
			this.setToolTipText(null);

			// create new mouse motion listener for cursor
			final MouseMotionListener mmlCursor = new MouseMotionListener() {
				public void mouseMoved(MouseEvent mouseEvent) {
					if (CExpDisplay.this.getCursor() != cursCurrent)
						CExpDisplay.this.setCursor(cursCurrent);
				}// mouseMoved

				public void mouseDragged(MouseEvent mouseEvent) {
				}

			};
			this.addMouseMotionListener(mmlCursor);// set mouse handlers

			this.addMouseListener(new MouseInputAdapter() {
				HashSet hPoints = new HashSet();
				int iPoints = 0;
				int maxPoints = 0;
				String strType;

				private void finishMeasurements() {
					bMeasurementsActive = false;
					restoreFunctionState();// return to original states
					CExpDisplay.this.removeMouseListener(this);
					CExpDisplay.this.removeMouseMotionListener(mmlCursor);
					CExpDisplay.this.cLPPPReferences.jApplet
							.setCursor(Cursor
									.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					cursCurrent = CExpDisplay.this.cLPPPReferences.jApplet
							.getCursor();
				}

				public void mouseClicked(MouseEvent mouseEvent) {
					// A set starts on the first click or after a full set. Only then are the type
					// read and the marker count reset.
					if (hPoints.size() == maxPoints || hPoints.size() == 0) {
						clearMarkers();
						hPoints.clear();
						iPoints = 0;
						strType = getStrMeasurementType();
						
						// set maximum number of points required for the various
						// measurement objects
						if (strType == LENGTH){
							maxPoints = 2;
						}else{ //RADIUS0 and RADIUS1
							maxPoints = 3;
						}
					}
					iPoints++;
					// correct mouse xy for origin offset
					mouseEvent.translatePoint(-(int) ptOrigin.getX(),
							-(int) ptOrigin.getY());
					// convert to cartesian units for markers
					// rescale for corrected drawing coordinates y+ to cart.
					// coordinates
					hPoints.add(mouseEvent.getPoint());
					// Origin-relative pixels become units with y flipped to point up. Example: at
					// dScaleUnit 30, a click 60 px right of and 90 px below the origin gives a
					// marker at (2, -3).
					CExpDisplay.this.addGraphicsComponent(new CMarker(
							"marker" + iPoints, new CVector(mouseEvent.getPoint().getX()/ dScaleUnit, 
									-mouseEvent.getPoint().getY()/dScaleUnit, 0.0)));
					paintFrame();
					// Listeners are removed and the saved state restored before the event fires,
					// so handlers see the display back in normal use. Dividing by dScaleUnit turns
					// the pixel result into units.
					if (hPoints.size() == maxPoints && strType ==RADIUS0) {
						finishMeasurements();
						fireEvent(new EEvent(this, null,
								9, 7,
								new Double(CMaths.getRadius(hPoints.toArray())/ dScaleUnit), null));
					}
					if (hPoints.size() == maxPoints && strType == RADIUS1) {
						finishMeasurements();
						fireEvent(new EEvent(this, null,
								8, 7,
								new Double(CMaths.getRadius(hPoints.toArray()) / dScaleUnit), null));
					}
					if (hPoints.size() == maxPoints && strType == LENGTH) {
						finishMeasurements();
						fireEvent(new EEvent(this, null,
								10, 7,
								new Double(CPhysics.getLength(hPoints
										.toArray())/ dScaleUnit), null));
					}

				}// called when mouse clicked on component

			});// mouseListener inner class anon

		}

	}

	final String getStrMeasurementType() {
		return strMeasurementType;
	}

	protected void setDimensions() {
		super.setDimensions();
		dXAxisLength = this.getWidth() * .9;
		dYAxisLength = this.getHeight() * .9;
		// dScaleUnit is pixels per unit, and the axes span 90% of the component. Example:
		// iBaseSize 200 gives 30 px per unit.
		dScaleUnit = iBaseSize * .15;
	}

	/**
	 * Half of each axis in whole units, truncated. Example: width 400 gives an axis of 360, and
	 * 360 / 30 / 2 = 6.
	 */
	public Dimension getViewport() {
		int dX = (int) (dXAxisLength / dScaleUnit / 2);
		int dY = (int) (dYAxisLength / dScaleUnit / 2);
		return new Dimension(dX, dY);
	}

	protected void setBg() {// set and repaint offscreen component
		// render offscreen buffer for background image
		offscreenBg = bimgBlankBg.createGraphics();
		offscreenBg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		offscreenBg.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_SPEED);

		offscreenBg.setBackground(Color.WHITE);
		offscreenBg.setPaint(Color.WHITE);
		offscreenBg.clearRect(0, 0, this.getWidth(), this.getHeight());// clear
		// buffered
		// image
		// now draw axis in bkg
		// draw x,y axis
		offscreenBg.setPaint(Color.LIGHT_GRAY);
		offscreenBg.setStroke(new BasicStroke(0.5f));
		offscreenBg.draw(new Line2D.Double(ptOrigin.getX(), 0, ptOrigin.getX(),
				getHeight() - 1));// draws Y scale
		offscreenBg.draw(new Line2D.Double(0, ptOrigin.getY(),
				getWidth() - 1, ptOrigin.getY()));// draws X scale
		// draw a detector depending on module and mode
		switch (cLPPPReferences.iModule) {
			case ILPPPConstants.MODULE_BILLIARDS:
				if (this.cLPPPReferences.iMode == ILPPPConstants.MODE_THREE) {
					drawDetector(offscreenBg);
				}
				break;
			case ILPPPConstants.MODULE_MAGFIELD:
				drawDetector(offscreenBg);
				break;
			case ILPPPConstants.MODULE_MEANLT:
				drawDetector(offscreenBg);
				break;
		}
	}

	protected void drawDetector(Graphics2D offscreen) {
		// Blocks until the image has loaded. If interrupted, it returns before drawing anything,
		// leaving only the axes from setBg.
		MediaTracker tracker = new MediaTracker(this);
		Image detectorbg = new ImageIcon(cLPPPReferences.jApplet.getImage(
				cLPPPReferences.jApplet.getCodeBase(),
				"lppp/images/detector_grey.jpg")).getImage();

		tracker.addImage(detectorbg, 0);
		try {
			tracker.waitForAll();
		} catch (InterruptedException e) {
			return;
		}
		int detY = this.getHeight();
		int detX = (int) (detY * (((double) detectorbg.getWidth(null)) / detectorbg
				.getHeight(null)));// maintain proper aspect ratio
		// Drawn with the caller's current paint and stroke, before those are changed below.
		offscreen.draw(new Line2D.Double(ptOrigin.getX(), 0, ptOrigin.getX(),
				getHeight() - 1));// draws Y scale
		offscreen.draw(new Line2D.Double(0, ptOrigin.getY(), getWidth() - 1,
				ptOrigin.getY()));// draws X scale
		// Example: dDetectorSize 3 at 30 px per unit gives a 90 px radius. The 5 px frame is drawn
		// 3 px outside it, on a circle 186 px across.
		double dDetectorRadius = dDetectorSize * dScaleUnit;
		double dDetectorDiameter = dDetectorRadius * 2;
		offscreen.setStroke(new BasicStroke(5.0f));
		offscreen.setPaint(Color.LIGHT_GRAY);//detector frame
		offscreen.draw(new Ellipse2D.Double(ptOrigin.getX() - dDetectorRadius - 3,
				ptOrigin.getY() - dDetectorRadius - 3,
				dDetectorDiameter + 6,	dDetectorDiameter + 6));
		offscreen.setStroke(new BasicStroke(1.0f));
		offscreen.setPaint(Color.DARK_GRAY);
		offscreen.draw(new Ellipse2D.Double(ptOrigin.getX() - dDetectorRadius,
				ptOrigin.getY() - dDetectorRadius,
				dDetectorDiameter,
				dDetectorDiameter));
		
	}

	public void setupSimStart() {
		super.setupSimStart();
		// Saves first, then turns hotspots and drags off. setupSimEnd restores the saved state, so
		// the two must be called as a pair.
		this.saveFunctionState();
		this.setComponentFunction(CGraphicsComponent.ALL_OFF);
	}

	public void setupSimEnd() {
		super.setupSimEnd();
		this.restoreFunctionState();
	}

}
