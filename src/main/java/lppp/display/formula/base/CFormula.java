package lppp.display.formula.base;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import lppp.display.base.CGraphicsComponent;
import lppp.display.base.CGraphicsDisplay;
import lppp.display.formula.components.CForumlaComponent;
import lppp.display.formula.components.CVariable;
import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.simulation.utils.CVector;

/**
 * A one-line formula of text and variables. A graphic of the main display that is linked to one
 * of its variables (its hotspot tracker) and sent to its target gives that variable its value;
 * setReadyToCalculate() then fills the result variable from calculate().
 */
public abstract class CFormula extends CGraphicsDisplay {

	/**
	 * The left margin and the baseline of the formula, in pixels.
	 */
	private static final int LEFT = 8;
	private static final int BASELINE = 26;

	private ArrayList partList = new ArrayList();
	private String sResult;

	/**
	 * @param sResult the name of the variable that receives the result.
	 */
	public CFormula(CLPPPReferences cLPPPReferences, String sResult) {
		super(cLPPPReferences);
		this.sResult = sResult;
		setOpaque(false);
		setComponentFunction(CGraphicsComponent.HOTSPOT_ON);
		cLPPPReferences.cGraphicsDisplay.addEventListener(this);
	}

	/**
	 * @return the result computed from the variables.
	 */
	protected abstract double calculate();

	public void setReadyToCalculate() {
		CVariable.setData(sResult, calculate());
		paintFrame();
	}

	/**
	 * Adds plain text; '#' lowers and '^' raises the next character.
	 */
	public void addText(final String sText) {
		CForumlaComponent cText = new CForumlaComponent(sText) {
			public Dimension getSize(FontMetrics fmFontMetrics) {
				return new Dimension(getStringWidth(sText, fmFontMetrics), fmFontMetrics.getHeight());
			}

			protected void paintHotspotInActive(Graphics2D g2D, Point ptPaintPosition) {
				paintParsedString(sText, ptPaintPosition.x, ptPaintPosition.y, g2D);
			}
		};
		partList.add(cText);
		addGraphicsComponent(cText);
	}

	/**
	 * Shows the stored variable of that name, which then belongs to this formula.
	 */
	public void addVariable(String sName) {
		CVariable cvStored = CVariable.getComponent(sName);
		cvStored.setParentDisplay(this);
		CForumlaComponent cTracker = cvStored.getTracker();
		partList.add(cTracker);
		addGraphicsComponent(cTracker, 1);
	}

	public Dimension getPreferredSize() {
		return new Dimension(400, 40);
	}

	protected void setDimensions() {
		ptOrigin = new Point2D.Double(0, 0);
		iBaseSize = Math.min(getWidth(), getHeight());
		dScaleUnit = 1.0;
	}

	/**
	 * Places the parts one after another, as their widths change with their values.
	 */
	public void paintFrame() {
		if (getOffscreenFg() != null) {
			FontMetrics fmFontMetrics = getOffscreenFg().getFontMetrics();
			int x = LEFT;
			for (int i = 0; i < partList.size(); i++) {
				CForumlaComponent cPart = (CForumlaComponent) partList.get(i);
				cPart.setPosition(new CVector(x, -BASELINE, 0));
				x += cPart.getSize(fmFontMetrics).width + 2;
			}
		}
		super.paintFrame();
	}

	/**
	 * A main-display graphic linked to one of this formula's variables passes its value on.
	 */
	public void eventOccurred(EEvent eEvent) {
		if (eEvent.getType() == 2 && eEvent.getSource() instanceof CGraphicsComponent
				&& eEvent.getValue() instanceof Number) {
			CGraphicsComponent cTracker = ((CGraphicsComponent) eEvent.getSource()).getHotSpotTracker();
			if (cTracker instanceof CVariable && cTracker.getParentDisplay() == this) {
				((CVariable) cTracker).setValue(((Number) eEvent.getValue()).doubleValue());
				paintFrame();
			}
		}
	}
}
