/*
 * Swaps the display's white blank background for a fully transparent one, so whatever lies behind
 * the panel shows through.
 */
package lppp.display.base;

import java.awt.AlphaComposite;

import lppp.main.CLPPPReferences;

/**
 * A graphics display with a transparent background, for graphs inside panels.
 */
public class CTransGraphicsDisplay extends CGraphicsDisplay {

	public CTransGraphicsDisplay(CLPPPReferences cLPPPReferences) {
		super(cLPPPReferences);
		setOpaque(false);
	}

	protected void setBg() {
		offscreenBg = bimgBlankBg.createGraphics();
		// Clear sets every pixel's colour and alpha to zero; SrcOver is then put back so that
		// later drawing on offscreenBg blends normally.
		offscreenBg.setComposite(AlphaComposite.Clear);
		offscreenBg.fillRect(0, 0, bimgBlankBg.getWidth(), bimgBlankBg.getHeight());
		offscreenBg.setComposite(AlphaComposite.SrcOver);
	}
}
