/*
 * Exercises the kaon-decay module in its looping demo mode and its measuring mode through a
 * TestHost, and some of its parts directly: the result bin, the histogram, the jet drawing and the
 * included angle. The host-driven tests wait on run events, enter the module's monitor to let the
 * end of a run finish, and flush the Swing queue before they read the layout. The direct tests
 * build references with a sized display, call startSim(false) and then step sim0 by hand. The
 * helpers at the end wrap the slider, press, fire and flush steps that the mode 1 test repeats.
 */
package lppp.simulation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import lppp.display.CExpDisplay;
import lppp.display.base.CGraphicsComponent;
import lppp.display.graph.base.CHistogram;
import lppp.layout.CMeanLTLayout;
import lppp.layout.base.CGradButton;
import lppp.layout.components.CFloatingPanel;
import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.main.TestHost;
import lppp.simulation.objects.CJet;
import lppp.simulation.objects.CNotch;
import lppp.simulation.objects.CParticle;
import lppp.simulation.objects.CPion;
import lppp.simulation.utils.CResultBin;
import lppp.simulation.utils.CResultSet;
import lppp.simulation.utils.CVector;

public class CMeanltTest {

    @Test
    public void mode0DecaysTheKaonIntoTwoPionsAndLoops() throws Exception {
        // The second argument picks the mode, here the looping demo; the first picks the module,
        // which the next test casts to CMeanlt.
        TestHost t = new TestHost(3, 0);
        try {
            // Waits for the first decay run to end before checking what it left on the display.
            t.await(EEvent.RUN_ENDED, 15);
            // Taken as soon as the run ends, so the pause before the next run can be measured
            // below.
            long lEnded = System.currentTimeMillis();
            // The empty block cannot be entered while a step holds the module's lock, so any step
            // still running returns before the display is read.
            synchronized (t.refs.cCurrentModule) { } // sim0's end has run
            assertNull("the kaon is gone", t.component("kaon0"));
            // The decay vertex must lie past 0.1 and inside 3.0, the radius at which the notches
            // below sit.
            double dVertex = t.component("ghost").getPosition().getMagnitude();
            assertTrue("decay vertex " + dVertex, dVertex >= 0.1 && dVertex < 3.0);
            assertNotNull(t.component("pospathnew"));
            assertNotNull(t.component("negpathnew"));
            int iNotches = 0;
            for (CGraphicsComponent c : TestHost.components(t.refs.cGraphicsDisplay)) {
                if (c instanceof CNotch) {
                    iNotches++;
                    // Every notch sits exactly on the detector circle, whatever direction its pion
                    // took.
                    assertEquals(3.0, c.getPosition().getMagnitude(), 1e-9);
                }
            }
            // A pion that is still listed has not left a notch yet, so one notch and one pion left
            // also add up to two.
            int iPionsLeft = (t.component("pion1") == null ? 0 : 1) + (t.component("pion-1") == null ? 0 : 1);
            assertEquals("a notch for each pion that reached the detector", 2, iNotches + iPionsLeft);
            // Mode 0 loops, so another run must start, and only after a pause of at least 2.5 s
            // from the end of the last one.
            t.await(EEvent.RUN_STARTED, 6);
            long lWait = System.currentTimeMillis() - lEnded;
            assertTrue("next event after " + lWait + " ms", lWait >= 2500);
        } finally {
            t.close();
        }
    }

