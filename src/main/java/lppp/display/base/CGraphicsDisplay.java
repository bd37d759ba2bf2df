package lppp.display.base;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import lppp.main.CLPPPReferences;
import lppp.main.CListenerList;
import lppp.main.EEvent;
import lppp.main.IListener;

/**
 * A panel that paints CGraphicsComponents over a background image. Components are painted in
 * strID order with the origin translated to ptOrigin. Paths draw themselves onto the current
 * background, which init() restores to the blank one. Interactive components (added with function
 * 1) light up under the pointer, show their tooltip and, when clicked, are sent to their target
 * as a type-2 event.
 */
public class CGraphicsDisplay extends JPanel implements IListener {

	protected CLPPPReferences cLPPPReferences;

	/**
	 * The pixel position of the cartesian origin.
	 */
	protected Point2D ptOrigin = new Point2D.Double();

	/**
	 * Pixels per unit.
	 */
	protected double dScaleUnit;

	/**
	 * The smaller side of the panel in pixels.
	 */
	protected int iBaseSize;

	protected BufferedImage bimgBlankBg;
	protected Graphics2D offscreenBg;
	protected Cursor cursCurrent;

	private BufferedImage bimgCurrentBg;
	private BufferedImage bimgFg;
	private Graphics2D offscreenFg;

	private TreeSet componentSet = new TreeSet();
	private ArrayList interactiveList = new ArrayList();
	private CListenerList listenerList = new CListenerList();
	private CGraphicsComponent cActive;
	private int iComponentFunction = CGraphicsComponent.ALL_OFF;
	private int iSavedFunction = CGraphicsComponent.ALL_OFF;

	public CGraphicsDisplay(CLPPPReferences cLPPPReferences) {
		this.cLPPPReferences = cLPPPReferences;
		MouseAdapter maHotspots = new MouseAdapter() {
			public void mouseMoved(MouseEvent e) {
				trackHotspot(e.getPoint());
			}

			public void mouseClicked(MouseEvent e) {
				CGraphicsComponent cClicked = trackHotspot(e.getPoint());
				if (cClicked != null && cClicked.getTarget() != null && cClicked.getTarget().length() > 0) {
					fireEvent(new EEvent(cClicked, null, 2, 0, cClicked.getOValue(), null));
				}
			}

			public void mouseExited(MouseEvent e) {
				trackHotspot(null);
			}
		};
		addMouseListener(maHotspots);
		addMouseMotionListener(maHotspots);
	}

