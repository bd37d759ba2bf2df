package lppp.simulation.utils;

import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

import lppp.display.formula.base.ISymbols;

/**
 *
 * Contains simple functions that model various mathematical problems/solutions.
 * The functions in this class can be used<CODE>new CMaths.function</CODE> or can always be
 * instatiated and a new <CODE>CMaths()</CODE> created.
 * 
 */
public class CMaths implements ISymbols {

    private static Random random = new Random();

    public CMaths() {
    }

    /**
     * Shifts an array at Position given by iPosition
     *
     * @returns newly shifted array
     */
    public static int[] arrayShift(int[] iArray, int iPosition) {
        // Moves each entry from iPosition on one place up; the last entry drops off.
        System.arraycopy(iArray, iPosition, iArray, iPosition + 1, iArray.length - iPosition - 1);
        return iArray;
    }

    /**
     * Finds the log (baseBase x)
     * @param dValue The number to find the log of
     * @param dBase the base of the log
     * @return the log(base x) of the parsed in data
     */
    public static double log(double dValue, double dBase) {
        // The result is meaningful only for positive dValue and a positive base other than 1. A
        // base of 1 divides by zero.
        return Math.log(dValue) / Math.log(dBase);
    }
    
    public static Double formatDouble(Double dNumber){        
        DecimalFormat f = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Rounds to three decimal places by formatting and parsing again, with a '.' separator
        // whatever the default locale.
        return new Double(f.format(dNumber.doubleValue()));
    }

    /**
     * Gets the log part of the scientific notational number
     * @param dNumber
     */
    public static int getExponent(double dNumber) {
        // Zero would give log of 0, which is negative infinity, so it returns 0 instead.
        if (dNumber == 0) {
            return 0;
        }
        //Get the modulous number
        dNumber = Math.abs(dNumber);
        //Get the exponent, this needs o be casted to an int as it will may not
        //be an int.
        return (int) (Math.floor(Math.log10(dNumber)));
    }

    /**
     * Gets the mantissa part of the scientific notational number
     */
    public static double getMantissa(double number) {
        //Get the exponent
        double dExponent = getExponent(number);
        //Dividing the number by 10^exponent to yeield the mantissa
        double dMantissa = number / Math.pow(10, dExponent);
        //Return the mantissa
        return dMantissa;
    }

    public static double sum(double[] arrData) {
        double doubSum = 0.0;
        for (int i = 0; arrData.length > i; i++) {
            //Add to the sum
            doubSum += arrData[i];
        }
        //Retun the sum
        return doubSum;
    }

    /**
     * Perfoms simple multiplication of two arrays
     */
    public static double[] arrayMultiply(double[] arrData1, double[] arrData2) {
        //Check out sizes are the same
        if (arrData1.length != arrData2.length) {
            // On mismatched lengths it returns an empty array rather than throwing, so callers see
            // length 0.
            System.err.print("Arrays not equal");
            return new double[0];
        } //Arrays are same size, perform multiplication
        else {
            //Create new array to container the result
            double[] arrData = new double[arrData1.length];
            //Loop through arrays and perform multiply foreach
            for (int i = 0; i < arrData1.length; i++) {
                //Set the current index to be the result
                arrData[i] = arrData1[i] * arrData2[i];
            }
            //Return the resulting array
            return arrData;
        }
    }

    /**
     * Returns the modulous of a double
     *
     * @param d
     * @return modulous of d
     */
    public static double modulous(double d) {
        // This equals the absolute value of d.
        return Math.sqrt(Math.pow(d, 2));

    }

    /**
     * Returns random double value between the two passed in values.
     *
     * @param max - The maximum
     * @param min The minimum
     * @return A double representation of the randomly generated number
     * @see Random
     */
    public static double randRange(double min, double max) {

        double rand = random.nextDouble();
        double range = (max - min);
        double randValue = range * rand;
        // nextDouble() is in [0, 1), so the result lies in [min, max).
        return min + randValue;
    }