    @Test
    public void mode1MeasuresCalculatesRefusesAndResets() throws Exception {
        TestHost t = new TestHost(3, 1);
        try {
            CMeanlt m = (CMeanlt) t.refs.cCurrentModule;
            CMeanLTLayout layout = (CMeanLTLayout) t.refs.cLayoutManager;
            // The helper sets the field first, then the energy, so this run uses field 2.0 and
            // energy 2.0.
            run(t, 2.0, 2.0);
            assertTrue(t.message().contains("use this menu to make measurements"));
            // The tab of the measuring panel must be laid out and visible, not zero wide.
            CGradButton cTab = ((CFloatingPanel) layout.getInputObject("measurePanel")).getListener();
            assertTrue(cTab.isShowing() && cTab.getWidth() > 0);
            // Calculating before any measurement is refused.
            t.press("calculate");
            assertTrue(t.message().contains("not yet complete"));

            // Snapshot of the measuring text, so the click on the angle can be shown to change it.
            String sArea = area(t);
            TestHost.click(t.refs.cGraphicsDisplay, t.component("theta"));
            double dTheta = (Double) t.component("theta").getOValue();
            // The angle holds degrees and the result set holds radians, so 90 degrees must be
            // stored as about 1.5708. Only the magnitude is compared here.
            assertEquals(Math.toRadians(dTheta), Math.abs(m.cResultSet.getIA()), 1e-9);
            assertNotEquals(sArea, area(t));
            // Types 9, 8 and 10 go with R1, R2 and L, and passing the module's actual value makes
            // each measurement exact.
            measure(t, "measurePanelR1", 9, m.dActRadius0);
            // A radius of 2.0 would be measured as 2.6, which is 30% off and well past the 5%
            // threshold.
            measure(t, "measurePanelR2", 8, m.dActRadius1 * 1.3); // off by more than 5% either way
            assertTrue(t.message().contains("outside the threshold of 5.0% , please measure again."));
            // Measuring R2 again with the exact value must clear the warning.
            measure(t, "measurePanelR2", 8, m.dActRadius1);
            measure(t, "measurePanelL", 10, m.dActLength);
            // All three measurements lie within the threshold, so no message is left.
            assertNull(t.message());
            t.press("calculate");
            // By the message, the bins are 0.02 wide from 0: bin 22 starts at 0.44 and bin 27, the
            // last one streamed, ends at 0.56. The one mass must fall in that range.
            assertEquals("a mass of 0.44 to 0.56", 1, Arrays.stream(layout.getHistMass().getHeights(), 22, 28).sum(), 0);
            // The calculation sequence has finished once both histogram panels show and fire is
            // enabled again.
            waitFor(() -> layout.getInputObject("histPanel1").isShowing() && layout.getInputObject("histPanel").isShowing()
                    && t.refs.cLayoutManager.getComponent("fire").isEnabled());
            assertEquals(1, sum(layout.getHistMass()));
            assertEquals(1, sum(layout.getHistLT()));

            // Same field but energy 3.0. The bin keeps only the first energy and field it
            // accepted, so this set must be refused.
            run(t, 2.0, 3.0);
            CGraphicsComponent cTheta = t.component("theta");
            // Fires the event that a click on the angle sends, without a real click.
            t.refs.cGraphicsDisplay.fireEvent(new EEvent(cTheta, null, 2, 0, cTheta.getOValue(), null));
            measure(t, "measurePanelR1", 9, m.dActRadius0);
            measure(t, "measurePanelR2", 8, m.dActRadius1);
            measure(t, "measurePanelL", 10, m.dActLength);
            t.press("calculate");
            // Read now, because reset replaces the message.
            String sRefusal = t.message();
            // The refused set adds no entry, so the count stays at one.
            assertEquals("refused", 1, sum(layout.getHistMass()));

            t.press("reset");
            // HTML tags are stripped before the text is compared.
            assertEquals("All data has been purged.", t.message().replaceAll("<[^>]*>", ""));
            assertEquals(0, sum(layout.getHistMass()));
            assertEquals(0, sum(layout.getHistLT()));
            // Checked last so the steps above still run: doCalculations hides it at once (sequenceEnd).
            assertNotNull("the refusal's message is shown", sRefusal);
            assertTrue(sRefusal.contains("different energy/b-field"));
        } finally {
            t.close();
        }
    }

    @Test
    public void resultBinKeepsOnlySetsOfTheFirstEnergyAndField() {
        // Set up with field 2.0 and energy 3000.0: the other-field case changes the first argument
        // and the other-energy case changes the second.
        CResultBin cBin = new CResultBin();
        assertTrue(cBin.addResultSet(new CResultSet(2.0, 3000.0, 0, 0, 0, 0)));
        // Different measured values with the same pair are kept.
        assertTrue(cBin.addResultSet(new CResultSet(2.0, 3000.0, 1, 1, 1, 1)));
        assertFalse("other energy", cBin.addResultSet(new CResultSet(2.0, 4000.0, 1, 1, 1, 1)));
        assertFalse("other field", cBin.addResultSet(new CResultSet(3.0, 3000.0, 1, 1, 1, 1)));
        // Emptying the bin frees the pair, so the next set fixes a new one and the old pair is
        // refused.
        cBin.emptyBin();
        assertTrue(cBin.addResultSet(new CResultSet(3.0, 4000.0, 1, 1, 1, 1)));
        assertFalse(cBin.addResultSet(new CResultSet(2.0, 3000.0, 1, 1, 1, 1)));
    }

