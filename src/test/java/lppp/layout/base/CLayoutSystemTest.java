/*
 * Checks that the layout reads and writes inputs by name, and that a gradient button repaints at a
 * new size. Values are set on the event thread with invokeAndWait, as Swing requires, then read
 * back by name.
 */
package lppp.layout.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import lppp.main.TestHost;

public class CLayoutSystemTest {

    @Test
    public void valuesOfSlidersAndOptionGroupsByName() throws Exception {
        TestHost t = new TestHost(1, 3);
        try {
            CLayoutSystem layout = t.refs.cLayoutManager;
            SwingUtilities.invokeAndWait(() -> layout.setValue("energySlider", Double.valueOf(20000.0)));
            assertEquals(20000.0, (Double) layout.getValue("energySlider"), 0.0);
            // The option group reports the name of its selected button. Clicking colliding changes
            // it, and that button reads TRUE on its own.
            assertSame("stationary", layout.getValue("coptions"));
            JRadioButton colliding = (JRadioButton) layout.getInputObject("colliding").getComponent();
            SwingUtilities.invokeAndWait(colliding::doClick);
            assertSame("colliding", layout.getValue("coptions"));
            assertEquals(Boolean.TRUE, layout.getValue("colliding"));

            // An unknown name gives null from every lookup, and setting it must return without
            // throwing.
            assertNull(layout.getInputObject("measureArea"));
            assertNull(layout.getValue("measureArea"));
            assertNull(layout.getComponent("measureArea"));
            layout.setValue("measureArea", "quietly ignored");
        } finally {
            t.close();
        }
    }

    @Test
    public void buttonIsRedrawnAtTheSizeALayoutGivesIt() {
        CGradButton cButton = new CGradButton("fire", "Fire");
        cButton.setBounds(0, 0, 40, 20);
        // Painting first at the smaller size means the later check shows whether the second paint
        // follows the new bounds.
        cButton.paint(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB).createGraphics());
        cButton.setBounds(0, 0, 80, 30);
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_ARGB);
        cButton.paint(img.createGraphics());
        // The >>> 24 shift keeps only the alpha byte, so a non-zero value means something was
        // painted near the new bottom-right corner.
        assertTrue("filled out to the new corner", img.getRGB(75, 25) >>> 24 > 0);
    }
}
