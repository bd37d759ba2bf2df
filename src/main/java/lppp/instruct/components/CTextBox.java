/*
 * Shows a message as wrapped HTML inside a rounded, see-through box. setMessage() wraps the text
 * at a fixed width and resizes the label to fit, and paintComponent() draws the box before the
 * label paints the text over it.
 */
package lppp.instruct.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import lppp.layout.base.CStyle;

/**
 * A message: HTML text in a bordered, slightly transparent box drawn over the display.
 */
public class CTextBox extends JLabel {

    /**
     * The width in pixels at which the text wraps.
     */
    private static final int WRAP_WIDTH = 220;

    public CTextBox() {
        // Not opaque, so JLabel fills no rectangle behind the rounded box and its corners stay
        // clear.
        setOpaque(false);
        setFont(CStyle.fNORMAL);
        setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
    }

    public void setMessage(String strMessage) {
        setText("<html><body style='width: " + WRAP_WIDTH + "px'>" + strMessage + "</body></html>");
        // Resizing to the preferred size fits the box to the wrapped text.
        setSize(getPreferredSize());
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2D = (Graphics2D) g.create();
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2D.setColor(CStyle.PANEL_BACKGROUND_TRANS);
        // Subtracting one pixel from each size keeps the border inside the bounds.
        g2D.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
        g2D.setColor(CStyle.BORDER);
        g2D.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
        g2D.dispose();
        // Called last, so the text is drawn on top of the box.
        super.paintComponent(g);
    }
}
