package lppp.layout.base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import lppp.display.utils.IIcon;
import lppp.instruct.base.IInstructable;
import lppp.instruct.components.CTextBox;
import lppp.main.CLPPPReferences;

/**
 * Graphical button that gives a subtle 3D effect. Supports either block type buttons or "notched" types. <li>
 * It is a GUI representation of buttons instead of full panels.
 *
 * @see CStyle
 */
public class CGradButton extends JButton implements MouseListener, IIcon, IInstructable {

    /**
     * Access to holistic constants, used to locate the graphics display.
     */
    private static CLPPPReferences cLPPPReferences;

    /**
     * Identity transform used when building the block outline.
     */
    private static AffineTransform afNothingTransform = new AffineTransform();

    /**
     * Used to alter the shape of the button, in particular for the "blocks".
     */
    public static final int BLOCK = 0;

    /**
     * Used to alter the shape of the button, in particular for the "notches".
     */
    public static final int NOTCH = 1;

    /**
     * Whether the mouse is hovering over the button.
     */
    protected boolean bHover = false;

    /**
     * Whether the button is pressed.
     */
    protected boolean bPressed = false;

    /**
     * A GeneralPath that stores the border. Basically after forcing a default shape for the button, this cuts out certain sections for "notches". 
     */
    private GeneralPath gpBorder;

    /**
     * The size in pixels of the notches for the block.
     */
    private int iNotch = 5;

    /**
     * The current position of this button relative to a container. Used in notched buttons.
     */
    private int iPosition;

    /**
     * Whether this is a notched or block type button.
     */
    private int iType = BLOCK;

    /**
     * Stores the absolute size for the button itself.
     */
    private Dimension diSize;

    /**
     * Image of the button in a pinned hover state.
     */
    private BufferedImage bimgPinnedHover = null;

    /**
     * Image of the button in a hover state.
     */
    private BufferedImage bimgHover = null;

    /**
     * Image of the button in a clicked state.
     */
    private BufferedImage bimgClick = null;

    /**
     * Image of the button in its normal state.
     */
    private BufferedImage bimgNormal = null;

    /**
     * Set up a reference to CLPPP references.
     * 
     * @param cLPPPReferences The object that has access to LPPP constants.
     */
    public static void setCLPPPReferences(CLPPPReferences cLPPPReferences) {
        // Shared by every button. It must be set before getTargetBounds runs on any button,
        // because that method dereferences it.
        CGradButton.cLPPPReferences = cLPPPReferences;
    }

    /**
     * Generates a CGradButton with the type of block.
     *
     * @param sName The name of the button to be held as a string.
     *
     * @param strCaption The caption to be placed across the button's face in text.
     */
    public CGradButton(String sName, String strCaption) {
        this(sName, strCaption, BLOCK);
    }

    /**
     * Alternative constructor for GradButton. Allows the type of button to be set manually, allowing BLOCK, or NOTCH as iType.
     *
     * @param sName The name of the button to be held as a string.
     *
     * @param strCaption The caption to be placed across the button's face in text.
     *
     * @param iType Either BLOCK or NOTCH.
     * 
     */
    public CGradButton(String sName, String strCaption, int iType) {
        super(strCaption);
        setName(sName);
        setBackground(CStyle.PARENTPANEL_BACKGROUND);
        addMouseListener(this);
        this.iType = iType;
        // The snapshots are ARGB and transparent outside the outline, such as the cut notch
        // corners, so the button is non-opaque to let the parent show through there.
        setOpaque(false);
    }

    /**
     * An alternative constructor. Not only does this support choice between block and notch buttons,
     * it also allows position to be set.

     * @param sName The name of the button to be held as a string.
     *
     * @param strCaption The caption to be placed across the button's face in text.
     *
     * @param iType Either BLOCK or NOTCH.
     *
     * @param iPosition The position of this button relative to the panel it is placed on.
     *
     */    
    public CGradButton(String sName, String strCaption, int iType, int iPosition) {
        this(sName, strCaption, iType);
        this.iPosition = iPosition;
    }