	/**
	 * Builds the images whenever the panel gets a new, non-zero size.
	 */
	public void setBounds(int x, int y, int iWidth, int iHeight) {
		boolean bResized = iWidth != getWidth() || iHeight != getHeight() || bimgFg == null;
		super.setBounds(x, y, iWidth, iHeight);
		if (bResized && iWidth > 0 && iHeight > 0) {
			synchronized (componentSet) {
				setDimensions();
				bimgBlankBg = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_ARGB);
				bimgCurrentBg = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_ARGB);
				bimgFg = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_ARGB);
				offscreenFg = bimgFg.createGraphics();
				offscreenFg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				setBg();
				restoreBg();
				for (Iterator i = componentSet.iterator(); i.hasNext();) {
					CGraphicsComponent c = (CGraphicsComponent) i.next();
					c.setPosition(c.getPosition());
				}
			}
			paintFrame();
		}
	}

	/**
	 * Puts the origin at the centre.
	 */
	protected void setDimensions() {
		ptOrigin = new Point2D.Double(getWidth() / 2, getHeight() / 2);
		iBaseSize = Math.min(getWidth(), getHeight());
	}

	/**
	 * Draws the blank background: plain white.
	 */
	protected void setBg() {
		offscreenBg = bimgBlankBg.createGraphics();
		offscreenBg.setBackground(Color.WHITE);
		offscreenBg.clearRect(0, 0, bimgBlankBg.getWidth(), bimgBlankBg.getHeight());
	}

	private void restoreBg() {
		Graphics2D g = bimgCurrentBg.createGraphics();
		g.setComposite(java.awt.AlphaComposite.Src);
		g.drawImage(bimgBlankBg, 0, 0, null);
		g.dispose();
	}

	/**
	 * Removes every component and restores the blank background.
	 */
	public void init() {
		synchronized (componentSet) {
			componentSet.clear();
			interactiveList.clear();
			cActive = null;
			if (bimgCurrentBg != null) {
				restoreBg();
			}
		}
		setToolTipText(null);
	}

	/**
	 * Paints the current background and every visible component into the foreground image, then
	 * asks for a repaint.
	 */
	public void paintFrame() {
		synchronized (componentSet) {
			if (bimgFg == null) {
				return;
			}
			Graphics2D g = bimgFg.createGraphics();
			g.setComposite(java.awt.AlphaComposite.Src);
			g.drawImage(bimgCurrentBg, 0, 0, null);
			g.setComposite(java.awt.AlphaComposite.SrcOver);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.translate((int) ptOrigin.getX(), (int) ptOrigin.getY());
			for (Iterator i = componentSet.iterator(); i.hasNext();) {
				CGraphicsComponent c = (CGraphicsComponent) i.next();
				if (c.isVisible()) {
					c.paintComponent(g);
				}
			}
			g.dispose();
		}
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		synchronized (componentSet) {
			if (bimgFg != null) {
				g.drawImage(bimgFg, 0, 0, null);
			}
		}
	}

	public BufferedImage getCurrentBg() {
		return bimgCurrentBg;
	}

	public BufferedImage getFg() {
		return bimgFg;
	}

	public Graphics2D getOffscreenFg() {
		return offscreenFg;
	}

	public Point2D getOrigin() {
		return ptOrigin;
	}

	public double getScaleUnit() {
		return dScaleUnit;
	}

	/**
	 * @return the origin-relative pixel point in the main graphics display's coordinates.
	 */
	public Point convertToScreen(Point ptPoint) {
		Point ptScreen = new Point(ptPoint.x + (int) ptOrigin.getX(), ptPoint.y + (int) ptOrigin.getY());
		CGraphicsDisplay cMain = cLPPPReferences.cGraphicsDisplay;
		if (cMain != null && cMain != this) {
			ptScreen = SwingUtilities.convertPoint(this, ptScreen, cMain);
		}
		return ptScreen;
	}

	public void addGraphicsComponent(CGraphicsComponent c) {
		c.setParentDisplay(this);
		c.init();
		synchronized (componentSet) {
			componentSet.add(c);
		}
	}

	/**
	 * @param iInteractive 1 makes the component interactive: it takes the display's component
	 *            function.
	 */
	public void addGraphicsComponent(CGraphicsComponent c, int iInteractive) {
		addGraphicsComponent(c);
		if (iInteractive == 1) {
			synchronized (componentSet) {
				interactiveList.add(c);
			}
			applyFunction(c);
		}
	}

	public void removeGraphicsComponent(CGraphicsComponent c) {
		synchronized (componentSet) {
			componentSet.remove(c);
			interactiveList.remove(c);
			if (cActive == c) {
				cActive = null;
			}
		}
	}

	/**
	 * Removes every component whose name starts with strName.
	 */
	public void removeGraphicsComponent(String strName) {
		Object[] components;
		synchronized (componentSet) {
			components = componentSet.toArray();
		}
		for (int i = 0; i < components.length; i++) {
			CGraphicsComponent c = (CGraphicsComponent) components[i];
			if (c.getName() != null && c.getName().startsWith(strName)) {
				removeGraphicsComponent(c);
			}
		}
	}

	/**
	 * @param iFunction CGraphicsComponent.ALL_OFF or HOTSPOT_ON.
	 */
	public void setComponentFunction(int iFunction) {
		iComponentFunction = iFunction;
		Object[] components;
		synchronized (componentSet) {
			components = interactiveList.toArray();
		}
		for (int i = 0; i < components.length; i++) {
			applyFunction((CGraphicsComponent) components[i]);
		}
		if (iFunction != CGraphicsComponent.HOTSPOT_ON) {
			trackHotspot(null);
		}
	}

	private void applyFunction(CGraphicsComponent c) {
		c.setState(iComponentFunction);
		c.setHotspot(iComponentFunction == CGraphicsComponent.HOTSPOT_ON);
	}

	public void saveFunctionState() {
		iSavedFunction = iComponentFunction;
	}

	public void restoreFunctionState() {
		setComponentFunction(iSavedFunction);
	}

	public void setupSimStart() {
	}

	public void setupSimEnd() {
		paintFrame();
	}

	/**
	 * Lights the interactive component under the pointer and shows its tooltip.
	 *
	 * @param ptMouse the pointer in panel pixels, or null when it has left.
	 * @return the component under the pointer, or null.
	 */
	private CGraphicsComponent trackHotspot(Point ptMouse) {
		CGraphicsComponent cUnder = null;
		Object[] components;
		synchronized (componentSet) {
			components = interactiveList.toArray();
		}
		if (ptMouse != null) {
			double dX = ptMouse.x - (int) ptOrigin.getX();
			double dY = ptMouse.y - (int) ptOrigin.getY();
			for (int i = components.length - 1; i >= 0 && cUnder == null; i--) {
				CGraphicsComponent c = (CGraphicsComponent) components[i];
				if (c.isHotspot() && c.isVisible() && c.getShapeHotspot() != null
						&& c.getShapeHotspot().contains(dX, dY)) {
					cUnder = c;
				}
			}
		}
		if (cUnder != cActive) {
			if (cActive != null) {
				cActive.setHotspotActive(false);
			}
			cActive = cUnder;
			if (cUnder != null) {
				cUnder.setHotspotActive(true);
			}
			setToolTipText(cUnder == null || !cUnder.isTooltipEnable() ? null : cUnder.getTooltip());
			paintFrame();
		}
		return cUnder;
	}

	public void addEventListener(IListener listener) {
		listenerList.add(listener);
	}

	public void removeEventListener(IListener listener) {
		listenerList.remove(listener);
	}

	public void fireEvent(EEvent eEvent) {
		listenerList.fireEvent(eEvent);
	}

	public void eventOccurred(EEvent eEvent) {
	}
}