    @Test
    public void histogramCountsEachValueOfItsNameInItsBin() throws Exception {
        // Five bins over 0 to 10 are 2 wide, so their centres are 1, 3, 5, 7 and 9.
        CHistogram h = new CHistogram("h", 0.0, 10.0, 5, "x", "y", references(1));
        // 0.0 and 1.99 go in bin 0, and 2.0 and 3.7 in bin 1. 10.0 lands in the last bin, because
        // its upper edge is included. -0.1 and 10.1 are dropped, which gives 2, 2, 0, 0, 1.
        for (double d : new double[] {0.0, 1.99, 2.0, 3.7, 10.0, -0.1, 10.1}) {
            // A separate String instance shows that the name is matched by equals, not by
            // identity.
            h.eventOccurred(new EEvent(this, new String("h"), 7, 0, d, null));
        }
        // Events with another name, or of type 2 rather than 7, must not be counted.
        h.eventOccurred(new EEvent(this, "other", 7, 0, 5.0, null));
        h.eventOccurred(new EEvent(this, "h", 2, 0, 5.0, null));
        assertArrayEquals(new double[] {1, 3, 5, 7, 9}, h.getCenters(), 1e-12);
        assertArrayEquals(new double[] {2, 2, 0, 0, 1}, h.getHeights(), 0);
        // The counts must survive setBounds.
        h.setBounds(0, 0, 320, 160); // a layout resizes it
        assertArrayEquals(new double[] {2, 2, 0, 0, 1}, h.getHeights(), 0);
        // clearGraph zeroes all five bins.
        h.clearGraph();
        assertArrayEquals(new double[5], h.getHeights(), 0);
    }

