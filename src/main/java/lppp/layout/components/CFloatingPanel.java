/*
 * Acts as a named input object that holds controls and starts hidden, with its tab button toggling
 * it. The layout places both the tab and the open panel, and setVisible revalidates the parent so
 * that placement is redone.
 */
package lppp.layout.components;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;

import lppp.layout.base.CGradButton;
import lppp.layout.base.CStyle;

/**
 * A panel of controls floating over the display. It opens and closes from a notched tab in one of
 * the display's corners (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right).
 */
public class CFloatingPanel extends CInputObject {

    private CGradButton cTab;
    private int iCorner;

    public CFloatingPanel(String sName, String sCaption, int iCorner) {
        super(sName, sCaption);
        this.iCorner = iCorner;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(CStyle.BORDER),
                BorderFactory.createEmptyBorder(4, 6, 4, 6)));
        setVisible(false);
        cTab = new CGradButton(sName + "Tab", sCaption, CGradButton.NOTCH, iCorner);
        cTab.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A click opens or closes the panel and sets the tab's pinned state to match.
                setVisible(!isVisible());
                setPinned(isVisible());
            }
        });
    }

    /**
     * @return the tab that opens the panel.
     */
    public CGradButton getListener() {
        return cTab;
    }

    public int getCorner() {
        return iCorner;
    }

    public void setPinned(boolean bPinned) {
        cTab.setPinned(bPinned);
        cTab.setEnabled(cTab.isEnabled());
        cTab.repaint();
    }

    public void setVisible(boolean bVisible) {
        super.setVisible(bVisible);
        // Before the panel has a parent there is nothing to lay out, which is the case for the
        // setVisible(false) call in the constructor.
        if (getParent() != null) {
            getParent().validate();
            getParent().repaint();
        }
    }

    protected void paintComponent(Graphics g) {
        // Fills with the translucent colour and skips the default painting, so the display shows
        // through.
        g.setColor(CStyle.PANEL_BACKGROUND_TRANS);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
