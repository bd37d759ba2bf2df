/*
 * Lays out a module's screen by hand: the graphics display, a control bar under it, floating
 * panels whose tabs sit in the display's corners, and one message box over them all. Subclasses
 * call the add methods from setLayout. Each control is wrapped in an input object and stored by
 * name in one map, which getValue, setValue and the panel lookups read, so a panel must exist
 * before controls are put in it. Buttons fire type-2 events to this layout's listeners, and
 * incoming run and message events drive the message box and the fire button.
 */
package lppp.layout.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lppp.instruct.base.IInstructable;
import lppp.instruct.components.CTextBox;
import lppp.layout.components.CFloatingPanel;
import lppp.layout.components.CInputObject;
import lppp.layout.components.CTextArea;
import lppp.main.CLPPPReferences;
import lppp.main.CListenerList;
import lppp.main.EEvent;
import lppp.main.IListener;
import lppp.simulation.utils.CFormattedNumber;

/**
 * Base of the module layouts. The graphics display fills the layout; floating panels of controls
 * open from tabs in its corners, the control buttons sit in a bar below it, and messages are shown
 * in a box over it. Every control is an input object kept under its name.
 */
public abstract class CLayoutSystem extends JPanel implements IListener {

    /**
     * The gap in pixels between a message and its target.
     */
    private static final int GAP = 8;

    protected CLPPPReferences cLPPPReferences;

    /**
     * Panels, the control bar, controls and each option of an option group all share this one
     * namespace, so a later object with the same name replaces the earlier one in the map.
     */
    private HashMap inputObjects = new HashMap();
    /**
     * Kept in order of addition, which sets the order of the tabs within a corner.
     */
    private ArrayList floatingPanels = new ArrayList();
    private CListenerList listenerList = new CListenerList();
    private JPanel controlBar;
    private CTextBox cTextBox = new CTextBox();

    public CLayoutSystem(CLPPPReferences cLPPPReferences) {
        // There is no layout manager: validate calls the overridden doLayout, which places every
        // child by hand.
        super(null);
        this.cLPPPReferences = cLPPPReferences;
        CGradButton.setCLPPPReferences(cLPPPReferences);
        cTextBox.setVisible(false);
        // Added first, at index 0, so it stays at the front of the z-order; floating panels are
        // later inserted at index 1, behind it.
        add(cTextBox);
    }

    /**
     * Builds the layout of the module's mode.
     */
    public abstract void setLayout();

    /**
     * Called at the end of setUpControls.
     */
    protected abstract void controlSetupEnd();

