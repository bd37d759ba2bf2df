/*
 * Base for formula display parts: a static name-keyed store shared by all subclasses lets code
 * look components up by name, and each instance gets a unique name from a class-wide counter. The
 * drawing helper renders text in which '^' raises and '#' lowers the single following character.
 * getStringWidth measures the same text with those markers removed, so subclasses can size
 * themselves to match what paintParsedString draws.
 */
package lppp.display.formula.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Hashtable;

import lppp.display.base.CGraphicsComponent;
import lppp.layout.base.CLayoutSystem;
import lppp.simulation.utils.CVector;

public abstract class CForumlaComponent extends CGraphicsComponent {

  private int iSuper = 3;
  private int iSub = 5;
  protected int iSeperator = 2;

  public static Hashtable componentStore = new Hashtable();

  public static CForumlaComponent getFormulaComponent(String strName) {
    if (!componentStore.containsKey(strName)) {
      // A missing name is only reported, so the get below then returns null and the caller
      // receives null.
      CLayoutSystem.errorMessage(strName + "Variable not found");
    }
    return (CForumlaComponent) componentStore.get(strName);
  }

  /**
   * iComponentNumber - holds the number of instances of this component.
   */
  private static int iComponentNumber = 0;

  /**
   * CForumlaComponent constructor, names the component uniquely by appending
   * the instance count to the given name.
   */
  public CForumlaComponent(String strName) {
    // The counter is appended before it is incremented and is shared by every subclass, so two
    // components built from "x" become "x0" and "x1".
    super(strName + iComponentNumber, 2);

    iComponentNumber++;

    vPosition = new CVector();
  }

  public void setLocation(CVector p) {
    vPosition = p;
  }

  /**
   * Draws the text, rendering the character after '^' as superscript and the
   * character after '#' as subscript.
   */
  protected void paintParsedString(String sText, int x, int y,
                                   Graphics2D g2D) {
    g2D.setColor (Color.BLACK);

    Font tempFont = g2D.getFont();
    Font smallFont = tempFont.deriveFont(10.0f);

    // These metrics belong to the full-size font, so normal runs are measured at full size while
    // each marked character is measured after the small font is set.
    FontMetrics fmFontMetrics = g2D.getFontMetrics();
    String sTextBuffer = "";
    char[] aText = sText.toCharArray();

    for (int i = 0; i < aText.length; i++) {
      if (aText[i] == '^') {
        g2D.drawString(sTextBuffer, x, y);
        g2D.setFont(smallFont);

        x += fmFontMetrics.stringWidth(sTextBuffer);

        // The pending normal run is drawn first to keep order on the line; for "x^2", "x" is drawn
        // at y and "2" three pixels higher.
        i++;
        g2D.drawString("" + aText[i], x, y - iSuper);
        sTextBuffer = "";

        x += g2D.getFontMetrics().stringWidth("" + aText[i]);

        g2D.setFont(tempFont);
      } else if (aText[i] == '#') {
        g2D.drawString(sTextBuffer, x, y);
        g2D.setFont(smallFont);

        x += fmFontMetrics.stringWidth(sTextBuffer);

        i++;
        g2D.drawString("" + aText[i], x, y + iSub);
        sTextBuffer = "";

        x += g2D.getFontMetrics().stringWidth("" + aText[i]);

        g2D.setFont(tempFont);
      } else {
        sTextBuffer += aText[i];
      }
    }

    g2D.drawString(sTextBuffer, x, y);
  }

  /**
   * Markers are stripped but the marked character is measured in the passed font, so "x^2" is
   * measured as "x2".
   */
  protected int getStringWidth(String sText,
                               FontMetrics fmFontMetrics) {
    String sBuffer = "";
    char[] aText = sText.toCharArray();

    for (int i = 0; i < aText.length; i++) {
      if (aText[i] != '^' && aText[i] != '#') {
        sBuffer += aText[i];
      }
    }

    return fmFontMetrics.stringWidth(sBuffer);
  }

  public abstract Dimension getSize(FontMetrics fmFontMetrics);

}
