/*
 * Wraps a Swing component under a name so the layout can find it, read or set its value, enable it
 * and point messages at it. The base getValue returns null and setValue ignores its input until
 * overridden.
 */
package lppp.layout.components;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import lppp.instruct.base.IInstructable;
import lppp.instruct.components.CTextBox;

/**
 * A named control of the layout that wraps one Swing component. Subclasses give it a value.
 */
public class CInputObject extends JPanel implements IInstructable {

    /**
     * The main graphics display, whose coordinates target bounds are given in.
     */
    private static Component cDisplay;

    protected Component cComponent;
    protected String sCaption;

    /**
     * Not opaque, so the panel or bar behind it shows through.
     */
    public CInputObject(String sName, String sCaption) {
        setName(sName);
        this.sCaption = sCaption;
        setOpaque(false);
    }

    /**
     * Wraps cComponent and shows it.
     */
    public CInputObject(String sName, String sCaption, Component cComponent) {
        this(sName, sCaption);
        this.cComponent = cComponent;
        add(cComponent);
    }

    public static void setDisplay(Component cMainDisplay) {
        cDisplay = cMainDisplay;
    }

    public void setToolTip(String sToolTip) {
        // An empty or null tip removes the tooltip from both the wrapper and the wrapped
        // component.
        String sTip = (sToolTip == null || sToolTip.length() == 0) ? null : sToolTip;
        setToolTipText(sTip);
        if (cComponent instanceof JComponent) {
            ((JComponent) cComponent).setToolTipText(sTip);
        }
    }

    public void setValue(Object oValue) {
    }

    public Object getValue() {
        return null;
    }

    public Component getComponent() {
        return cComponent;
    }

    /**
     * Passes the state on, so enabling the wrapper also enables the wrapped control.
     */
    public void setEnabled(boolean bEnabled) {
        super.setEnabled(bEnabled);
        if (cComponent != null) {
            cComponent.setEnabled(bEnabled);
        }
    }

    public Rectangle getTargetBounds() {
        // Only the location is converted, from the parent's coordinates to the display's; the size
        // is kept. With no display set or no parent, the bounds stay in parent coordinates.
        Rectangle rBounds = getBounds();
        if (cDisplay != null && getParent() != null) {
            rBounds.setLocation(SwingUtilities.convertPoint(getParent(), rBounds.getLocation(), cDisplay));
        }
        return rBounds;
    }

    public void setInstruction(CTextBox cInstruction) {
    }

    public void forceSetVisible(boolean bVisible) {
        setVisible(bVisible);
    }
}