    /**
     * Returns a random angle between -PI and PI
     * 
     */
    public static double randomAngle() {

        // The result lies strictly between -PI and PI. Zero can come out with either sign.
        return randRange(0, Math.PI) * randSign();
    }

    /**
     * Returns a random SIGN ie either -1 or 1
     *
     */
    public static double randSign() {
        boolean bool = random.nextBoolean();
        double sign;
        if (bool) {
            sign = 1;
        } else {
            sign = -1;
        }
        return sign;
    }

    /**
     * Rounds the passed in double to the number of parsed in decimal places.
     * This double point to double point rounding must be performed through use
     * of DecimalFormat. A User generated method could be used to complete this
     * function but this would comprimise the accuracy with which the program ran.
     *
     * @see Double.parseDouble(), DecimalFormat() - for more details on format usage.
     */
    public static double round(double startValue, int iPlaces) {
        //Form the pattern required to make the decimal itrusion.
        String sPattern = "#0.";
        // Example: 2 places gives "#0.##", which means at least one integer digit and up to two
        // fraction digits, with trailing zeros dropped. DecimalFormat rounds half-even by default.
        for (int i = 0; i < iPlaces; i++) {
            sPattern += "#";
        }

        DecimalFormat dF = new DecimalFormat(sPattern);
        try {
            //Return the value as a string inside a double, read back with the same format, so a
            //locale's decimal separator and an infinite value read back as they were
            return dF.parse(dF.format(startValue)).doubleValue();
        } catch (Exception e) {
            // If the formatted text cannot be parsed, it retries with the value rounded to a
            // whole number.
            return Double.parseDouble(dF.format(Math.round(startValue)));
        }
    }

    public static double truncate(double startValue, int places) {
        double modifier = Math.pow(10.0, places);
        // The int cast truncates toward zero and clamps at the int range. Example: 3.14159 with 2
        // places gives 314.159, then 314, then 3.14. -2.567 gives -2.56.
        return (int) (startValue * modifier) / modifier;
    }

    /**
     * Returns the average value of a given array
     */
    public static double average(double[] arrData) {
        double doubSum = sum(arrData);
        // An empty array gives 0/0, which is NaN.
        return doubSum / arrData.length;
    }

    /**
     * Returns the standard deviation of the passed in array
     */
    public static double standardDeviation(double[] arrData) {
        //Get the average
        double doubAverage = average(arrData);
        //Get the length
        double doubLength = arrData.length;
        //Declare sum
        double doubSumXMinusXBar = 0;
        //Loop through summing the data within
        for (int i = 0; i < doubLength; i++) {
            //We are looking for (x-xBAR)^2, work through brackets first
            doubSumXMinusXBar += Math.pow((arrData[i] - doubAverage), 2);
        }


        //Sqrt the total
        return Math.sqrt(doubSumXMinusXBar / doubLength);
    }

