package lppp.simulation.utils;

import lppp.display.formula.base.ISymbols;
import lppp.simulation.objects.CPion;

/**
 * Title:        Particle Physics Simulator
 * Description:    Represents the results of one run of the simulation.
 * Is used to store data and can compare the results against a theoretical result when
 * we find the rest mass et c.
 */
public class CResultSet implements IPhysicalConstants, ISymbols{

	// These are the current values that should be used for calculating the rest
	// mass and the total energy of the system.
	private double dB;	// What is the strength of the field used
	private double dE;	// What was the energy of the incident particle
	private double dL;	// What was the distance from the start of the Kaon trail to the Left middle of the two pions
	private double dR1;	// What is the radius of the Left particle?
	private double dR2;	// What is the radius of the Right particle?
	private double dIA;	// What is the included angle measured in radians

	private double dM;	// The calculated rest mass

	private double dLT;	// The calculated lifetime

	// Flag to indicate that all fields of this set have a value
	private boolean bValidSet;

	// A default constructor, sets all values to zero.
	public CResultSet() {

		dB = 0;
		dE = 0;
		dL = 0;
		dR1 = 0;
		dR2 = 0;
		dIA = 0;
		dM = 0;
		dLT = 0;

		// This should be used if the user is going to enter the details manually
		bValidSet = false;
	}

	// The copy constructor
	public CResultSet(CResultSet cResultSet) {

		// Get the values from the passed in set
		dB = cResultSet.getB();
		dE = cResultSet.getE();
		dL = cResultSet.getL();
		dR1 = cResultSet.getR1();
		dR2 = cResultSet.getR2();
		dIA = cResultSet.getIA();

		// validateSet below recomputes dM and dLT when all inputs are non-zero, so the copied
		// values survive only in an invalid set.
		dM = cResultSet.getM();
		dLT = cResultSet.getLT();

		// Check if the set is valid
		bValidSet = validateSet();
	}

	// A general constructor that takes in the value for each parameter
	// In this case it looks at them all and if they are valid then it will set
	// the current set to be valid and then continue to calculate the rest mass and the lifetime
	// If any of these fields are zero then a validation failed
	public CResultSet(double dB, double dE, double dL, double dR1, double dR2, double dIA) {

		this.dB = dB;
		this.dE = dE;
		this.dL = dL;
		this.dR1 = dR1;
		this.dR2 = dR2;
		this.dIA = dIA;
		// dLT is not reset here; it keeps its default 0 unless validateSet computes it.
		dM = 0;

		bValidSet = validateSet();
	}

	// This method will check all the fiels in the set to identify whether any
	// are zero and if so will set the valid flag to false.
	// If none of the fields are zero then it will work out the rest mass and
	// lifetime of the Kaon and set these.
	public boolean validateSet() {

		// Only exact zeros fail; negative values and NaN pass. The setters never call this, so
		// after changing any input call validateSet again to refresh dM, dLT and the flag.
		if(dB == 0 || dE == 0 || dL == 0 || dR1 == 0 || dR2 == 0 || dIA == 0) {

			bValidSet = false;
			return false;
		} else {
			// All fields have a value so mark as valid and continue to calculate rest mass and life time
			bValidSet = true;

			// The rest mass must come first because calcLifeTime divides by dM.
			calcRestMass();
			calcLifeTime();
			return true;
		}
	}