    /**
     * Set to true in order to lock the button to the hover image. Not normal feature that buttons have.
     */
    private boolean bPinned = false;

    /**
     * The graphics context used to draw onto the current button image.
     */
    private Graphics2D offscreen = null;

    /**
     * The image that is drawn to screen when the button is painted.
     */
    private BufferedImage bimgButton;

     /**
      * The image to be drawn when the button is disabled.
      */
    private BufferedImage bimgDisabled;

    /**
     * Discards the cached images and recreates the button.
     */
    private void resetButton() {
        // Clearing these three is enough to make createButton rebuild all five snapshots, since it
        // tests only these. Clearing offscreen also forces a new composed image at the current
        // size.
        bimgHover = null;
        bimgClick = null;
        bimgNormal = null;
        if (offscreen != null) {
            offscreen.dispose();
        }
        offscreen = null;
        createButton();
    }

    /**
     * Depending on the button's state, this method creates a number of "snapshots"
     * that may be manipulated by the program depending on the mouse action.
     */
    private void createButton() {
        // don't create image of size (0,0)
        if (this.getWidth() == 0 || this.getHeight() == 0) {
            // BufferedImage rejects a zero width or height, so nothing is built until the button
            // has been sized, and offscreen stays null until then.
            return;
        }
        // All five snapshots share one outline and differ only in top colour and font; the pinned
        // hover and click images are drawn identically.
        if (bimgHover == null || bimgClick == null || bimgNormal == null) {
            bimgPinnedHover = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
            bimgHover = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
            bimgClick = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
            bimgNormal = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
            bimgDisabled = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
            GeneralPath gpBounds = getBoundPath();
            drawButton(bimgPinnedHover.createGraphics(), gpBounds, CStyle.BUTTON_DARKER, CStyle.fBOLD);
            drawButton(bimgHover.createGraphics(), gpBounds, CStyle.BUTTON_HOVER, CStyle.fNORMAL);
            drawButton(bimgClick.createGraphics(), gpBounds, CStyle.BUTTON_DARKER, CStyle.fBOLD);
            drawButton(bimgNormal.createGraphics(), gpBounds, CStyle.BUTTON_NORMAL, CStyle.fNORMAL);
            drawButton(bimgDisabled.createGraphics(), gpBounds, Color.LIGHT_GRAY, CStyle.fNORMAL);
        }
        // bimgButton is the image paint shows. The mouse handlers change the look by stamping a
        // whole snapshot onto it through offscreen.
        if (offscreen == null) {

            bimgButton = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
            offscreen = bimgButton.createGraphics();
            // set to normal unless disabled
            if (this.isEnabled()) {
                offscreen.drawImage(bimgNormal, 0, 0, this);
            } else {
                offscreen.drawImage(bimgDisabled, 0, 0, this);
            }
        }
    }

    /**
     * Sets whether or not this button should be enabled.
     * 
     * @param bEnabled Should we enable or disable this button? We do this my passing bEnabled.
     */
    @Override
    public void setEnabled(boolean bEnabled) {
        // Builds the images first so offscreen exists when the size allows it. Disabling leaves
        // the current image, and paint then stamps the disabled snapshot. Enabling a pinned button
        // restores the hover look.
        createButton();
        if (bEnabled && offscreen != null && !bPinned) {
            offscreen.drawImage(bimgNormal, 0, 0, this);
        } else if (bEnabled && offscreen != null && bPinned) {
            offscreen.drawImage(bimgHover, 0, 0, this);
        }
        super.setEnabled(bEnabled);
    }

