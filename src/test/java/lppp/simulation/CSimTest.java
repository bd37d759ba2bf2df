/*
 * Checks the run cycle of CSim with a subclass that counts set-ups and steps, and ends a run on
 * every third step. startSim starts runs on the module's timer, and tests poll the counters from
 * the test thread until they reach the expected values. Each test cancels the timer when done. The
 * last test checks the bound and detector on hand-made particles.
 */
package lppp.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

import lppp.display.base.CGraphicsDisplay;
import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.simulation.objects.CPointParticle;
import lppp.simulation.utils.CVector;

public class CSimTest {

    /**
     * A module whose runs end after three steps.
     */
    static class CCountingSim extends CSim {
        /**
         * Volatile because the timer thread writes these counters and the test thread reads them.
         */
        volatile int iSetups;
        volatile int iSteps;

        CCountingSim(int iMode) {
            super(new CLPPPReferences());
            cLPPPReferences.iMode = iMode;
            cLPPPReferences.cGraphicsDisplay = new CGraphicsDisplay(cLPPPReferences);
            lLoopDelay = 100;
        }

        public void init() {
        }

        protected void mode0() {
            iSetups++;
        }

        protected void sim0() {
            // Steps 3, 6, 9 and so on each end a run.
            if (++iSteps % 3 == 0) {
                stopAnimation();
            }
        }

        /**
         * Mode 1 steps exactly as mode 0 does.
         */
        protected void sim1() {
            sim0();
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (5 s), then asserts once more so a timeout fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void modeZeroSetsUpANewRunAfterEachRun() throws Exception {
        CCountingSim sim = new CCountingSim(0);
        sim.startSim(true);
        // Three set-ups mean at least two complete runs of three steps, so at least six steps.
        waitFor(() -> sim.iSetups >= 3);
        assertTrue(sim.iSteps >= 6);
        sim.timer.cancel();
    }

    @Test
    public void aFinishedRunIsNotStartedAgainUntilTheNextSetUp() throws Exception {
        CCountingSim sim = new CCountingSim(1);
        sim.startSim(true);
        waitFor(() -> sim.iSteps == 3);
        // After a run has ended, starting the animation alone must not step again, and mode 1
        // never sets up a run on its own.
        sim.startAnimation();
        Thread.sleep(300);
        assertEquals(3, sim.iSteps);
        assertEquals(0, sim.iSetups);
        // A new startSim begins a fresh run of three steps.
        sim.startSim(true);
        waitFor(() -> sim.iSteps == 6);
        sim.timer.cancel();
    }

    @Test
    public void aResetInsideTheStartDelayCancelsTheRun() throws Exception {
        CCountingSim sim = new CCountingSim(1);
        List<EEvent> events = new ArrayList<>();
        sim.addEventListener(events::add);
        // A 300 ms start delay leaves time for a reset before the first step.
        sim.lStartDelay = 300;
        sim.startSim(true);
        JButton reset = new JButton();
        reset.setName("reset");
        // An event from a button named "reset" cancels the pending run.
        sim.eventOccurred(new EEvent(reset, null, 2, 0, null, null));
        Thread.sleep(800);
        assertEquals(0, sim.iSteps);
        assertTrue(events.stream().noneMatch(e -> e.getType() == EEvent.RUN_STARTED));
        // Action 12 on the last event is taken as hiding the message.
        assertEquals("the last message is hidden", 12, events.get(events.size() - 1).getAction());
        sim.timer.cancel();
    }

    @Test
    public void boundAndDetectorFollowTheParticles() {
        CCountingSim sim = new CCountingSim(1);
        CPointParticle inside = new CPointParticle("a", new CVector(2, 2, 0), new CVector(), 1, Color.RED);
        CPointParticle outside = new CPointParticle("b", new CVector(3, 1, 0), new CVector(), 1, Color.RED);
        sim.particleList.add(inside);
        // (2,2) has magnitude about 2.83, inside 3.0. (3,1) has magnitude about 3.16, so adding it
        // fails the check.
        assertTrue(sim.checkBoundPos(3.0));
        sim.particleList.add(outside);
        assertFalse(sim.checkBoundPos(3.0));

        CPointParticle moving = new CPointParticle("c", new CVector(0, 2.9, 0), new CVector(0, 20, 0), 1, Color.RED);
        // A step of 0.001 at speed 20 moves 0.02 and stays short of the detector. A step of 0.01
        // moves 0.2 and crosses it.
        assertFalse(sim.detectParticle(moving, 0.001));
        assertFalse(moving.isBDetected());
        assertTrue(sim.detectParticle(moving, 0.01));
        assertTrue(moving.isBDetected());
        // The detected point is put on the detector circle where the path crosses it.
        assertEquals(0.0, moving.getVDetectedPos().getX(), 1e-9);
        assertEquals(sim.getDetectorRadius(), moving.getVDetectedPos().getY(), 1e-9);
        sim.timer.cancel();
    }
}
