package lppp.layout.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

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
            assertSame("stationary", layout.getValue("coptions"));
            JRadioButton colliding = (JRadioButton) layout.getInputObject("colliding").getComponent();
            SwingUtilities.invokeAndWait(colliding::doClick);
            assertSame("colliding", layout.getValue("coptions"));
            assertEquals(Boolean.TRUE, layout.getValue("colliding"));

            assertNull(layout.getInputObject("measureArea"));
            assertNull(layout.getValue("measureArea"));
            assertNull(layout.getComponent("measureArea"));
            layout.setValue("measureArea", "quietly ignored");
        } finally {
            t.close();
        }
    }
}
