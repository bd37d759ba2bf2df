/*
 * Shows a read-only, scrollable block of styled text under a bold heading, as an input object that
 * only displays values. The constructor puts a non-editable text pane inside a transparent scroll
 * pane, defines the regular, italic and bold styles, and writes an initial heading. setValue
 * passes String values to addToText, which clears the document and writes the caption in bold
 * followed by the text in the chosen style. Mouse listeners are added to every inner component, so
 * clicks anywhere in the area reach them.
 */
package lppp.layout.components;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseListener;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class CTextArea extends CInputObject {

   private StyledDocument doc;
   /**
    * Kept because addToText writes the caption again as the first line each time the text is
    * replaced.
    */
   private String sCaption;
   private JTextPane textPane;
   private JScrollPane paneScrollPane;

   public CTextArea(String sName, String sCaption, String sToolTip) {
      super(sName, sCaption);

      this.sCaption = sCaption;

      textPane = new JTextPane();
      textPane.setEditable(false);

      doc = textPane.getStyledDocument();

      paneScrollPane = new JScrollPane(textPane);
      paneScrollPane.setVerticalScrollBarPolicy(
              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      paneScrollPane.setPreferredSize(new Dimension(200, 150));
      paneScrollPane.setSize(new Dimension(70, 50));

      // All three layers are non-opaque so that the panel behind the text area shows through.
      textPane.setOpaque(false);
      paneScrollPane.setOpaque(false);
      paneScrollPane.getViewport().setOpaque(false);

      // A 1x1 grid makes the scroll pane fill the whole component.
      this.setLayout(new GridLayout(1, 1));
      this.add(paneScrollPane);

      // The styles must exist before the first insert, which looks up the bold style by name.
      this.addStyle();

      try {
         // Add CTextarea caption.
         doc.insertString(doc.getLength(), "Measurements:", doc.getStyle("bold"));
      } catch (BadLocationException e) {
         e.printStackTrace();
      }
      this.setToolTip(sToolTip);
   }

   /**
    * Inner components receive mouse events themselves, so the listener goes on the scroll pane,
    * its vertical scroll bar and the text pane as well as on this component.
    */
   public synchronized void addMouseListener(MouseListener l) {
      paneScrollPane.addMouseListener(l);
      paneScrollPane.getVerticalScrollBar().addMouseListener(l);
      textPane.addMouseListener(l);

      super.addMouseListener(l);
   }

   private void addStyle() {
      Style def = StyleContext.getDefaultStyleContext()
              .getStyle(StyleContext.DEFAULT_STYLE);
      StyleConstants.setFontSize(def, 12);

      // Regular, italic and bold all chain back to def, so the size and family set on def reach
      // each of them, including the family set after regular was created.
      Style regular = doc.addStyle("regular", def);
      StyleConstants.setFontFamily(def, "SansSerif");

      Style s = doc.addStyle("italic", regular);
      StyleConstants.setItalic(s, true);

      s = doc.addStyle("bold", regular);
      StyleConstants.setBold(s, true);
   }

   public void addToText(String sText, String sStyle) {
      // Replaces the whole text with the bold caption followed by sText.
      try {
         doc.remove(0, doc.getLength());
         doc.insertString(0, sCaption + "\n", doc.getStyle("bold"));
         doc.insertString(doc.getLength(), sText, doc.getStyle(sStyle));
      } catch (BadLocationException e) {
         e.printStackTrace();
      }
   }

   public void setValue(Object oValue) {
      // Only String values are shown; anything else is ignored.
      Class cValue = oValue.getClass();

      if (cValue == String.class) {
         String sText = (String) oValue;
         addToText(sText, "regular");
      }
   }

}
