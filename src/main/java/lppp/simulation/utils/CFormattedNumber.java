package lppp.simulation.utils;

/*
 * TODO complete ability to specify # of S.Figs
 */
public class CFormattedNumber {

    /**
     * The number to be displayed
     */
    private double dNumber = 0.0;
    /**
     * The unit string appended to the number
     */
    private String sUnitString = "";
    /**
     * The magnitude value e.g. -15
     */
    private int iUnitValue = 0;
    /**
     * The decimal place accuracy
     */
    private int iDecimalPlaces = 2;
    /**
     * The number of significant figures
     */
    private int iSigFigures = -1;
    /**
     * Keeps the given magnitude instead of rescaling the number
     */
    private boolean bForcedUnits = false;
    /**
     * Shows the units
     */
    private boolean bVisibleUnits = true;
    private final String MU = "\u03bc";

    /**
     * iSigFigures is stored but not used when formatting.
     */
    public CFormattedNumber() {
    }

    public CFormattedNumber(String sUnits) {
        sUnitString = sUnits;
    }

    public CFormattedNumber(double dNumber) {
        this.dNumber = dNumber;
    }

    public CFormattedNumber(double dNumber, String sUnits) {
        this(dNumber);
        sUnitString = sUnits;
    }

    public CFormattedNumber(String sUnits, int iUnitVal) {
        sUnitString = sUnits;
        iUnitValue = iUnitVal;
    }

    public CFormattedNumber(double dNumber, String sUnits, boolean bForced) {
        this(dNumber);
        sUnitString = sUnits;
        bForcedUnits = bForced;
    }

    public CFormattedNumber(double dNumber, String sUnits, int iUnitVal) {
        this(dNumber, sUnits);
        iUnitValue = iUnitVal;
    }

    public CFormattedNumber(double dNumber, String sUnits, int iUnitVal, boolean bForced) {
        this(dNumber, sUnits);
        iUnitValue = iUnitVal;
        bForcedUnits = bForced;
    }

    public CFormattedNumber(double dNumber, String sUnits, int iUnitVal, int iDecPlace) {
        this(dNumber, sUnits, iUnitVal);
        iDecimalPlaces = iDecPlace;
    }

    /**
     * returns the formatted number
     * 
     */
    public String getFormattedNumber() {

        //Temp copies
        int iUnits = iUnitValue;
        // With forced units the number is printed as given, with the suffix chosen by iUnitValue.
        double dNum = dNumber;

        //<code>bForced</code> set choose that no number formatting shall take place
        if (!bForcedUnits) {
            /*
             * Whilst the magnitude of the number is outside 1 <= |x| < 1000
             * (and the number is not 0), rescale it by factors of 1000.
             */
            while ((Math.abs(dNum) < 1 || Math.abs(dNum) >= 1000) && dNum != 0) {

                //Statement to deal with small numbers i.e. |x| <1
                if (Math.abs(dNum) < 1) {
                    //Reduce +3 down the units list
                    iUnits -= 3;
                    //Shift the decmal point 3 places to the right
                    dNum *= 1000;
                } else {
                    //Increase +3 up the units list
                    iUnits += 3;
                    //Shift the decimal point 3 places to the left
                    dNum /= 1000;
                }
            }
            // A value that rounds up to 1000, such as 999.999 to two places, takes the next prefix.
            if (Math.abs(CMaths.round(dNum, iDecimalPlaces)) >= 1000) {
                iUnits += 3;
                dNum /= 1000;
            }
        }


        String sExtension = "";
        /*
         * Here must deal with units
         */
        switch (iUnits) {
            case -15:

                sExtension = "f";
                break;

            case -12:
                sExtension = "p";
                break;

            case -9:
                sExtension = "n";
                break;

            case -6:
                sExtension = MU;
                break;

            case -3:
                sExtension = "m";
                break;

                //Case 0 leave blank
            case 0:
                break;
            case 3:
                sExtension = "k";
                break;
            case 6:
                sExtension = "M";
                break;
            case 9:
                sExtension = "G";
                break;
            case 12:
                sExtension = "T";
                break;
            case 15:
                sExtension = "P";
                break;

            // This is reached when the magnitude is outside -15..15, or when a starting iUnitValue
            // that is not a multiple of 3 keeps every step off the table. Example: -18 gives
            // "e-18".
            default:
                sExtension = "e" + iUnits;
        }

        //after the numbers corrected using the above rules, round them off and return the value.
        String sNumber = String.valueOf(CMaths.round(dNum, iDecimalPlaces));

        // CMaths.round returns a double, so whole values print as "420.0". The ".0" is dropped
        // here.
        if (sNumber.endsWith(".0")) {
            sNumber = sNumber.substring(0, sNumber.length() - 2);
        }

        //Work out if the unit extension or unit string are visible
        if (bVisibleUnits) {
            //Return things together
            return sNumber + sExtension + sUnitString;
        } else {
            //Shopw just the number
            return sNumber;
        }
    }

    public boolean isForcedUnits() {
        return bForcedUnits;
    }

    public void setForcedUnits(boolean forcedUnits) {
        this.bForcedUnits = forcedUnits;
    }

    public boolean isUnitsVisible() {
        return bVisibleUnits;
    }

    public void setUnitsVisible(boolean visibleUnits) {
        this.bVisibleUnits = visibleUnits;
    }

    public double getNumber() {
        return dNumber;
    }

    public void setNumber(double number) {
        this.dNumber = number;
    }

    public int getDecimalPlaces() {
        return iDecimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.iDecimalPlaces = decimalPlaces;
    }

    /**
     * This methods is the holder for set/getSigFigures - the plan is to impliment
     *
     * set/getDecimalPlaces as a sigFigure.
     */
    public int getSigFigures() {
        return iSigFigures;
    }

    public void setSigFigures(int sigFigures) {
        this.iSigFigures = sigFigures;
    }

    public int getUnitsValue() {
        return iUnitValue;
    }

    public void setUnitsValue(int unitValue) {
        this.iUnitValue = unitValue;
    }

    public String getUnitsString() {
        return sUnitString;
    }

    public void setUnitsString(String unitString) {
        this.sUnitString = unitString;
    }
}