    /**
     * Draws the button into the given graphics, calls <code>getBoundPath</code> to help, then
     * disposes the graphics.
     *
     * @param g2D Actually that being drawn to screen.
     *
     * @param gpBoundPath The path its being constrained by.
     *
     * @param cColour The current colour of the button.
     *
     * @param fnFont The current fond of the button.
     */
    protected void drawButton(Graphics2D g2D, GeneralPath gpBoundPath, Color cColour, Font fnFont) {
        // Create a GradientPaint that fades downwards into the base colour.
        GradientPaint gpFill = new GradientPaint(0, 0, cColour, 0, this.getHeight(),
                CStyle.BUTTON_BASE);
        // cheap way to do bold / plain font
        g2D.setFont(fnFont);
        // The fill runs from cColour at the top edge to CStyle.BUTTON_BASE at the bottom edge.
        g2D.setPaint(gpFill);

        // fill and draw bounds
        g2D.fill(getBoundPath());
        g2D.draw(gpBoundPath);

        // centre label
        g2D.setColor(Color.BLACK);
        FontMetrics fm = this.getFontMetrics(this.getFont());
        // draw text
        g2D.setColor(getForeground());
        // Centres the caption horizontally: on a 100 px wide button, a 40 px caption starts at x =
        // 50 - 20 = 30. The baseline sits below mid-height by the maximum descent plus 2 px. The
        // metrics come from the component font, not fnFont.
        g2D.drawString(this.getLabel(), this.getWidth() / 2 - fm.stringWidth(this.getLabel()) / 2,
                this.getHeight() / 2 + fm.getMaxDescent() + 2);
        g2D.dispose();
    }

    /**
     * Intentionally does nothing.
     *
     * @param bVisible Should this button be made visible with no existing events?
     */
    @Override
    public void forceSetVisible(boolean bVisible) {
    }

