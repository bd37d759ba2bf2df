/*
 * Drives the annihilation module through its demo, through fired runs and through direct stepping,
 * and checks the two products against energy and momentum conservation. The helpers derive the
 * available energy and the incident momentum from the positron energy. assertProducts compares
 * them with the particles left in the module's list. Each test starts its own TestHost and closes
 * it in finally.
 */
package lppp.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.Test;

import lppp.main.EEvent;
import lppp.main.TestHost;
import lppp.simulation.objects.CElectron;
import lppp.simulation.objects.CKaon;
import lppp.simulation.objects.CMuon;
import lppp.simulation.objects.CParticle;
import lppp.simulation.objects.CPion;
import lppp.simulation.objects.CProton;
import lppp.simulation.utils.C4Vector;
import lppp.simulation.utils.CFormattedNumber;
import lppp.simulation.utils.CVector;

public class CAnnihilationTest {

    /**
     * Used as the mass of both the beam particles and the resting electron.
     */
    private static final double M = CElectron.MASS;

    @Test
    public void demoNarratesAnnihilatesAndLoops() throws Exception {
        // Mode 0 is the demo, which keeps starting runs by itself, so the test only waits and
        // reads the messages.
        TestHost t = new TestHost(1, 0);
        try {
            CAnnihilation m = (CAnnihilation) t.refs.cCurrentModule;
            t.await(EEvent.RUN_ENDED, 15);
            String s = t.awaitMessage("electron scattered by an angle of", 3);
            // The demo's stationary events are 1000 MeV and up, its colliding ones 150 MeV at most.
            double dE = m.dPosIncidentEnergy;
            boolean bStationary = dE >= 1000;
            // With a resting target the products share the positron's lab momentum; with colliding
            // beams the net momentum is zero.
            assertProducts(m, bStationary ? available(dE) : 2 * dE, bStationary ? momentum(dE) : 0);
            Matcher mAngle = Pattern.compile("angle of ([0-9.]+)(m?)\u00b0").matcher(s);
            assertTrue(s, mAngle.find());
            // A trailing m before the degree sign marks millidegrees, so "2.5m°" reads as 0.0025°.
            double dAngle = Double.parseDouble(mAngle.group(1)) / (mAngle.group(2).isEmpty() ? 1 : 1000);
            // The tolerance allows for the rounding of the shown number.
            assertEquals(degrees(((CParticle) m.particleList.get(0)).getVelocity()), dAngle, 0.006);
            // A new random event after the loop delay, narrated before it starts.
            s = t.awaitMessage("electron of energy", 10);
            dE = m.dPosIncidentEnergy;
            // For stationary events the electron named in the message is the one at rest, whose
            // energy is its mass, so M is formatted instead of the beam energy.
            String sEnergy = new CFormattedNumber(dE >= 1000 ? M : dE, "eV", 6).getFormattedNumber();
            assertTrue(s + " / " + sEnergy, s.contains("electron of energy " + sEnergy));
            t.await(EEvent.RUN_STARTED, 5);
        } finally {
            t.close();
        }
    }

    @Test
    public void positronOnElectronAtRest() throws Exception {
        TestHost t = run(1, null, 50000.0);
        try {
            assertEquals(50000.0, ((CAnnihilation) t.refs.cCurrentModule).dPosIncidentEnergy, 0);
            // At 50000 MeV the incident momentum √(E² − m²) is just under 50000 MeV, so the
            // products must carry nearly all of it along +x.
            assertProducts((CAnnihilation) t.refs.cCurrentModule, available(50000), momentum(50000));
        } finally {
            t.close();
        }
    }

    @Test
    public void collidingBeams() throws Exception {
        // Mode 2 collides the beams: 150 MeV each gives 300 MeV available and no net momentum.
        TestHost t = run(2, null, 150.0);
        try {
            assertProducts((CAnnihilation) t.refs.cCurrentModule, 300, 0);
        } finally {
            t.close();
        }
    }

    @Test
    public void optionChoosesCollidingBeams() throws Exception {
        // Mode 3 needs the colliding option pressed before the run; 1000 MeV then gives 2000 MeV
        // available.
        TestHost t = run(3, "colliding", 1000.0);
        try {
            assertProducts((CAnnihilation) t.refs.cCurrentModule, 2000, 0);
        } finally {
            t.close();
        }
    }

    @Test
    public void boostIntoTheRestFrameAndBack() {
        double dE = 2000, dP = momentum(dE, CKaon.MASS);
        // β = p/E is the kaon's own speed, so γ = E/m, and E' = γ(E − βp) = (E² − p²)/m = m, while
        // p' = γ(p − βE) = 0. The inverse boost must return the original E and p.
        C4Vector fvRest = new C4Vector(dE, new CVector(dP, 0, 0)).lorentzTransToPrime(dP / dE);
        assertEquals(CKaon.MASS, fvRest.getA0(), 1e-9);
        assertEquals(0, fvRest.getA1(), 1e-9);
        C4Vector fvBack = fvRest.lorentzTransFromPrime(dP / dE);
        assertEquals(dE, fvBack.getA0(), 1e-9);
        assertEquals(dP, fvBack.getA1(), 1e-9);
    }

