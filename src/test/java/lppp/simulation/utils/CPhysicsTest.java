package lppp.simulation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

import lppp.simulation.objects.CBall;

public class CPhysicsTest {

    @Test
    public void collisionsAreFoundWhateverTheHeadingAndWhicheverBallMoves() {
        // Heading along -x at a ball just below the line: the two angles lie either side of ±π.
        CBall cBlue = new CBall("blue", new CVector(1, 0.05, 0), new CVector(-10, 0, 0), 1, 0.1, Color.BLUE);
        CBall cRed = new CBall("red", new CVector(), new CVector(), 1, 0.1, Color.RED);
        assertTrue(CPhysics.collide(cBlue, cRed, 0.1));
        // The struck ball leaves along the line of centres at contact.
        CVector vCentres = cRed.getPosition().subtract(cBlue.getPosition());
        assertEquals(vCentres.angle(), cRed.getVelocity().angle(), 1e-9);
        assertEquals(10.0, cBlue.getMomentum().add(cRed.getMomentum()).getMagnitude(), 1e-9);

        // Only the second ball moves, toward the first.
        cBlue = new CBall("blue", new CVector(), new CVector(), 1, 0.1, Color.BLUE);
        cRed = new CBall("red", new CVector(0.05, 1, 0), new CVector(0, -10, 0), 1, 0.1, Color.RED);
        assertTrue(CPhysics.collide(cBlue, cRed, 0.1));
        vCentres = cBlue.getPosition().subtract(cRed.getPosition());
        assertEquals(vCentres.angle(), cBlue.getVelocity().angle(), 1e-9);
    }
}