    /**
     * Shows an error without blocking the caller, and prints it.
     */
    public static void errorMessage(final String sHtml) {
        // The dialog is built on the event thread and made non-modal, so neither the caller nor
        // the event thread waits for it. With no screen, only the printed line remains.
        System.err.println(sHtml.replaceAll("<br>", " "));
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JDialog dError = new JOptionPane("<html>" + sHtml + "</html>", JOptionPane.ERROR_MESSAGE)
                        .createDialog("LPPP");
                dError.setModal(false);
                dError.setVisible(true);
            }
        });
    }

    /**
     * Shows and hides messages (actions 11 and 12) and turns "fire" off while a run goes.
     */
    public void eventOccurred(final EEvent eEvent) {
        // The action is checked before the type, so an event with action 11 or 12 never changes
        // the fire button. For action 11 the value must be an IInstructable or null.
        if (eEvent.getAction() == 11) {
            showMessage(eEvent.getMessage(), (IInstructable) eEvent.getValue());
        } else if (eEvent.getAction() == 12) {
            hideMessage();
        } else if (eEvent.getType() == EEvent.RUN_STARTED || eEvent.getType() == EEvent.RUN_ENDED) {
            // This is null when setUpControls never ran, as in mode zero of the pool layout. Fire
            // is disabled on RUN_STARTED and enabled again on RUN_ENDED, on the event thread.
            final CInputObject cFire = getInputObject("fire");
            if (eEvent.getType() == EEvent.RUN_STARTED) {
                hideMessage();
            }
            if (cFire != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        cFire.setEnabled(eEvent.getType() == EEvent.RUN_ENDED);
                    }
                });
            }
        }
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

    /**
     * Shows a message in the middle of the display.
     */
    public void message(String sMessage) {
        showMessage(sMessage, null);
    }

    private void showMessage(final String sMessage, final IInstructable cTarget) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Validates first so the display's bounds are current before the box is placed.
                validate();
                cTextBox.setMessage(sMessage);
                Dimension diBox = cTextBox.getSize();
                Rectangle rArea = cLPPPReferences.cGraphicsDisplay.getBounds();
                int x = rArea.x + (rArea.width - diBox.width) / 2;
                int y = rArea.y + (rArea.height - diBox.height) / 2;
                // Target bounds are in display coordinates and are converted to this layout's. The
                // box goes GAP pixels right of the target, or to its left if it would pass the
                // display's right edge, and is centred on the target vertically. Example: display
                // 0,0 600×400, box 200×50, target 450,100 40×20: x = 498 overflows (698 > 600), so
                // x = 450 − 200 − 8 = 242 and y = 100 + 10 − 25 = 85.
                if (cTarget != null) {
                    Rectangle rTarget = SwingUtilities.convertRectangle(cLPPPReferences.cGraphicsDisplay,
                            cTarget.getTargetBounds(), CLayoutSystem.this);
                    x = rTarget.x + rTarget.width + GAP;
                    if (x + diBox.width > rArea.x + rArea.width) {
                        x = rTarget.x - diBox.width - GAP;
                    }
                    y = rTarget.y + rTarget.height / 2 - diBox.height / 2;
                }
                // Keeps the box inside the display; a box wider or taller than the display is
                // pinned to its left or top edge.
                x = Math.max(rArea.x, Math.min(x, rArea.x + rArea.width - diBox.width));
                y = Math.max(rArea.y, Math.min(y, rArea.y + rArea.height - diBox.height));
                cTextBox.setLocation(x, y);
                cTextBox.setVisible(true);
                repaint();
            }
        });
    }

    private void hideMessage() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cTextBox.setVisible(false);
                repaint();
            }
        });
    }

    /**
     * The display, the control bar, the panels and the message overlap.
     */
    public boolean isOptimizedDrawingEnabled() {
        // Returning false makes Swing repaint overlapping siblings together, since the message
        // box, panels and tabs lie over the display.
        return false;
    }

    /**
     * The display fills the layout above the control bar; each floating panel's tab sits in its
     * corner of the display, with the open panel beside it.
     */
    public void doLayout() {
        // The bar takes its preferred height at the bottom, and the display gets the rest.
        int iBarHeight = controlBar == null ? 0 : controlBar.getPreferredSize().height;
        Rectangle rArea = new Rectangle(0, 0, getWidth(), getHeight() - iBarHeight);
        if (controlBar != null) {
            controlBar.setBounds(0, rArea.height, getWidth(), iBarHeight);
        }
        if (cLPPPReferences.cGraphicsDisplay.getParent() == this) {
            cLPPPReferences.cGraphicsDisplay.setBounds(rArea);
        }
        // Tabs in one corner line up side by side, from the left edge in corners 0 and 2 and from
        // the right edge in corners 1 and 3. The corner must be 0 to 3, as it indexes this array.
        // Example: width 600 and two corner-1 tabs 80 and 60 wide give x = 520, then x = 600 − 60
        // − 80 = 460.
        int[] arrCornerOffset = new int[4];
        for (int i = 0; i < floatingPanels.size(); i++) {
            CFloatingPanel cPanel = (CFloatingPanel) floatingPanels.get(i);
            int iCorner = cPanel.getCorner();
            boolean bRight = iCorner == 1 || iCorner == 3;
            boolean bBottom = iCorner >= 2;
            Dimension diTab = cPanel.getListener().getPreferredSize();
            int xTab = bRight ? rArea.width - diTab.width - arrCornerOffset[iCorner]
                    : arrCornerOffset[iCorner];
            int yTab = bBottom ? rArea.height - diTab.height : 0;
            arrCornerOffset[iCorner] += diTab.width;
            cPanel.getListener().setLocation(xTab, yTab);
            if (!cPanel.getListener().getSize().equals(diTab)) {
                cPanel.getListener().setSize(diTab.width, diTab.height);
            }
            // An open panel hangs below a top tab or above a bottom tab, right-aligned with a
            // right-corner tab, and is kept off the top and left edges. A hidden panel keeps its
            // old bounds.
            if (cPanel.isVisible()) {
                Dimension diPanel = cPanel.getPreferredSize();
                int x = bRight ? xTab + diTab.width - diPanel.width : xTab;
                int y = bBottom ? yTab - diPanel.height : yTab + diTab.height;
                cPanel.setBounds(Math.max(0, x), Math.max(0, y), diPanel.width, diPanel.height);
            }
        }
    }

    /**
     * Adds the graphics display, under everything else.
     */
    public void addDisplay() {
        add(cLPPPReferences.cGraphicsDisplay);
        // Gives every input object the display whose coordinates getTargetBounds uses.
        CInputObject.setDisplay(cLPPPReferences.cGraphicsDisplay);
        revalidate();
    }

    public void addFloatingPanel(String sName, String sCaption, int iCorner, int iSize) {
        CFloatingPanel cPanel = new CFloatingPanel(sName, sCaption, iCorner);
        floatingPanels.add(cPanel);
        inputObjects.put(sName, cPanel);
        // Both go in at index 1, behind the message box; the panel, added second, sits in front of
        // its tab.
        add(cPanel.getListener(), 1);
        add(cPanel, 1);
        revalidate();
        repaint();
    }

    public void setPinned(String sName, boolean bPinned) {
        CInputObject cObject = getInputObject(sName);
        if (cObject instanceof CFloatingPanel) {
            ((CFloatingPanel) cObject).setPinned(bPinned);
        }
    }

    public void setVisible(final String sName, final boolean bVisible) {
        // Unknown names are ignored. The change runs later on the event thread, so the panel is
        // not yet shown or hidden when this returns.
        final CInputObject cObject = getInputObject(sName);
        if (cObject != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    cObject.setVisible(bVisible);
                }
            });
        }
    }

    /**
     * Adds the input object to the named panel and keeps it under its name.
     */
    private void addInputObject(String sPanel, CInputObject cObject) {
        // sPanel must name an input object already added, or cPanel is null and the add fails.
        inputObjects.put(cObject.getName(), cObject);
        CInputObject cPanel = getInputObject(sPanel);
        cObject.setAlignmentX(Component.LEFT_ALIGNMENT);
        cPanel.add(cObject);
        cPanel.revalidate();
        revalidate();
    }

    public void addLabel(String sPanel, String sName, String sCaption) {
        addInputObject(sPanel, new CInputObject(sName, sCaption, new JLabel(sCaption)));
    }

    /**
     * A slider from dMin to dMax in steps of dStep; its value (a Double) is shown with its units.
     */
    public void addSlider(String sPanel, String sName, String sCaption, String sUnits, int iUnitsValue,
            double dValue, final double dMin, double dMax, final double dStep, String sTooltip,
            boolean bForced) {
        // The slider counts whole steps from dMin. Example: dMin 1, dMax 5 and dStep 0.5 give a
        // range of 0 to 8; dValue 2.5 starts at 3, and getValue returns 1 + 3 · 0.5 = 2.5. Values
        // between steps round to the nearest step.
        final JSlider jSlider = new JSlider(0, (int) Math.round((dMax - dMin) / dStep),
                (int) Math.round((dValue - dMin) / dStep));
        jSlider.setOpaque(false);
        final JLabel jValue = new JLabel();
        final CFormattedNumber fnValue = new CFormattedNumber(dValue, sUnits, iUnitsValue, bForced);
        CInputObject cSlider = new CInputObject(sName, sCaption, jSlider) {
            public Object getValue() {
                return Double.valueOf(dMin + jSlider.getValue() * dStep);
            }

            public void setValue(Object oValue) {
                jSlider.setValue((int) Math.round((((Double) oValue).doubleValue() - dMin) / dStep));
            }
        };
        ChangeListener clShow = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                fnValue.setNumber(dMin + jSlider.getValue() * dStep);
                jValue.setText(fnValue.getFormattedNumber());
            }
        };
        jSlider.addChangeListener(clShow);
        // Fills the value label before the first change; the event is not read, so null serves.
        clShow.stateChanged(null);
        cSlider.add(new JLabel(sCaption), 0);
        cSlider.add(jValue);
        cSlider.setToolTip(sTooltip);
        addInputObject(sPanel, cSlider);
    }

    /**
     * A button; pressing it fires EEvent(button, null, 2, 0, null, null).
     */
    public void addButton(String sPanel, String sName, String sCaption, String sTooltip) {
        final CGradButton cButton = new CGradButton(sName, sCaption);
        cButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The button is the event source, so listeners can tell buttons apart through the
                // event's source.
                fireEvent(new EEvent(cButton, null, 2, 0, null, null));
            }
        });
        CInputObject cObject = new CInputObject(sName, sCaption, cButton);
        cObject.setToolTip(sTooltip);
        addInputObject(sPanel, cObject);
    }

    public void addTextArea(String sPanel, String sName, String sCaption, String sTooltip) {
        addInputObject(sPanel, new CTextArea(sName, sCaption, sTooltip));
    }

    /**
     * Adds a component at the size it has (or prefers) and never lays it out again, so a graph
     * keeps its data.
     */
    public void addComponent(String sPanel, String sName, String sCaption, final Component cAdded) {
        // A component with no size yet takes its preferred size.
        if (cAdded.getWidth() == 0 || cAdded.getHeight() == 0) {
            cAdded.setBounds(0, 0, cAdded.getPreferredSize().width, cAdded.getPreferredSize().height);
        }
        // The wrapper has no layout manager, so it never moves or resizes the component. Its
        // preferred and maximum sizes are pinned to the component's, so a box layout does not
        // stretch it. Later size changes of cAdded are not followed.
        CInputObject cObject = new CInputObject(sName, sCaption) {
            {
                setLayout(null);
                cComponent = cAdded;
                add(cAdded);
            }
        };
        cObject.setPreferredSize(cAdded.getSize());
        cObject.setMaximumSize(cAdded.getSize());
        addInputObject(sPanel, cObject);
    }

    /**
     * A group of options; its value is the name of the chosen one, and each option is an input
     * object under its own name. The first option is chosen at the start.
     */
    public void addOptionGroup(String sPanel, String sName, String sCaption, final String[] arrNames,
            String[] arrCaptions) {
        final ButtonGroup bgOptions = new ButtonGroup();
        final JRadioButton[] arrButtons = new JRadioButton[arrNames.length];
        CInputObject cGroup = new CInputObject(sName, sCaption) {
            // Returns the name of the first selected button, or null if none is selected.
            public Object getValue() {
                for (int i = 0; i < arrButtons.length; i++) {
                    if (arrButtons[i].isSelected()) {
                        return arrNames[i];
                    }
                }
                return null;
            }
        };
        cGroup.setLayout(new javax.swing.BoxLayout(cGroup, javax.swing.BoxLayout.Y_AXIS));
        cGroup.add(new JLabel(sCaption));
        for (int i = 0; i < arrNames.length; i++) {
            final JRadioButton jOption = new JRadioButton(arrCaptions[i], i == 0);
            jOption.setOpaque(false);
            arrButtons[i] = jOption;
            bgOptions.add(jOption);
            CInputObject cOption = new CInputObject(arrNames[i], arrCaptions[i], jOption) {
                public Object getValue() {
                    return Boolean.valueOf(jOption.isSelected());
                }
            };
            cOption.setAlignmentX(Component.LEFT_ALIGNMENT);
            // Options are stored directly rather than through addInputObject, and they are placed
            // in the group instead of the panel.
            inputObjects.put(arrNames[i], cOption);
            cGroup.add(cOption);
        }
        addInputObject(sPanel, cGroup);
    }

    /**
     * Adds the control buttons "fire" and, when asked, "pause" and "reset" in a bar under the
     * display.
     */
    public void setUpControls(boolean bPause, boolean bReset) {
        // The bar is itself an input object stored as "controls", so addButton can place the
        // buttons in it.
        controlBar = new CInputObject("controls", null);
        controlBar.setLayout(new FlowLayout(FlowLayout.CENTER));
        controlBar.setOpaque(true);
        controlBar.setBackground(CStyle.PARENTPANEL_BACKGROUND);
        inputObjects.put("controls", controlBar);
        add(controlBar);
        addButton("controls", "fire", "Fire", "click to start the simulation");
        if (bPause) {
            addButton("controls", "pause", "Pause", "click to pause or resume the simulation");
        }
        if (bReset) {
            addButton("controls", "reset", "Reset", "click to reset the simulation");
        }
        // Runs after the buttons exist, so a subclass can adjust them here, for example through
        // setResetTooltip.
        controlSetupEnd();
    }

    public void setResetTooltip(String sTooltip) {
        CInputObject cReset = getInputObject("reset");
        if (cReset != null) {
            cReset.setToolTip(sTooltip);
        }
    }

    /**
     * @return the input object of that name, or null.
     */
    public CInputObject getInputObject(String sName) {
        return (CInputObject) inputObjects.get(sName);
    }

    /**
     * @return the Swing component inside the named input object, or null.
     */
    public Component getComponent(String sName) {
        CInputObject cObject = getInputObject(sName);
        return cObject == null ? null : cObject.getComponent();
    }

    /**
     * Returns null for an unknown name and for objects without a value, such as buttons and
     * labels.
     */
    public Object getValue(String sName) {
        CInputObject cObject = getInputObject(sName);
        return cObject == null ? null : cObject.getValue();
    }

    public void setValue(String sName, Object oValue) {
        CInputObject cObject = getInputObject(sName);
        if (cObject != null) {
            cObject.setValue(oValue);
        }
    }
}
