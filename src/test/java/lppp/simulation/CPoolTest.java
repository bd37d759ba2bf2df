/*
 * Drives the pool module through its modes with a TestHost: the narrated demo loop in mode 0, the
 * momentum arrows in mode 1, the answer check in mode 2, and the formula and tracks in mode 3. It
 * also checks CAngle and CNotch directly. awaitMessage returns the first message that contains the
 * given fragment. Tests that read drawn pixels first enter the module's monitor so the last frame
 * has finished. Each host is closed in finally, so a failed assertion does not leave a window or
 * timer behind.
 */
package lppp.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import lppp.display.base.CGraphicsComponent;
import lppp.display.base.CGraphicsDisplay;
import lppp.display.formula.base.CFormula;
import lppp.display.formula.components.CVariable;
import lppp.main.TestHost;
import lppp.simulation.objects.CAngle;
import lppp.simulation.objects.CNotch;
import lppp.simulation.objects.CParticle;
import lppp.simulation.objects.CPointParticle;
import lppp.simulation.utils.CVector;

public class CPoolTest {

    @Test
    public void demoNarratesTheCollisionAndLoops() throws Exception {
        TestHost t = new TestHost(0, 0);
        try {
            // Each wait names the fragment of the next narration step. The order runs blue intro,
            // red, blue after the hit, red, then the blue intro again, which shows the loop.
            assertTrue(t.awaitMessage("A blue pool ball of mass", 3).length() > 0);
            // The message before the collision must not mention scattering.
            assertFalse("no angle before the run", t.awaitMessage("The red pool ball of mass", 5).contains("scattered"));
            t.awaitMessage("The blue pool ball of mass", 15);
            // After the hit, the scattering angle is shown.
            assertTrue(((CAngle) t.component("theta")).isVisible());
            t.awaitMessage("The red pool ball of mass", 5);
            t.awaitMessage("A blue pool ball of mass", 8);
        } finally {
            t.close();
        }
    }

    @Test
    public void modeOneDrawsMomentaWhoseSumIsTheTotal() throws Exception {
        TestHost t = new TestHost(0, 1);
        try {
            // In this mode, a run starts only when fire is pressed.
            t.fire();
            t.awaitMessage("Final momentum of system is equal to sum of momenta", 2);
            CPool pool = (CPool) t.refs.cCurrentModule;
            CParticle blue = (CParticle) t.component("blueball");
            // The two balls' momenta are added here and compared with the total that CPhysics
            // computes over the module's particle list.
            CVector sum = blue.getMomentum().add(pool.cRedBall.getMomentum());
            CVector total = lppp.simulation.utils.CPhysics.getTotalMomentum(pool.particleList.toArray());
            assertEquals(total.getX(), sum.getX(), 1e-9);
            // Only blue moves at first, so the total is all along x and equals blue's momentum then.
            assertEquals(0.0, sum.getY(), 1e-6 * sum.getMagnitude());
            assertNotNull("each ball's momentum arrow", t.component("Momentum vector"));
            // Clicking the total arrow must give a tooltip with the momentum unit.
            TestHost.click(t.refs.cGraphicsDisplay, t.component("Total momentum "));
            assertTrue(t.refs.cGraphicsDisplay.getToolTipText().contains("kgms"));
            // A second run must still draw the total arrow.
            t.fire();
            assertNotNull(t.component("Total momentum "));
        } finally {
            t.close();
        }
    }

    @Test
    public void modeTwoChecksTheAnswer() throws Exception {
        TestHost t = new TestHost(0, 2);
        try {
            t.fire();
            CPool pool = (CPool) t.refs.cCurrentModule;
            TestHost.click(t.refs.cGraphicsDisplay, t.component("blueball"));
            // In this mode, clicking a ball must not reveal its mass.
            assertFalse(t.refs.cGraphicsDisplay.getToolTipText().contains("kg"));
            String right = pool.getMassCondition();
            // The wrong answer is whichever of "none" and "redball" is not the right one. Radio
            // buttons are looked up by these names.
            String wrong = right.equals("none") ? "redball" : "none";
            choose(t, wrong);
            t.press("check");
            // "orrect" matches both "Correct" and "Incorrect", so one wait covers either verdict.
            assertTrue(t.awaitMessage("orrect", 2).contains("Incorrect"));
            choose(t, right);
            t.press("check");
            assertFalse(t.awaitMessage("orrect", 2).contains("Incorrect"));
        } finally {
            t.close();
        }
    }