    /**
     * Calculates the radius of curvature of three points to form the line on the
     * path.
     *
     * @param p1
     * @param p2
     * @param p3
     * @return A double containing the paths radius
     */
    public static double getRadius(CVector p1, CVector p2, CVector p3) {

        // The centre of the circle through three points is found from the perpendicular bisectors
        // of chords p1-p2 and p2-p3, which have slopes ma and mb.
        double ma = 0.0;
        double mb = 0.0;
        CVector centre = new CVector();




        boolean result = true;

        // A vertical chord has no finite slope. These swaps reorder the points to avoid one.
        if (p1.getX() == p2.getX() || p1.getY() == p2.getY()) {
            CVector.swap(p1, p3);
        }
        if (p2.getX() == p3.getX()) {
            CVector.swap(p1, p2);
        }
        if (p1.getX() != p2.getX()) {
            ma = (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
        } else {
            result = false;
        }
        if (p2.getX() != p3.getX()) {
            mb = (p3.getY() - p2.getY()) / (p3.getX() - p2.getX());
        } else {
            result = false;
        }
        if (ma == 0.0 && mb == 0.0) {
            result = false;
        }
        // Equal slopes mean the points are collinear, so no circle exists.
        if (ma == mb) {
            result = false;
        }
        if (result) {
            // Example: (-1,0), (0,1), (1,0) give ma 1 and mb -1. The centre is (0,0) and the
            // radius is 1.
            double x = (ma * mb * (p1.getY() - p3.getY())
                    + mb * (p1.getX() + p2.getX())
                    - ma * (p2.getX() + p3.getX())) / (2 * (mb - ma));
            double y;
            // The perpendicular of a zero slope is vertical, so the other chord's bisector is used
            // instead.
            if (ma != 0.0) {
                y = -(x - (p1.getX() + p2.getX()) / 2) / ma
                        + (p1.getY() + p2.getY()) / 2;
            } else {
                y = -(x - (p2.getX() + p3.getX()) / 2) / mb
                        + (p2.getY() + p3.getY()) / 2;
            }
            centre.setXYZ(x, y, 0);
        }
        // When no circle was found, the points lie on a straight line: an infinite radius.
        if (!result) {
            return Double.POSITIVE_INFINITY;
        }
        return centre.subtract(p1).getMagnitude();
    }

    /**
     * Returns the radius from this array data, saves u sorting it out myself
     *
     *
     * @param radPoints
     */
    public static double getRadius(Object[] radPoints) {

        // Needs at least three Point2D entries. Only the first three are used, with the same
        // method as above.
        double ma = 0.0;
        double mb = 0.0;
        CVector centre = new CVector();




        boolean result = true;

        CVector p1 = new CVector((Point2D) radPoints[0]);
        CVector p2 = new CVector((Point2D) radPoints[1]);
        CVector p3 = new CVector((Point2D) radPoints[2]);

        if (p1.getX() == p2.getX() || p1.getY() == p2.getY()) {
            CVector.swap(p1, p3);
        }
        if (p2.getX() == p3.getX()) {
            CVector.swap(p1, p2);
        }
        if (p1.getX() != p2.getX()) {
            ma = (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
        } else {
            result = false;
        }
        if (p2.getX() != p3.getX()) {
            mb = (p3.getY() - p2.getY()) / (p3.getX() - p2.getX());
        } else {
            result = false;
        }
        if (ma == 0.0 && mb == 0.0) {
            result = false;
        }
        if (ma == mb) {
            result = false;
        }
        if (result) {
            double x = (ma * mb * (p1.getY() - p3.getY())
                    + mb * (p1.getX() + p2.getX())
                    - ma * (p2.getX() + p3.getX())) / (2 * (mb - ma));
            double y;
            if (ma != 0.0) {
                y = -(x - (p1.getX() + p2.getX()) / 2) / ma
                        + (p1.getY() + p2.getY()) / 2;
            } else {
                y = -(x - (p2.getX() + p3.getX()) / 2) / mb
                        + (p2.getY() + p3.getY()) / 2;
            }
            centre.setXYZ(x, y, 0);
        }
        if (!result) {
            return Double.POSITIVE_INFINITY;
        }
        return centre.subtract(p1).getMagnitude();
    }

    /**
     *
     *
     * @param booBool the boolean input
     * @return 1 if the input was true, 0 otherwise
     */
    public static double booleanToDouble(boolean booBool) {
        if (booBool) {
            return 1.0;
        }
        return 0.0;
    }

    public static boolean doubleToBoolean(double douBool) {
        // Only strictly positive values give true. Zero, negative values and NaN give false.
        if (douBool > 0) {
            return true;
        }
        return false;
    }

    public static double checkMeasurementAccuracy(double dMeasured, double dActual, double dThreshold) {

        // This is the percentage error relative to dActual. Example: measured 10.5 against actual
        // 10 gives 5. It returns -1 when the error is within dThreshold. dActual must not be zero.
        double dError = (Math.abs(dMeasured - dActual) / dActual) * 100.0;
        if (dError <= dThreshold) {
            return -1;
        } else {
            return dError;
        }
    }
}
