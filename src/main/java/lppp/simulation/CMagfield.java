package lppp.simulation;

import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.main.ILPPPConstants;
import lppp.simulation.objects.CElectron;
import lppp.simulation.objects.CKaon;
import lppp.simulation.objects.CMuon;
import lppp.simulation.objects.CNotch;
import lppp.simulation.objects.CPath;
import lppp.simulation.objects.CPion;
import lppp.simulation.objects.CPointParticle;
import lppp.simulation.objects.CProton;
import lppp.simulation.utils.CFormattedNumber;
import lppp.simulation.utils.CMaths;
import lppp.simulation.utils.CPhysics;
import lppp.simulation.utils.CVector;

/**
 * A charged particle bent by a magnetic field along z. It leaves the origin in a random direction
 * and the run ends when it reaches the detector or has turned a full circle. Positions are in m,
 * velocities in m/s, energies in MeV and the field in T.
 */
public class CMagfield extends CSim {

	private CPointParticle cParticle;
	/**
	 * The total energy of the particle in MeV.
	 */
	private double dEnergy;
	/**
	 * The angle the particle's velocity has turned through this run.
	 */
	private double dTotalAngle = 0.0;
	private CVector vMagfield;

	public CMagfield(CLPPPReferences cLPPPReferences) {
		super(cLPPPReferences);
	}

	public void init() {
		dTotalAngle = 0.0;
	}

	protected void mode0() {
		// Pick a random field (whole tesla) and energy (whole GeV)
		vMagfield = new CVector(0.0, 0.0, Math.round(CMaths.randRange(1.0, 5.0)));
		dEnergy = Math.round(CMaths.randRange(1.0, 50.0)) * 1000.0;
		lLoopDelay = 6000;
		setupParticle();
	}

	protected void mode1() {
		Double dB = (Double) cLPPPReferences.cLayoutManager.getValue("magslider");
		vMagfield = new CVector(0.0, 0.0, dB.doubleValue());
		// The slider is in GeV; times 1000 gives MeV.
		dEnergy = ((Double) cLPPPReferences.cLayoutManager.getValue("energyslider")).doubleValue() * 1000.0;
		setupParticle();
	}

	/**
	 * Sends a particle of a random kind and sign from the origin and names it in a message.
	 */
	private void setupParticle() {
		// The time step is 1e-10 s, so a particle near c moves 3 cm a step.
		dtFactor = 1.0e10;
		dt = 1.0 / dtFactor;
		accelFactor = 5;
		// Leaves the first message up before the run starts.
		lStartDelay = MESSAGE_DELAY;
		int iCharge = (int) CMaths.randSign();
		CVector vOrigin = new CVector(0.0, 0.0, 0.0);
		String strKind;
		switch ((int) CMaths.randRange(0.0, 5.0)) {
			case 0:
				cParticle = new CElectron(iCharge, vOrigin, vOrigin);
				strKind = "electron";
				break;
			case 1:
				cParticle = new CMuon(iCharge, vOrigin, vOrigin);
				strKind = "muon";
				break;
			case 2:
				cParticle = new CPion(iCharge, vOrigin, vOrigin);
				strKind = "pion";
				break;
			case 3:
				cParticle = new CKaon(iCharge, vOrigin, vOrigin);
				strKind = "kaon";
				break;
			default:
				cParticle = new CProton(iCharge, vOrigin, vOrigin);
				strKind = "proton";
				break;
		}
		// Random direction in the XY plane, at the speed (in m/s) for this energy
		CVector vVel = new CVector(0.0, 1.0, 0.0).rotate2dXY(CMaths.randomAngle());
		cParticle.setVelocity(vVel.scalarFactor(
				CPhysics.getVelocityFromEnergyMass(dEnergy, cParticle.getMass()) * 2.99792458E08));
		CPath cPath = new CPath("magpath", cParticle, ILPPPConstants.SOLID);
		cParticle.registerPath(cPath);
		cLPPPReferences.cGraphicsDisplay.addGraphicsComponent(cPath);
		cLPPPReferences.cGraphicsDisplay.addGraphicsComponent(cParticle, 1);
		particleList.add(cParticle);
		CFormattedNumber fnEnergy = new CFormattedNumber(dEnergy, "eV", 6);
		CFormattedNumber fnField = new CFormattedNumber(vMagfield.getMagnitude(), "T");
		fireEvent(new EEvent(this, null, 0, 11, cParticle,
				"A " + (iCharge > 0 ? "positive " : "negative ") + strKind + " of energy "
				+ fnEnergy.getFormattedNumber() + " in a magnetic field of "
				+ fnField.getFormattedNumber()));
	}

	protected void sim0() {
		if (detectParticle(cParticle, dt)) {
			// The last step takes the track to the ring
			cParticle.updateParticle(dt);
			cLPPPReferences.cGraphicsDisplay.addGraphicsComponent(
					new CNotch(cParticle, getDetectorRadius()), 1);
			finishRun();
		} else if (dTotalAngle >= 2.0 * Math.PI) {
			finishRun();
		} else {
			CVector vOldVel = new CVector(cParticle.getVelocity());
			// The field does no work: the step turns the velocity and keeps its speed.
			CVector vNewVel = vOldVel.add(CPhysics.getAccelMagField(cParticle, vMagfield).scalarFactor(dt));
			vNewVel = vNewVel.getDirection().scalarFactor(vOldVel.getMagnitude());
			cParticle.setVelocity(vNewVel);
			cParticle.updateParticle(dt);
			// The angle between the old and the new velocity
			dTotalAngle += Math.abs(Math.atan2(vOldVel.crossProduct(vNewVel).getZ(),
					vOldVel.dotProduct(vNewVel)));
		}
	}

	protected void sim1() {
		sim0();
	}

	/**
	 * Stops the run and gives the radius of curvature.
	 */
	private void finishRun() {
		stopAnimation();
		CFormattedNumber fnRadius = new CFormattedNumber(
				Math.abs(CPhysics.getRadiusFromMagField(cParticle, vMagfield)), "m");
		fireEvent(new EEvent(this, null, 0, 11, cParticle,
				"Radius of curvature: " + fnRadius.getFormattedNumber()));
	}
}
