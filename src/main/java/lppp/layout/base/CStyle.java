/*
 * Constants only: static final colours and fonts read by the layout classes, such as the control
 * bar background and the floating panels' fill and border.
 */
package lppp.layout.base;

import java.awt.Color;
import java.awt.Font;

/**
 * The colours and fonts shared by the layout, its buttons and the messages.
 */
public class CStyle {

    /**
     * Alpha 220 of 255 leaves the floating panels slightly see-through.
     */
    public static final Color PANEL_BACKGROUND_TRANS = new Color(255, 255, 225, 220);
    public static final Color PARENTPANEL_BACKGROUND = new Color(230, 235, 245);
    public static final Color BUTTON_NORMAL = new Color(200, 210, 235);
    public static final Color BUTTON_HOVER = new Color(225, 235, 255);
    public static final Color BUTTON_DARKER = new Color(150, 165, 205);
    public static final Color BUTTON_BASE = new Color(120, 135, 180);
    public static final Color BORDER = new Color(90, 100, 140);

    public static final Font fNORMAL = new Font("SansSerif", Font.PLAIN, 12);
    public static final Font fBOLD = new Font("SansSerif", Font.BOLD, 12);
}