    @Test
    public void jetIsShownForOneFrameAndStaysOnTheBackground() throws Exception {
        CLPPPReferences refs = references(0);
        CExpDisplay d = (CExpDisplay) refs.cGraphicsDisplay;
        CMeanlt m = new CMeanlt(refs);
        // Steps are taken below by calling sim0 directly.
        m.startSim(false);
        CJet cJet = (CJet) find(d, "jet");
        CVector vKaon = ((CParticle) find(d, "kaon0")).getVelocity();
        BufferedImage img = d.getCurrentBg();
        int iW = img.getWidth();
        // getRGB copies the pixels, so later reads of img can be compared with this copy of the
        // untouched background.
        int[] arrBlank = img.getRGB(0, 0, iW, img.getHeight(), null, 0, iW);
        int iShown = 0;
        // Four frames of six steps each. The jet must be visible in exactly one of the sampled
        // frames.
        for (int iFrame = 0; iFrame < 4; iFrame++) {
            for (int i = 0; i < 6; i++) {
                m.sim0();
            }
            iShown += cJet.isVisible() ? 1 : 0;
            d.paintFrame();
        }
        assertEquals(1, iShown);
        int iBehind = 0; // grey pixels added opposite the kaon: the jet's (pions are red and blue)
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                // The pixel's offset from the origin, dotted with the kaon's velocity, with y
                // negated because screen y grows downward. Below -5·|v| means more than 5 pixels
                // behind the origin. For v = (2, 0), a pixel 20 px left gives -40, which is less
                // than -10.
                double dAlong = (x - d.getOrigin().getX()) * vKaon.getX() - (y - d.getOrigin().getY()) * vKaon.getY();
                int iRGB = img.getRGB(x, y);
                // Grey means the red, green and blue channels are equal.
                boolean bGrey = (iRGB >> 16 & 255) == (iRGB & 255) && (iRGB >> 8 & 255) == (iRGB & 255);
                // Only pixels that changed from the blank background are counted.
                if (dAlong < -5 * vKaon.getMagnitude() && bGrey && iRGB != arrBlank[y * iW + x]) {
                    iBehind++;
                }
            }
        }
        assertTrue("jet pixels " + iBehind, iBehind > 20);
    }

    @Test
    public void includedAngleIsTheWedgeAngleWhenThePionsStraddleMinusX() throws Exception {
        CLPPPReferences refs = references(0);
        refs.cLayoutManager = new CMeanLTLayout(refs);
        CExpDisplay d = (CExpDisplay) refs.cGraphicsDisplay;
        CMeanlt m = new CMeanlt(refs);
        boolean bStraddled = false;
        // Tries up to 500 decays until one has pions that straddle -x. The angle is still checked
        // on every attempt.
        for (int iRun = 0; iRun < 500 && !bStraddled; iRun++) {
            m.startSim(false);
            // Steps until the decay has produced the angle wedge.
            while (find(d, "theta") == null) {
                m.sim0();
            }
            CVector vPlus = ((CPion) find(d, "pion1")).getFourMomenta().get3Vector();
            CVector vNeg = ((CPion) find(d, "pion-1")).getFourMomenta().get3Vector();
            // An angle between the two momenta larger than π in magnitude is what this test takes
            // as the pions lying either side of -x.
            bStraddled = Math.abs(vPlus.angle(vNeg)) > Math.PI;
            CGraphicsComponent cTheta = find(d, "theta");
            m.eventOccurred(new EEvent(cTheta, null, 2, 0, cTheta.getOValue(), null));
            // The stored included angle must equal the wedge's angle in radians, sign included.
            assertEquals(Math.toRadians((Double) cTheta.getOValue()), m.cResultSet.getIA(), 1e-9);
        }
        assertTrue("a decay whose pions straddle -x", bStraddled);
        // Cancels the timer that startSim left.
        m.timer.cancel();
    }

    /** References with a sized experiment display, as LPPP makes them, without the detector. */
    private static CLPPPReferences references(int iMode) {
        CLPPPReferences refs = new CLPPPReferences();
        refs.iMode = iMode;
        refs.cGraphicsDisplay = new CExpDisplay(refs);
        // Given a 400 by 400 size so the display has an area.
        refs.cGraphicsDisplay.setBounds(0, 0, 400, 400);
        return refs;
    }

    /**
     * Returns the first component with this name, or null if none has it.
     */
    private static CGraphicsComponent find(CExpDisplay d, String sName) throws Exception {
        for (CGraphicsComponent c : TestHost.components(d)) {
            if (sName.equals(c.getName())) {
                return c;
            }
        }
        return null;
    }

    /** Sets the Options sliders, fires and waits until sim0's end has run. */
    private static void run(TestHost t, double dField, double dEnergy) throws Exception {
        // Sets the sliders on the event thread and waits for them, so the fire below sees the new
        // values.
        SwingUtilities.invokeAndWait(() -> {
            t.refs.cLayoutManager.setValue("magslider", dField);
            t.refs.cLayoutManager.setValue("energyslider", dEnergy);
        });
        t.fire();
        // Blocks until any step holding the module's lock returns.
        synchronized (t.refs.cCurrentModule) { }
        TestHost.flush();
    }

    /** Presses the measure button and fires what the display fires when the clicks are done. */
    private static void measure(TestHost t, String sButton, int iType, double dValue) throws Exception {
        t.press(sButton);
        // The fourth argument, 7, is the same action for every measurement type.
        t.refs.cGraphicsDisplay.fireEvent(new EEvent(t.refs.cGraphicsDisplay, null, iType, 7, dValue, null));
        TestHost.flush();
    }

    /**
     * Flushes first so the text is current, then returns the first text pane in the measuring
     * area, or null if there is none.
     */
    private static String area(TestHost t) throws Exception {
        TestHost.flush();
        for (Component c : TestHost.all(t.refs.cLayoutManager.getInputObject("measureArea"))) {
            if (c instanceof JTextPane) {
                return ((JTextPane) c).getText();
            }
        }
        return null;
    }

    private static int sum(CHistogram h) {
        // Heights are whole counts, so the cast loses nothing.
        return (int) Arrays.stream(h.getHeights()).sum();
    }

    /**
     * Polls every 100 ms, flushing the Swing queue each time, and fails once 6 s have passed.
     */
    private static void waitFor(Callable<Boolean> c) throws Exception {
        long lEnd = System.currentTimeMillis() + 6000;
        while (!c.call()) {
            assertTrue("timed out", System.currentTimeMillis() < lEnd);
            Thread.sleep(100);
            TestHost.flush();
        }
    }
}