    private static void choose(TestHost t, String option) throws Exception {
        JRadioButton button = (JRadioButton) t.refs.cLayoutManager.getComponent(option);
        // doClick runs on the event thread, and the call waits for it.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    @Test
    public void modeThreeFormulaFindsTheBlueMass() throws Exception {
        TestHost t = new TestHost(0, 3);
        try {
            t.fire();
            CNotch redNotch = null;
            for (Object c : TestHost.components(t.refs.cGraphicsDisplay)) {
                // The red notch is the one with a non-empty target. If several match, the last one
                // wins.
                if (c instanceof CNotch && ((CNotch) c).getTarget().length() > 0) {
                    redNotch = (CNotch) c;
                }
            }
            CAngle theta = (CAngle) t.component("theta");
            TestHost.click(t.refs.cGraphicsDisplay, theta);
            // Clicking the angle on the display activates the formula variable of the same name.
            // Clicking phi then moves the focus away from theta.
            assertTrue(CVariable.getComponent("theta").isHotspotActive());
            TestHost.click(t.refs.cGraphicsDisplay, t.component("phi"));
            assertFalse(theta.isHotspotActive());
            CFormula formula = (CFormula) t.refs.cLayoutManager.getInputObject("poolForumula").getComponent();
            for (CGraphicsComponent c : TestHost.components(formula)) {
                // Clicking the formula term tracked by theta must make theta active again.
                if (c.getHotSpotTracker() == theta) {
                    TestHost.click(formula, c);
                }
            }
            assertTrue(theta.isHotspotActive());
            TestHost.click(t.refs.cGraphicsDisplay, redNotch);
            TestHost.flush();
            // Clicking the red notch puts the red ball's mass, 3.0, into the formula.
            assertEquals(3.0, CVariable.getData("redball"), 1e-9);
            double blueMass = ((Double) ((CNotch) blueNotch(t, redNotch)).getOValue()).doubleValue();
            // The mass the formula finds must lie within 5% of the mass held by the blue notch.
            assertEquals(blueMass, CVariable.getData("mass"), 0.05 * blueMass);
        } finally {
            t.close();
        }
    }

    @Test
    public void modeThreeSecondRunTracksEndAtItsOwnHits() throws Exception {
        TestHost t = new TestHost(0, 3);
        try {
            CGraphicsDisplay d = t.refs.cGraphicsDisplay;
            // Copied before firing, because the display's background image is drawn on in place.
            BufferedImage blank = copy(d.getCurrentBg());
            t.fire();
            // Two runs, so the tracks checked are the second run's.
            t.fire();
            synchronized (t.refs.cCurrentModule) { } // the last frame is painted
            BufferedImage img = d.getCurrentBg();
            for (Object c : TestHost.components(d)) {
                if (c instanceof CNotch) {
                    CVector vHit = ((CNotch) c).getPosition();
                    // Samples at 0.5, 0.6, 0.7, 0.8 and 0.9 of the way to each hit. Each point is
                    // turned into pixels by origin and scale, with y flipped, and a 3 by 3 block
                    // counts as track if any pixel in it changed.
                    for (double dAlong = 0.5; dAlong < 0.95; dAlong += 0.1) {
                        int x = (int) (d.getOrigin().getX() + vHit.getX() * dAlong * d.getScaleUnit());
                        int y = (int) (d.getOrigin().getY() - vHit.getY() * dAlong * d.getScaleUnit());
                        boolean bTrack = false;
                        for (int i = -1; i <= 1; i++) {
                            for (int j = -1; j <= 1; j++) {
                                bTrack |= img.getRGB(x + i, y + j) != blank.getRGB(x + i, y + j);
                            }
                        }
                        assertTrue("track to " + vHit + " at " + dAlong, bTrack);
                    }
                }
            }
        } finally {
            t.close();
        }
    }

    private static BufferedImage copy(BufferedImage img) {
        // Drawing into a new image gives a snapshot that later painting cannot alter.
        BufferedImage copy = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        copy.getGraphics().drawImage(img, 0, 0, null);
        return copy;
    }

    private static Object blueNotch(TestHost t, CNotch redNotch) throws Exception {
        for (Object c : TestHost.components(t.refs.cGraphicsDisplay)) {
            // Any notch other than the red one is taken as the blue ball's.
            if (c instanceof CNotch && c != redNotch) {
                return c;
            }
        }
        throw new AssertionError("no blue notch");
    }

    @Test
    public void angleIsTheUnsignedAngleBetweenTheDirections() {
        CAngle angle = new CAngle("a");
        angle.init(new CVector(), new CVector(1, 0, 0), new CVector(0, -2, 0), 1, Color.RED, "a");
        // (1,0) against (0,-2) gives 90 degrees: length does not matter.
        assertEquals(90.0, angle.getDegAngle(), 1e-9);
        angle.init(new CVector(), new CVector(1, 0, 0), new CVector(-1, -1, 0), 1, Color.RED, "a");
        // (1,0) against (-1,-1) gives 135 degrees, not 225, so the smaller angle is the one used.
        assertEquals(135.0, angle.getDegAngle(), 1e-9);
        assertEquals(135.0, (Double) angle.getOValue(), 1e-9);
        angle.init(new CVector(), new CVector(-1, 1, 0), new CVector(-1, -1, 0), 1, Color.RED, "a");
        // (-1,1) against (-1,-1) straddles -x and still gives 90.
        assertEquals(90.0, angle.getDegAngle(), 1e-9);
    }

    @Test
    public void notchSitsWhereTheDetectorSawTheParticleAndHoldsItsMass() throws Exception {
        TestHost t = new TestHost(0, 1);
        try {
            // Starts at radius about 2.943 and moves along x at 10. A step of 0.01 carries it to
            // (3.0, 0.5), radius about 3.041, so it crosses the detector.
            CPointParticle p = new CPointParticle("p", new CVector(2.9, 0.5, 0), new CVector(10, 0, 0), 2.5, Color.RED);
            assertTrue(t.refs.cCurrentModule.detectParticle(p, 0.01));
            CNotch notch = new CNotch(p, 3.0);
            t.refs.cGraphicsDisplay.addGraphicsComponent(notch, 1);
            // The notch sits on radius 3.0, in the direction where the particle was detected, and
            // holds the particle's mass as its value.
            assertEquals(3.0, notch.getPosition().getMagnitude(), 1e-9);
            assertEquals(p.getVDetectedPos().getDirection().getY(), notch.getPosition().getDirection().getY(), 1e-9);
            assertEquals(2.5, (Double) notch.getOValue(), 1e-9);
        } finally {
            t.close();
        }
    }
}
