/*
 * Checks that the magnetic field module bends its particle on the radius that the field and energy
 * require, both in the demo and with values set through the sliders. assertTrack compares that
 * radius three ways: with r = p/(c·B) from the energy, with a circle through three points of the
 * drawn path, and with the radius printed in the end message.
 */
package lppp.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.Test;

import lppp.main.EEvent;
import lppp.main.TestHost;
import lppp.simulation.objects.CParticle;
import lppp.simulation.objects.CPath;
import lppp.simulation.utils.CPhysics;
import lppp.simulation.utils.CVector;

public class CMagfieldTest {

    @Test
    public void demoNamesTheParticleBendsItAndLoops() throws Exception {
        TestHost t = new TestHost(2, 0);
        try {
            t.await(EEvent.RUN_ENDED, 15);
            // The next event is set up after the loop delay and named before it starts.
            String s = t.awaitMessage("magnetic field of", 10);
            CParticle p = (CParticle) t.refs.cCurrentModule.particleList.get(0);
            // Dropping a trailing number, with an optional minus sign, leaves the kind as the
            // message names it.
            String sKind = p.getName().replaceAll("-?\\d+$", "");
            assertTrue(s, s.contains((p.getCharge() > 0 ? "positive " : "negative ") + sKind + " of energy"));
            // The message gives the energy in GeV and the field in T; the energy is multiplied by
            // 1000 to get MeV for assertTrack.
            Matcher m = Pattern.compile("energy ([0-9.]+)GeV in a magnetic field of ([0-9.]+)T").matcher(s);
            assertTrue(s, m.find());
            // The named event has to run to its end before its track can be checked.
            t.await(EEvent.RUN_STARTED, 5);
            t.await(EEvent.RUN_ENDED, 10);
            assertTrack(t, Double.parseDouble(m.group(2)), Double.parseDouble(m.group(1)) * 1000);
        } finally {
            t.close();
        }
    }

    @Test
    public void optionsSetFieldAndEnergy() throws Exception {
        TestHost t = new TestHost(2, 1);
        try {
            SwingUtilities.invokeAndWait(() -> {
                t.refs.cLayoutManager.setValue("magslider", 5.0);
                // The energy slider is in GeV, so 2.0 here is checked as 2000 MeV.
                t.refs.cLayoutManager.setValue("energyslider", 2.0);
            });
            t.fire();
            assertTrack(t, 5.0, 2000.0);
        } finally {
            t.close();
        }
    }

    /**
     * The finished run's drawn track and end message give the radius of the field and energy (MeV).
     */
    private static void assertTrack(TestHost t, double dB, double dEnergy) throws Exception {
        CParticle p = (CParticle) t.refs.cCurrentModule.particleList.get(0);
        // The absolute value is taken so that a radius returned with a sign compares with the
        // unsigned radii below.
        double dRadius = Math.abs(CPhysics.getRadiusFromMagField(p, new CVector(0, 0, dB)));
        // A momentum of p MeV/c bends with r = p / (c·B) m: the particle has the chosen energy.
        double dP = Math.sqrt(dEnergy * dEnergy - p.getMass() * p.getMass());
        // With c as 299.792458, p in MeV/c over c·B gives metres. For example, p ≈ 2000 MeV/c in 5
        // T gives r ≈ 2000 / 1499 ≈ 1.33 m.
        assertEquals(dP / (299.792458 * dB), dRadius, 1e-3 * dRadius);
        // The circle through three points of the drawn track (pixels, then m).
        List<?> points = ((CPath) t.component("magpath")).getAryPoints();
        int n = points.size();
        Point2D a = (Point2D) points.get(0), b = (Point2D) points.get(n / 3), c = (Point2D) points.get(2 * n / 3);
        // The cross product is twice the signed area of the triangle, so the circumradius
        // abc/(4·area) becomes abc/(2|cross|). Points a third of the path apart keep the triangle
        // from being thin.
        double dCross = (b.getX() - a.getX()) * (c.getY() - a.getY()) - (b.getY() - a.getY()) * (c.getX() - a.getX());
        double dDrawn = a.distance(b) * b.distance(c) * c.distance(a) / (2 * Math.abs(dCross));
        // Dividing by the scale unit turns pixels into metres; 1% absorbs pixel rounding along the
        // path.
        assertEquals(dRadius, dDrawn / t.refs.cGraphicsDisplay.getScaleUnit(), 0.01 * dRadius);
        String s = t.awaitMessage("Radius of curvature", 3);
        // The radius is printed in m or mm, so "12.3mm" reads as 0.0123 m.
        Matcher m = Pattern.compile("curvature: ([0-9.]+)(m?)m").matcher(s);
        assertTrue(s, m.find());
        assertEquals(dRadius, Double.parseDouble(m.group(1)) / (m.group(2).isEmpty() ? 1 : 1000), 0.01 * dRadius);
    }
}