    @Test
    public void availableEnergyDecidesTheHeaviestProduct() throws Exception {
        // {option, positron energy, heaviest product}. Colliding beams make 2E available; a positron
        // on an electron at rest sqrt(2m² + 2mE): 209.6 MeV at 43000 MeV, 212.1 MeV at 44000 MeV.
        Object[][] cases = {{"colliding", 100.0, CElectron.class}, {"colliding", 110.0, CMuon.class},
            {"colliding", 130.0, CMuon.class}, {"colliding", 140.0, CPion.class},
            {"colliding", 490.0, CPion.class}, {"colliding", 500.0, CKaon.class},
            {"colliding", 930.0, CKaon.class}, {"colliding", 940.0, CProton.class},
            {"stationary", 43000.0, CElectron.class}, {"stationary", 44000.0, CMuon.class}};
        // The kinds are ordered by mass, so the expected set is every kind up to the case's
        // heaviest. For example, colliding at 140 MeV gives 280 MeV, so electron, muon and pion
        // are expected.
        List<Class<?>> kinds = Arrays.asList(CElectron.class, CMuon.class, CPion.class, CKaon.class, CProton.class);
        TestHost t = new TestHost(1, 3);
        try {
            CAnnihilation m = (CAnnihilation) t.refs.cCurrentModule;
            for (Object[] c : cases) {
                t.press((String) c[0]);
                SwingUtilities.invokeAndWait(() -> t.refs.cLayoutManager.setValue("energySlider", c[1]));
                // The product kind is random: many runs, stepped here without the timer, show every
                // kind allowed.
                Set<Class<?>> seen = new HashSet<>();
                for (int i = 0; i < 150; i++) {
                    m.startSim(false);
                    // Each run is stepped until checkBoundPos(2.6) turns false, capped at 100000
                    // steps so a run that never leaves still ends.
                    for (int j = 0; j < 100000 && m.checkBoundPos(2.6); j++) {
                        m.sim0();
                    }
                    // Only the first product's class is recorded; assertProducts elsewhere checks
                    // that both products share it.
                    seen.add(m.particleList.get(0).getClass());
                }
                // A kind heavier than allowed, or an allowed kind never drawn in 150 runs, fails
                // the case named in the message.
                assertEquals(c[0] + " " + c[1], new HashSet<>(kinds.subList(0, kinds.indexOf(c[2]) + 1)), seen);
            }
        } finally {
            t.close();
        }
    }

    /**
     * Starts the module in that mode, chooses the option (when given) and energy, fires a run.
     */
    private static TestHost run(int iMode, String sOption, double dEnergy) throws Exception {
        TestHost t = new TestHost(1, iMode);
        try {
            if (sOption != null) {
                t.press(sOption);
            }
            SwingUtilities.invokeAndWait(() -> t.refs.cLayoutManager.setValue("energySlider", dEnergy));
            t.fire();
            return t;
        } catch (Throwable e) {
            t.close();
            throw e;
        }
    }

    /**
     * The two products are one kind of opposite charges, each no heavier than half the available
     * energy; their velocities (lab momenta) sum to the incident momentum dPx along x; the positive
     * product's angle is drawn from +x and shown above 10°.
     */
    private static void assertProducts(CAnnihilation m, double dAvailable, double dPx) {
        // Index 0 holds the negative product and index 1 the positive one, which the module also
        // keeps as cParticlePlus.
        CParticle cNeg = (CParticle) m.particleList.get(0), cPlus = (CParticle) m.particleList.get(1);
        assertSame(cPlus, m.cParticlePlus);
        assertSame(cNeg.getClass(), cPlus.getClass());
        assertTrue(cNeg.getCharge() < 0 && cPlus.getCharge() > 0);
        // The two products share the available energy equally in the rest frame, so each mass can
        // be at most half of it.
        assertTrue(cPlus.getName() + " from " + dAvailable, cPlus.getMass() <= dAvailable / 2);
        CVector vSum = cPlus.getVelocity().add(cNeg.getVelocity());
        // The tolerance scales with the energies involved: 1e-6 of (dPx + dAvailable).
        assertEquals(dPx, vSum.getX(), 1e-6 * (dPx + dAvailable));
        assertEquals(0, vSum.getY(), 1e-6 * (dPx + dAvailable));
        double dDeg = degrees(cPlus.getVelocity());
        assertEquals(dDeg, m.cAnglePlus.getDegAngle(), 1e-6);
        // The angle marker follows the positive product, but it is shown only above 10°.
        assertEquals(dDeg > 10, m.cAnglePlus.isVisible());
    }

    private static double available(double dE) {
        // This is the invariant mass of a positron of energy dE hitting an electron at rest: √((E
        // + m)² − p²) = √(2m² + 2mE).
        return Math.sqrt(2 * M * M + 2 * M * dE);
    }

    private static double momentum(double dE) {
        return momentum(dE, M);
    }

    private static double momentum(double dE, double dMass) {
        return Math.sqrt(dE * dE - dMass * dMass);
    }

    private static double degrees(CVector v) {
        // acos of x/|v| gives the angle from +x in 0..180°, whatever the sign of y.
        return Math.toDegrees(Math.acos(v.getX() / v.getMagnitude()));
    }
}