    /**
     * Returns the outline for the button. Depending on the type of button
     * (block or notch) and how long their sides are  (the iNotch value), this method will carve the button's shape.
     *
     * @return The GeneralPath chosen, which provides the actual boundaries for the CGradButton, and "remembers" these values when used in other methods.
     */
    private GeneralPath getBoundPath() {

        if (gpBorder == null || diSize != this.getSize()) {
            diSize = this.getSize();
            Rectangle rBounds = getBounds();
            // Shrinking by one pixel keeps the stroked right and bottom edges inside the image. At
            // full width the right edge would land on column width, one past the last pixel.
            rBounds.width--;
            rBounds.height--;
            // getBounds is in parent coordinates, but the outline is drawn in the button's own
            // coordinates from its top-left corner.
            rBounds.setLocation(0, 0);
            gpBorder = new GeneralPath();
            switch (iType) {

                case BLOCK:
                    gpBorder.append(rBounds.getPathIterator(afNothingTransform), false);
                    break;

                case NOTCH:
                    // Each position cuts one corner diagonally by iNotch pixels (5 by default): 0
                    // bottom-right, 1 bottom-left, 2 top-right, 3 top-left. Any other position, or
                    // a type other than BLOCK or NOTCH, leaves the path empty, so only the caption
                    // is drawn.
                    switch (iPosition) {
                        case 0:
                            gpBorder.moveTo(0, 0);
                            gpBorder.lineTo(0, rBounds.height);
                            gpBorder.lineTo(rBounds.width - iNotch, rBounds.height);
                            gpBorder.lineTo(rBounds.width, rBounds.height - iNotch);
                            gpBorder.lineTo(rBounds.width, 0);
                            gpBorder.lineTo(0, 0);
                            break;

                        case 1:
                            gpBorder.moveTo(0, 0);
                            gpBorder.lineTo(0, rBounds.height - iNotch);
                            gpBorder.lineTo(iNotch, rBounds.height);
                            gpBorder.lineTo(rBounds.width, rBounds.height);
                            gpBorder.lineTo(rBounds.width, 0);
                            gpBorder.lineTo(0, 0);
                            break;

                        case 2:
                            gpBorder.moveTo(0, 0);
                            gpBorder.lineTo(0, rBounds.height);
                            gpBorder.lineTo(rBounds.width, rBounds.height);
                            gpBorder.lineTo(rBounds.width, iNotch);
                            gpBorder.lineTo(rBounds.width - iNotch, 0);
                            gpBorder.lineTo(0, 0);
                            break;

                        case 3:
                            gpBorder.moveTo(0, iNotch);
                            gpBorder.lineTo(0, rBounds.height);
                            gpBorder.lineTo(rBounds.width, rBounds.height);
                            gpBorder.lineTo(rBounds.width, 0);
                            gpBorder.lineTo(iNotch, 0);
                            gpBorder.lineTo(0, iNotch);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }

        return gpBorder;
    }

    /**
     * @return The preferred size depending on the size of the panel.
     *
     * @see JComponent
     */
    @Override
    public Dimension getPreferredSize() {
        try {
            Class cParent = getParent().getClass();
            // The caption-fitted size is used only when the parent is itself a CGradButton. For
            // example, a 40 px caption with a 12 px font height gives 50 x 22, because grow adds 5
            // on every side.
            if (cParent == CGradButton.class) {
                FontMetrics fm = this.getGraphics().getFontMetrics();
                Rectangle rFit = new Rectangle(0, 0, fm.stringWidth(this.getLabel()), fm.getHeight());
                rFit.grow(5, 5);
                return rFit.getSize();
            }
            return super.getPreferredSize();
        } catch (NullPointerException e) {
            return super.getPreferredSize();
        }
    }

    /**
     * @return The point in relation to the parent container which is calling this method.
     */
    @Override
    public Point getScreenLocation() {
        // Needs both a parent and a grandparent; the result is in the grandparent's coordinates.
        return SwingUtilities.convertPoint(this, getLocation(), getParent().getParent());
    }

    /**
     * @return The bounds for this button relative to the graphics display.
     */
    @Override
    public Rectangle getTargetBounds() {
        Rectangle rTarget = getBounds();
        // Keeps the button's size but moves its origin into the graphics display's coordinates.
        rTarget.setLocation(SwingUtilities.convertPoint(this, 0, 0, cLPPPReferences.cGraphicsDisplay));
        return rTarget;
    }
     
    /**
     * Allows the GradientPaint buttons to acknowledge mouse clicks from the user. Uses several methods  
     * already provided by the class to manipulate the buttons depending on what particular action the mouse took place.
     * 
     * @param mev The <code>MouseEvent</code> to be passed, which has  
     * been generated from an event in the mouse. 
     */
    @Override
    public void mouseClicked(MouseEvent mev) {
        // Every handler calls createButton first so the snapshots exist. Disabled buttons do not
        // change image on mouse events, apart from the pinned case on exit.
        createButton();
        if (this.isEnabled()) {
            // The click comes after the release, so it keeps the released look.
            offscreen.drawImage(bimgNormal, 0, 0, this);
            this.repaint();
        }
    }

    /**
     * What should happen when the mouse enters the boundaries for this button.
     * 
     * @param mev The <code>MouseEvent</code> to be passed, which has  
     * been generated from an event in the mouse. 
     */
    @Override
    public void mouseEntered(MouseEvent mev) {
        createButton();
        if (this.isEnabled()) {
            offscreen.drawImage(bimgHover, 0, 0, this);
            this.repaint();
        }
    }

    /**
     * What should happen when the mouse moves away from the boundaries of this button.
     * 
     * @param mev The <code>MouseEvent</code> to be passed, which has  
     * been generated from an event in the mouse. 
     */
    @Override
    public void mouseExited(MouseEvent mev) {
        createButton();
        if (this.isEnabled()) {
            offscreen.drawImage(bimgNormal, 0, 0, this);
            this.repaint();
        }
        // On exit a pinned button goes back to the hover image rather than the normal one, whether
        // or not it is enabled.
        if (bPinned) {
            offscreen.drawImage(bimgHover, 0, 0, this);
            this.repaint();
        }
    }

    /**
     * What should happen when the mouse is pressed. 
     *
     * @param mev The <code>MouseEvent</code> to be passed, which has  
     * been generated from an event in the mouse.
     */
    @Override
    public void mousePressed(MouseEvent mev) {
        createButton();
        if (this.isEnabled()) {
            offscreen.drawImage(bimgClick, 0, 0, this);
            this.repaint();
        }
    }
    
    /**
     * What occurs when the mouse button is released. 
     *
     * @param mev The <code>MouseEvent</code> to be passed, which has  
     * been generated from an event in the mouse.
     */
    @Override
    public void mouseReleased(MouseEvent mev) {
        // Release shows the normal image even on a pinned button; the hover look returns on the
        // next exit.
        createButton();
        if (this.isEnabled()) {
            offscreen.drawImage(bimgNormal, 0, 0, this);
            this.repaint();
        }
    }

    /**
     * Paints the current button image onto the given graphics.
     *
     * @param g The <code>Graphics</code> object to paint on.
     */
    @Override
    public void paint(Graphics g) {
        createButton();
        // may not always have been possible to disable (disabled before added)
        if (!this.isEnabled()) {
            offscreen.drawImage(bimgDisabled, 0, 0, this);
        }
        g.drawImage(bimgButton, 0, 0, this);
    }

    /**
     * Allows setting of notch types from outside the class. 
     * 
     * @param iType BLOCK or NOTCH buttons.
     */
    public void setBorderType(int iType) {
        // Only stores the type. The outline and images are rebuilt with the new shape the next
        // time setSize runs.
        this.iType = iType;
    }
    
    /**
     * Empty method. 
     * 
     * @param cInstruction The text to be set.
     */
    @Override
    public void setInstruction(CTextBox cInstruction) {
        // the interface requires this, even if this class
        // isn't actually used as an instruction!
    }

    /**
     * Sets the fond and colour of the button depending on what actions are required.
     * 
     * @param g2D The graphics to changed the font and colour of.
     */
    protected void setupFontAndColour(Graphics2D g2D) {
        // Precedence is disabled, then pinned, then pressed, then hover. A pinned button turns
        // bold only while hovered.
        if (this.isEnabled()) {
            // should be overwritten for children
            if (bPinned) {
                g2D.setColor(CStyle.BUTTON_DARKER);
                g2D.setFont(CStyle.fNORMAL);
                if (bHover) {
                    g2D.setFont(CStyle.fBOLD);
                }
            } else if (bPressed) {
                g2D.setColor(CStyle.BUTTON_DARKER);
                g2D.setFont(CStyle.fBOLD);
            } else if (bHover) {
                g2D.setColor(CStyle.BUTTON_HOVER);
                g2D.setFont(CStyle.fBOLD);
            } else {
                g2D.setColor(CStyle.BUTTON_NORMAL);
                g2D.setFont(CStyle.fNORMAL);
            }
        } else {
            g2D.setColor(Color.LIGHT_GRAY);
            g2D.setFont(CStyle.fNORMAL);
        }
    }

    /**
     * Resizes the component and rebuilds the button images.
     *
     * @param iWidth The width of the component, bounded in method by <code>resetButton</code>
     * @param iHeight The height of the component, bounded in method by <code>resetButton</code>
     */
    @Override
    public void setSize(int iWidth, int iHeight) {
        super.setSize(iWidth, iHeight);
        // The images are sized to the component, so each resize discards them and redraws them at
        // the new size.
        resetButton();
    }

    /**
     * Moves and resizes the component, as a layout does, and rebuilds the images on a new size.
     */
    @Override
    public void setBounds(int x, int y, int iWidth, int iHeight) {
        boolean bResized = iWidth != getWidth() || iHeight != getHeight();
        super.setBounds(x, y, iWidth, iHeight);
        if (bResized) {
            resetButton();
        }
    }

     /**
     * When set to pinned: <ul>
     *  <li>leaving colours are changed</li>
     *  <li>use ONLY if required</li>
     * </ul>
     *
     * @param bPinned The value to be set.
     */
    public void setPinned(boolean bPinned) {
        // Only stores the flag; the look changes on the next enable or mouse exit.
        this.bPinned = bPinned;
    }
   
    /**
     * Paints without clearing the background first.
     *
     * @param g The <code>Graphics</code> object to paint on.
     */
    @Override
    public void update(Graphics g) {
        // Draws the cached button image straight away through paint.
        paint(g);
    }
    
}