	// This should convert the result set to a string.
	// It uses the newline character to split each element
	public String toString() {
		char newline = '\n';

		// dIA is stored in radians and shown in degrees.
		final String data =
		"Incident Energy: "+new CFormattedNumber(dE, "eV", 6).getFormattedNumber()+newline+
		"B Field Strength: "+new CFormattedNumber(dB, "T", true).getFormattedNumber()+newline+
		"Pion 1 Path Radius: "+new CFormattedNumber(dR1, "m", true).getFormattedNumber()+newline+
		"Pion 2 Path Radius: "+new CFormattedNumber(dR2, "m", true).getFormattedNumber()+newline+
		"Kaon Path Length: "+new CFormattedNumber(dL, "m", true).getFormattedNumber()+newline+
		"Included Angle: "+new CFormattedNumber(Math.toDegrees(dIA), "\u00b0", true).getFormattedNumber()+newline+
		"Kaon Rest Mass: "+new CFormattedNumber(dM, "eV/c\u00b2", 9, true).getFormattedNumber()+newline+
		"Kaon Life-time: "+new CFormattedNumber(dLT, "s").getFormattedNumber();

		return data;
	}

	// Calculate the rest mass of the kaon from the data in the set
	// This will only have accuracy to the correct magnitude (ish).
	// M = sqrt( 2(Pion rest mass)^2 - 2p1*p2 cos A + 2 E1*E2 )
	// where p is in GeV/c using E^2 = p^2 c^2 + m^2 c^4
	public void calcRestMass() {

		// Uses p = 0.3·B·R with B in tesla and R in metres. For example, B=1 and R=1 give 0.3.
		double p1 = 0.3*dB*dR1; // This will be in units of GeV/c
		double p2 = 0.3*dB*dR2;

		double E1 = Math.sqrt(p1*p1 + (CPion.MASS/1000*(CPion.MASS/1000)));
		double E2 = Math.sqrt(p2*p2 + (CPion.MASS/1000*(CPion.MASS/1000)));

		// This is the invariant mass of two daughters of equal mass: M² = 2m² + 2(E1·E2 -
		// p1·p2·cos A), in the same units as p, E1 and E2.
		dM = Math.sqrt(2*(CPion.MASS/1000*(CPion.MASS/1000)) - 2*p1*p2 * Math.cos(dIA) + 2*E1*E2 );
	}

	// Calculate the lifetime of the Kaon from the path length and its speed
	public void calcLifeTime() {

		// dE/1000/dM is used as gamma, so sqrt(gamma² - 1) is beta·gamma and dL/(beta·gamma·c) is
		// the proper lifetime. For example, gamma 2 and dL = 1 give 1/(1.732 × 2.998e8) ≈ 1.93e-9
		// s. A gamma below 1 gives NaN.
		dLT = dL / (Math.sqrt( Math.pow((dE/1000/dM),2)-1 )*2.99792458E08);
	}

	// Method to return the strength of the Magnetic field
	public double getB() {
		return dB;
	}
	// Method to set the strength of the Magnetic field
	public void setB(double db) {
		dB = db;
	}
	// Method to retun the energy of the partice in eV
	public double getE() {
		return dE;
	}
	// Method to set the incident energy of the particle
	public void setE(double de) {
		dE = de;
	}
	// Method to get the included angle
	public double getIA() {
		return dIA;
	}
	// Method to set the included angle
	public void setIA(double dia) {
		dIA = dia;
	}
	// Method to get the length between the two points
	public double getL() {
		return dL;
	}
	// Method to set the length 
	public void setL(double dl) {
		dL = dl;
	}
	// Method to get the radius of the first pions
	public double getR1() {
		return dR1;
	}
	// Method to set the radius of the first pions
	public void setR1(double dr1) {
		dR1 = dr1;
	}

	// Method to get the radius of the second pion
	public double getR2() {
		return dR2;
	}
	// Method to set the radius of the second pion
	public void setR2(double dr2) {
		dR2 = dr2;
	}

	// Method to get the rest mass
	public double getM() {

		return dM;
	}

	// Method to set the rest mass
	public void setM(double dm) {
		dM = dm;
	}

	// Method to get the valid set flag
	public boolean isValidSet() {
		return bValidSet;
	}

	// Method to return the lifetime
	public double getLT() {
		return dLT;
	}

	// Method to set the lifetime
	public void setLT(double dlt) {
		dLT = dlt;
	}
}
