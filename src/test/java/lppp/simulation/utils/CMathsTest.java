/*
 * Checks that CFormattedNumber and CMaths keep a decimal point under a German default locale. Also
 * checks the exponent and mantissa of 1000, and the radius of the circle through three points,
 * which is infinite when they lie on a line.
 */
package lppp.simulation.utils;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.util.Locale;

import org.junit.Test;

public class CMathsTest {

    @Test
    public void numbersKeepTheirDecimalsInACommaLocale() {
        // The default locale is restored in finally, so other tests run in their usual locale.
        Locale lDefault = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("3.14kg", new CFormattedNumber(3.14159, "kg").getFormattedNumber());
            // Rounds to three decimals: 1.23456 becomes 1.235.
            assertEquals(1.235, CMaths.formatDouble(1.23456), 0.0);
        } finally {
            Locale.setDefault(lDefault);
        }
    }

    @Test
    public void exponentOfAPowerOfTen() {
        assertEquals(3, CMaths.getExponent(1000));
        assertEquals(1.0, CMaths.getMantissa(1000), 1e-12);
    }

    @Test
    public void radiusOfThreeClickedPoints() {
        // Three points on the circle of radius 10 around the origin.
        Object[] arrCircle = {new Point(-10, 0), new Point(0, 10), new Point(10, 0)};
        assertEquals(10.0, CMaths.getRadius(arrCircle), 1e-9);
        // Collinear points on y = 5 have no finite circle through them.
        Object[] arrLine = {new Point(0, 5), new Point(3, 5), new Point(7, 5)};
        assertEquals(Double.POSITIVE_INFINITY, CMaths.getRadius(arrLine), 0.0);
    }
}
