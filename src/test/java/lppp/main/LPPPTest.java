/*
 * Checks that the applet, started through the host, builds the pool module with its layout as the
 * content pane's first component. It also checks that a second start while one is running is
 * refused: a message goes to standard error, the content pane stays empty and the static applet
 * stays the first one.
 */
package lppp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import host.AppletHost;
import lppp.layout.CPoolLayout;
import lppp.simulation.CPool;

public class LPPPTest {

    @Test
    public void startsAsTheHostStartsItAndRefusesASecondInstance() throws Exception {
        TestHost first = new TestHost(0, 1);
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        try {
            assertTrue(first.refs.cLayoutManager instanceof CPoolLayout);
            assertTrue(first.refs.cCurrentModule instanceof CPool);
            assertSame(first.refs.cLayoutManager, first.host.getApplet().getContentPane().getComponent(0));
            assertNotNull(first.refs.cLayoutManager.getInputObject("fire"));
            assertTrue(first.refs.cGraphicsDisplay.getWidth() > 0);

            // Standard error is captured only around the second start so the refusal text can be
            // read. It is restored again in finally in case an assertion throws first.
            System.setErr(new PrintStream(errors, true));
            AppletHost second = AppletHost.start("IMODULE=3", "IMODE=1");
            System.setErr(err);
            assertTrue(errors.toString().contains("Another instance of LPPP"));
            assertEquals(0, second.getApplet().getContentPane().getComponentCount());
            assertSame(first.host.getApplet(), LPPP.jApplet);
            second.stop();
        } finally {
            System.setErr(err);
            first.close();
        }
    }
}
