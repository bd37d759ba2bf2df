package lppp.simulation;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.TimerTask;

import javax.swing.JButton;

import lppp.display.CExpDisplay;
import lppp.display.formula.base.CFormula;
import lppp.display.formula.base.ISymbols;
import lppp.layout.CMeanLTLayout;
import lppp.layout.base.CGradButton;
import lppp.layout.components.CFloatingPanel;
import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.main.ILPPPConstants;
import lppp.main.IListener;
import lppp.simulation.objects.CAngle;
import lppp.simulation.objects.CGhostParticle;
import lppp.simulation.objects.CJet;
import lppp.simulation.objects.CKaon;
import lppp.simulation.objects.CNotch;
import lppp.simulation.objects.CPath;
import lppp.simulation.objects.CPion;
import lppp.simulation.objects.CPointParticle;
import lppp.simulation.utils.C4Vector;
import lppp.simulation.utils.CFormattedNumber;
import lppp.simulation.utils.CMaths;
import lppp.simulation.utils.CPhysics;
import lppp.simulation.utils.CResultBin;
import lppp.simulation.utils.CResultSet;
import lppp.simulation.utils.CVector;

public class CMeanlt extends CSim
{
	private boolean bDecayed = false;
	private boolean bJetDone = false;
	
	private CAngle cIncAngle;
	private CJet cJet;
	private CKaon cKaon;
	private CGhostParticle cKaonGhostBall;
	private CExpDisplay cMeanLTDisplay;
	private CPath cPathPlus;
	private CPath cPathNeg;
	private CPath cPathKaon; 
	private CPion cPionPlus;
	private CPion cPionNeg;
	private CResultBin cResultBin; // store results
	CResultSet cResultSet;
	
	/**
	 * Both thresholds are percentages.
	 */
	private final double dAccThresholdLen = 20.0;
	private final double dAccThresholdRad = 5.0;
	double dActLength;
	double dActRadius0;
	double dActRadius1;
	private double dIncidentEnergy;
	private double dIncAngle;
	private double dLength;
	private double dTau; // tau in kaon rest frame 
	private double dKaonTauLab; // tau as kaon moves in lab frame
	/**
	 * Mean lifetimes in seconds.
	 */
	private double dKaonMeanTau = 8.9e-11;
	private double dPionMeanTau = 2.6e-8;
	private CVector vMagfield;
	
	public CMeanlt(CLPPPReferences cLPPPReferences)
	{
		super(cLPPPReferences);
		cMeanLTDisplay = (CExpDisplay)cLPPPReferences.cGraphicsDisplay;
		cMeanLTDisplay.paintFrame();
		cResultBin = new CResultBin();
	}
	
	private void doDecay()
	{
		// Rotate kaon's momentum so x-component along direction of motion
		double dAlpha = cKaon.getVelocity().angle();
		C4Vector fvPkaonLab =
			new C4Vector(cKaon.getFourMomenta().getA0(),
						 cKaon.getFourMomenta().get3Vector().rotate2dXY(-dAlpha));
		C4Vector fvPtotalLab = new C4Vector(fvPkaonLab);
		// The only momentum is the kaon's, so the centre-of-mass frame is the kaon rest frame, and
		// px/E is its speed as a fraction of c. The rotation above puts that momentum on x, so a
		// boost along x alone is enough.
		double dVcmsLab = fvPtotalLab.getA1() / dIncidentEnergy;
		C4Vector fvPkaonCMS = fvPkaonLab.lorentzTransToPrime(dVcmsLab);
		double dEavailable = fvPkaonCMS.getA0();
		// In the rest frame the available energy is the kaon mass; two equal-mass pions each take
		// half, back to back.
		double dE = dEavailable / 2.0;
		double dMass = CPion.MASS;
		CVector vKaonPos = new CVector(cKaon.getPosition());
		cKaonGhostBall = new CGhostParticle(vKaonPos);
		cMeanLTDisplay.removeGraphicsComponent(cKaon);
		cMeanLTDisplay.addGraphicsComponent(cKaonGhostBall,1);
		// Remove Kaon from particle list and add daughter pions
		particleList.clear();
		cPionPlus = new CPion(+1,vKaonPos,new CVector());
		cPionNeg = new CPion(-1,vKaonPos,new CVector());
		double dParticleMomentum = CPhysics.getMomentumFromEnergyMass(
				dE, dMass);
		// Pick angle for daughter - pick range to fit diagram
		double dTheta = CMaths.randomAngle();
		// Redraws until θ is neither within π/4 of zero nor above 3π/4; this ends only if
		// randomAngle can return a value outside those bands.
		while(Math.abs(dTheta) < Math.PI / 4.0 || dTheta > 3.0 * Math.PI / 4.0) {
			dTheta = CMaths.randomAngle();
		}
		// Other particle opposite to this one
		double dPhi = dTheta - Math.PI;
		C4Vector fvPposCMSnew =	new C4Vector(dE,
				new CVector(
						dParticleMomentum * Math.cos(dTheta),
						dParticleMomentum * Math.sin(dTheta),0.0));
		C4Vector fvPnegCMSnew =	new C4Vector(dE,
				new CVector(
						dParticleMomentum * Math.cos(dPhi),
						dParticleMomentum * Math.sin(dPhi),0.0));
		C4Vector fvPposLabnew = fvPposCMSnew.lorentzTransFromPrime(dVcmsLab);
		C4Vector fvPnegLabnew = fvPnegCMSnew.lorentzTransFromPrime(dVcmsLab);
		// Rotate momenta back to initial frame
		fvPposLabnew.set3Vector(fvPposLabnew.get3Vector().rotate2dXY(dAlpha));
		fvPnegLabnew.set3Vector(fvPnegLabnew.get3Vector().rotate2dXY(dAlpha));
		// Calculate velocities
		CVector vPosVel = fvPposLabnew.get3Vector().scalarFactor(
				1.0 / fvPposLabnew.getA0());
		CVector vNegVel = fvPnegLabnew.get3Vector().scalarFactor(
				1.0 / fvPnegLabnew.getA0());
		// Find angle BETWEEN daughters
		dIncAngle = Math.acos(Math.cos(vPosVel.angle(vNegVel)));
		// Store lab frame momenta and velocities
		cPionPlus.setFourMomenta(fvPposLabnew);
		cPionNeg.setFourMomenta(fvPnegLabnew);
		// The velocities are fractions of c; this turns them into m/s.
		cPionPlus.setVelocity(vPosVel.scalarFactor(2.99792458E08));
		cPionNeg.setVelocity(vNegVel.scalarFactor(2.99792458E08));
		// Set initial velocity for 1st sequence step
		cPionPlus.setInitVelocity(vPosVel.getDirection());
		cPionNeg.setInitVelocity(vNegVel.getDirection());
		// Set the decay times in lab frame for each particle (with the correct
		// boost for their speed)
		cPionPlus.setDTauLab(CPhysics.getGamma(vPosVel.getMagnitude()) * dPionMeanTau);
		cPionNeg.setDTauLab(CPhysics.getGamma(vNegVel.getMagnitude()) * dPionMeanTau);
		cIncAngle = new CAngle("theta");
		cIncAngle.setTarget(CFormula.class.getName());
		cMeanLTDisplay.addGraphicsComponent(cIncAngle,1);
		cIncAngle.init(vKaonPos,vPosVel,vNegVel,1.0,Color.DARK_GRAY,"Included Angle " + ISymbols.THETA);
		// Create paths for both particles
		cPathPlus = new CPath("pospathnew", cPionPlus, ILPPPConstants.SOLID);
		cPathNeg = new CPath("negpathnew", cPionNeg, ILPPPConstants.SOLID);
		cPionPlus.registerPath(cPathPlus);
		cPionNeg.registerPath(cPathNeg);
		
		cMeanLTDisplay.addGraphicsComponent(cPathNeg);
		cMeanLTDisplay.addGraphicsComponent(cPathPlus);
		
		cMeanLTDisplay.addGraphicsComponent(cPionNeg,1);
		cMeanLTDisplay.addGraphicsComponent(cPionPlus,1);
		
		// Add particles to list
		particleList.add(cPionNeg);
		particleList.add(cPionPlus);
		
		// Work out radius vectors for both particles
		double dRadiusOne = CPhysics.getRadiusFromMagField(cPionPlus, vMagfield);
		double dRadiusTwo = CPhysics.getRadiusFromMagField(cPionNeg, vMagfield);
		// v × (−z) is perpendicular to the velocity in the plane. Subtracting it from the vertex
		// gives the centre of the circular track.
		CVector vRadiusPlus = vPosVel.crossProduct(
				new CVector(0.0,0.0,-1.0)).getDirection().scalarFactor(dRadiusOne);
		CVector vRadiusNeg = vNegVel.crossProduct(
				new CVector(0.0,0.0,-1.0)).getDirection().scalarFactor(dRadiusTwo);
		cPionPlus.setVRadius(vRadiusPlus);
		cPionNeg.setVRadius(vRadiusNeg);
		cPionPlus.setRadiusPoint(vKaonPos.subtract(vRadiusPlus));
		cPionNeg.setRadiusPoint(vKaonPos.subtract(vRadiusNeg));
		// Work out angular velocities
		cPionPlus.setAngVelocity(cPionPlus.getVelocity().getMagnitude() / dRadiusOne);
		cPionNeg.setAngVelocity(cPionNeg.getVelocity().getMagnitude() / dRadiusTwo);		
	}
	
	public void eventOccurred(EEvent eEvent)
	{
		// Do default (look for pause/stop/start events)
		super.eventOccurred(eEvent);
		// If the included angle has been calculated, record it
		if(eEvent.getSource() == cIncAngle && eEvent.getType() == 2)
		{
			// Write angle to parameters table
			cResultSet.setIA(dIncAngle);
			cLPPPReferences.cLayoutManager.setValue("measureArea", cResultSet.toString());	
		}
		if(eEvent.getName() == "measure") {
			measure(CExpDisplay.LENGTH);
		}
		if(eEvent.getName() == "reset") {
			resetData();
			fireEvent(new EEvent(this,null,0,11,null,
				"All data has been purged."));
		}
	}
	
	public void init() {
		cResultSet = new CResultSet();
		// The flags are cleared so the next run draws the jet and decays the kaon again.
		bDecayed = false;
		bJetDone = false;
		dIncidentEnergy = 0.0;
	}
	
	final void measure(String strType)
	{
		// Make the display take the measurement
		((CExpDisplay)cLPPPReferences.cGraphicsDisplay).measure(strType);
		// Set measurement listener
		cLPPPReferences.cGraphicsDisplay.addEventListener(
				new IListener() {
					public void eventOccurred(EEvent e) {
						if(e.getAction() == 7) {
							double dMeasurement = ((Double)e.getValue()).doubleValue();
							if(e.getType() == 10) {
								double dError = CMaths.checkMeasurementAccuracy(dMeasurement,
										dActLength, dAccThresholdLen);
								// If within the threshold set data value - else
								// produce error and measure again
								if(dError == -1.0) {
									cResultSet.setL(dMeasurement);
									// Each measure() call registers a new listener, so it removes
									// itself once a value is taken.
									cLPPPReferences.cGraphicsDisplay.removeEventListener(this);
									cLPPPReferences.cLayoutManager.setValue("measureArea", cResultSet.toString());
								}
								else {
									repeatMeasurement(CExpDisplay.LENGTH,dError);
								}
							}
							// Type 9 fills Radius 1 and type 8 fills Radius 2; only type 8 also
							// fires the type 12 event.
							if(e.getType() == 9) {
								cResultSet.setR1(dMeasurement);
								cLPPPReferences.cGraphicsDisplay.removeEventListener(this);
								cLPPPReferences.cLayoutManager.setValue("measureArea", cResultSet.toString());
								checkRadiusAccuracy();
							}
							if(e.getType() == 8) {
								cResultSet.setR2(dMeasurement);
								cLPPPReferences.cGraphicsDisplay.removeEventListener(this);
								fireEvent(new EEvent(this,null,0,12,null,null));
								cLPPPReferences.cLayoutManager.setValue("measureArea", cResultSet.toString());								
								checkRadiusAccuracy();								
							}
						}
					}
				
					
					/** Compares both measured radii with the actual radii,
					 * using whichever pairing fits best */
					private void checkRadiusAccuracy() {
						double dR1 = cResultSet.getR1();
						double dR2 = cResultSet.getR2();
						// If both r1 and r2 have a measure, compare
						if(dR1 > 0.0 && dR2 > 0.0) {
							double dAccR1A = Math.abs(dR1 - dActRadius0) / dActRadius0 * 100.0;
							double dAccR2A = Math.abs(dR2 - dActRadius1) / dActRadius1 * 100.0;
							double dAccR1B = Math.abs(dR1 - dActRadius1) / dActRadius1 * 100.0;
							double dAccR2B = Math.abs(dR2 - dActRadius0) / dActRadius0 * 100.0;
							double dAccR1, dAccR2;
							double dCombA = dAccR1A + dAccR2A;
							double dCombB = dAccR1B + dAccR2B;
							// The user may measure either track first as "Radius 1", so both
							// pairings are scored and the one with the smaller summed error is
							// kept. Actual radii 10 and 20, measured 19 and 11: pairing A gives
							// 90% + 45% = 135%, pairing B gives 5% + 10% = 15%, so B is used.
							if(dCombA < dCombB) {
								dAccR1 = dAccR1A;
								dAccR2 = dAccR2A;
							}
							else {
								dAccR1 = dAccR1B;
								dAccR2 = dAccR2B;
							}
							// Validate each individually
							CFormattedNumber fnErr1 = new CFormattedNumber(dAccR1,"%",0);
							CFormattedNumber fnErr2 = new CFormattedNumber(dAccR2,"%",0);
							fnErr1.setForcedUnits(true);
							fnErr2.setForcedUnits(true);
							// These comparisons are strict, so an error exactly equal to the
							// threshold matches none of the error branches.
							if(dAccR1 > dAccThresholdRad && dAccR2 > dAccThresholdRad) {
								// Both are outside the thresholds
								fireEvent(new EEvent(this,null,0,11,null,
					   			"Your measurements for both Radius 1 and Radius 2 have respective errors of " +
					   			fnErr1.getFormattedNumber() + " and " + fnErr2.getFormattedNumber() + ". " +
					   			"These are outside the threshold of " + dAccThresholdRad + 
					   			"% , please measure again."));
							}
							else if (dAccR1 > dAccThresholdRad && dAccR2 < dAccThresholdRad) {
								// Measurement for r1 is outside the threshold
								fireEvent(new EEvent(this,null,0,11,null,
					   			"Your measurement for Radius 1 has an error of " + fnErr1.getFormattedNumber() + ". " +
					   			"This is outside the threshold of " + dAccThresholdRad + "% , please measure again."));
							}
							else if (dAccR1 < dAccThresholdRad && dAccR2 > dAccThresholdRad) {
								// Measurement for r2 is outside the threshold
								fireEvent(new EEvent(this,null,0,11,null,
					   			"Your measurement for Radius 2 has an error of " + fnErr2.getFormattedNumber() + ". " +
					   			"This is outside the threshold of " + dAccThresholdRad +
					   			"% , please measure again."));
							}
							else {
								// Both accurate enough - leave as is
							}
							((CExpDisplay)cLPPPReferences.cGraphicsDisplay).clearMarkers();
							// The type 12 event is fired after the delay whatever the outcome of
							// the check above.
							timer.schedule(new TimerTask() {
								public void run() {
									fireEvent(new EEvent(this,null,0,
											12,null,null));
									cancel();
								}
							},MESSAGE_DELAY);
						}
					}
					
					private void repeatMeasurement(final String strType, double dError) {
				    	   CFormattedNumber fnErr = new CFormattedNumber(dError,"%",0);
				    	   fnErr.setForcedUnits(true);
				    	   if(strType == CExpDisplay.LENGTH) {
				    		   fireEvent(new EEvent(this,null,0,11,null,
				    		   "Measurement error = " + fnErr.getFormattedNumber() + ". " +
				    		   "This is outside the threshold of " + dAccThresholdLen + 
				    		   "% , please try again."));
				    	   }
				    	   else {
				    		   fireEvent(new EEvent(this,null,0,11,null,
						   			"Measurement error = " + fnErr.getFormattedNumber() + ". " +
						   			"This is outside the threshold of " + dAccThresholdRad + 
						   			"% , please try again."));
				    	   }
				    	   // The listener is removed before the timed retry, because measure()
				    	   // registers a fresh one.
				    	   cLPPPReferences.cGraphicsDisplay.removeEventListener(this);
				    	   ((CExpDisplay)cLPPPReferences.cGraphicsDisplay).clearMarkers();
				    	   timer.schedule(new TimerTask() {
				    		   public void run() {
				    			   fireEvent(new EEvent(this,null,0,
				    			   12,null,null));
								   measure(strType);
				    			   cancel();
				    		   }
				    	   },MESSAGE_DELAY); 
				    	}					
				});
	}
	
	protected void mode0() {
		// Pick random incident energy and magnetic field
		
		double dB = Math.round(CMaths.randRange(1.0, 5.0));
		vMagfield = new CVector(0.0,0.0,dB);
		dIncidentEnergy = Math.round(CMaths.randRange(1000.0, 7000.0));
		setupParticles();
	}
	
	protected void mode1() {
		// Figure out magnetic field
		Double dB = 
			(Double)cLPPPReferences.cLayoutManager.getValue("magslider");
		vMagfield = new CVector(0.0,0.0,dB.doubleValue());
		// The slider value is multiplied by 1000 to get the same energy scale as mode0.
		dIncidentEnergy = ((Double)cLPPPReferences.cLayoutManager.getValue("energyslider")).doubleValue() * 1000.0;
		setupParticles();
	}
	
	public void sequenceEnd() {
		fireEvent(new EEvent(this,null,0,12,null,null));
		timer.schedule(new TimerTask() {
			public void run() {
				cLPPPReferences.cLayoutManager.setPinned("histPanel1", true);
				cLPPPReferences.cLayoutManager.setVisible("histPanel1", true);
				cLPPPReferences.cLayoutManager.setPinned("histPanel", true);
				cLPPPReferences.cLayoutManager.setVisible("histPanel", true);
				cLPPPReferences.cLayoutManager.getInputObject("fire").setEnabled(true);
			}
		},MESSAGE_DELAY);
	}

	public void doCalculations() {
		cLPPPReferences.cLayoutManager.getInputObject("fire").setEnabled(false);
		// Hides the last message first, so a refusal below stays up.
		sequenceEnd();
		if(cResultSet.validateSet()) {
			// addResultSet refuses a set whose energy or field differs from the sets already in
			// the bin.
			if(cResultBin.addResultSet(cResultSet)) {
				// Dispatch correct events
				System.out.println("Set added successfully");
				fireEvent(new EEvent(this,"restmasshist",7,0,
						new Double(cResultSet.getM()),null));
				fireEvent(new EEvent(this,"lifetimehist",7,0,
						new Double(cResultSet.getLT() * 1.0e10),null));
			}
			else {
				System.out.println("Set not added - diff spec");
				fireEvent(new EEvent(this,null,0,11,null,
						"This event has different energy/b-field than current data set. " +
						"To purge the current set of results click on the reset button."));
			}
		}
		// Write Masses + LT to result area
		cLPPPReferences.cLayoutManager.setValue("measureArea", cResultSet.toString());
	}
	
	private void setupParticles() {
		// Time step settings
		dtFactor = 1.0e10;
		// The time step is 1e-10 s.
		dt = 1.0 / dtFactor;
		accelFactor = 6;
		// Pick a random direction to shoot kaon (in XY plane)
		double eta = CMaths.randomAngle();
		// create standard vector in y+ direction and rotate
		CVector vIncidentVel = new CVector(0.0,1.0,0.0).rotate2dXY(eta);
		// Scale to the kaon's speed
		vIncidentVel = vIncidentVel.scalarFactor(CPhysics.getVelocityFromEnergyMass(dIncidentEnergy,
				CKaon.MASS)).scalarFactor(2.99792458E08);
		// Create kaon at origin
		cKaon = new CKaon(0,
				new CVector(0.0,0.0,0.0),vIncidentVel);
		double dPkaon = CPhysics.getMomentumFromEnergyMass(dIncidentEnergy,
				cKaon.getMass());
		cKaon.setFourMomenta(new C4Vector(dIncidentEnergy, 
				vIncidentVel.getDirection().scalarFactor(dPkaon)));
		// Create entry for kaon path and register with kaon
		cPathKaon =	new CPath("kaonpath", cKaon, ILPPPConstants.SOLID);
		cKaon.registerPath(cPathKaon);
		// Create the jet of surrounding particles
		double dSpread = Math.PI / 3.0 *
			(1.0 / Math.exp(
				dIncidentEnergy / 10000.0));
		cJet = new CJet();
		cMeanLTDisplay.addGraphicsComponent(cJet);
		cJet.init(cKaon.getPosition(),
				  cKaon.getVelocity().getDirection().rotate2dXY(Math.PI),
				  dSpread);
		cJet.setVisible(false);
		cJet.setJetDrawn(false);
		// add appropriate components to each list
		cMeanLTDisplay.addGraphicsComponent(cKaon);
		cMeanLTDisplay.addGraphicsComponent(cPathKaon);
		particleList.add(cKaon);
		// Pick decay times until the kaon decays at least 0.1 from the origin and from the detector
		dLength = 0.0;
		// Exponential draw of the rest-frame lifetime. Using 1 - y keeps the log argument above
		// zero if y can be 0. Draws giving a decay length under 0.1, or one the detector would reach
		// first, are rejected.
		while(dLength < 0.1 || dLength > getDetectorRadius() - 0.1) {
			double y = CMaths.randRange(0.0,1.0); // need separate var for logrand
			dTau = -dKaonMeanTau * Math.log(1.0 - y);
			// Use it to make another decay time in lab frame using gamma
			dKaonTauLab = (dIncidentEnergy / cKaon.getMass()) * dTau;
			cKaon.setDTauLab(dKaonTauLab);
			// Distance it travels in lab frame for this decay
			dLength = vIncidentVel.getMagnitude() * dKaonTauLab;
		}
		System.out.println("Kaon lifetime (kaon rest frame) = " + dTau + " s");
	}
	
	protected void sim0()
	{
		// draw jet if necessary
		if(!bJetDone) {
			// The jet is shown until it reports being drawn once, then hidden for the rest of the
			// run.
			if(cJet.isJetDrawn()) {
				cJet.setJetDrawn(false);
				bJetDone = true;
			}
			else {
				cJet.setVisible(true);
			}
		}
		else {
			cJet.setVisible(false);
		}
		// Once the kaon has travelled its decay length, display the decay
		if(!bDecayed && cKaon.getPosition().getMagnitude() >= dLength) {
			// Display the decay vertex - fall back to pionPlus and pionNeg
			doDecay();
			bDecayed = true;
		}
		if(particleList.size()>0)
		{
			Iterator i = particleList.iterator();
			while(i.hasNext())
			{
				CPointParticle cPart = (CPointParticle)i.next();
				// Check each particle for entry into detector
				if(detectParticle(cPart,dt))
				{
					// Draw detector response and remove particle
					CNotch cNotch = new CNotch(cPart,getDetectorRadius());
					cMeanLTDisplay.addGraphicsComponent(cNotch,1);
					cMeanLTDisplay.removeGraphicsComponent(cPart);
					i.remove();
				}
				else if(cPart.getExistTime() >= cPart.getDTauLab() ||
						cPart.getTotalRotation() >= (3.0 * Math.PI / 2.0))
					i.remove();
				else {
					// The kaon takes straight steps with the field acceleration; pions move along
					// their circle, and updateParticleRadial returns the angle covered.
					if(cPart.getName().matches("kaon0"))
						cPart.updateParticle(dt, CPhysics.getAccelMagField(cPart, vMagfield));
					else
						cPart.setTotalRotation(cPart.getTotalRotation() + cPart.updateParticleRadial(dt));
					cPart.setExistTime(cPart.getExistTime() + dt);
				}
			}
		}
		else
		{	
			stopAnimation(); 
			// Calculate ACTUAL radii, length and included angle (momenta)
			dActRadius0 = (cPathPlus.getRadius() /
							cMeanLTDisplay.getScaleUnit());
			dActRadius1 = (cPathNeg.getRadius() /
							cMeanLTDisplay.getScaleUnit());
			dActLength = dLength;
			
			// This uses p = 0.3·B·r. Dividing the pion mass by 1000 puts it in the same units as
			// p.
			double p1 = 0.3 * vMagfield.getMagnitude() * dActRadius0;
			double p2 = 0.3 * vMagfield.getMagnitude() * dActRadius1;
			double E1 = Math.sqrt(p1 * p1 + (CPion.MASS/1000.0)*(CPion.MASS/1000.0));
			double E2 = Math.sqrt(p2 * p2 + (CPion.MASS/1000.0)*(CPion.MASS/1000.0));
			// Invariant mass from both tracks: m² = 2mπ² + 2(E1·E2 − p1·p2·cos θ).
			double mass = Math.sqrt(2.0*(CPion.MASS/1000.0)*(CPion.MASS/1000.0) - 2.0*p1*p2*Math.cos(dIncAngle)+2.0*E1*E2);
			if (cLPPPReferences.iMode == ILPPPConstants.MODE_ONE) {
				// The measure panel is built once. Later runs reuse its buttons, so listeners are
				// not added twice.
				if (cLPPPReferences.cLayoutManager.getInputObject("measurePanel") == null)
				{
					cLPPPReferences.cLayoutManager.addFloatingPanel(
							"measurePanel","Measure Controls",1,2);
					cLPPPReferences.cLayoutManager.addButton("measurePanel","measurePanelR1","Measure Radius 1",
						"Click this to measure the radius");
					cLPPPReferences.cLayoutManager.addButton("measurePanel","measurePanelR2","Measure Radius 2",
						"Click this to measure the radius");
					cLPPPReferences.cLayoutManager.addButton("measurePanel","measurePanelL","Measure Length",
						"Click this to measure the length");
					cLPPPReferences.cLayoutManager.addTextArea("measurePanel","measureArea","Measurements Made:",
							"Details of measurements");
					cLPPPReferences.cLayoutManager.addButton("measurePanel","calculate","Calculate Mass/LT",
							"Calculate the values of the mass and the lifetime and add them to the histograms");
					((JButton)cLPPPReferences.cLayoutManager.getComponent("measurePanelL")).addActionListener(
							new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									measure(CExpDisplay.LENGTH);
								}
							});
					((JButton)cLPPPReferences.cLayoutManager.getComponent("measurePanelR1")).addActionListener(
							new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									measure(CExpDisplay.RADIUS0);
								}
							});
					((JButton)cLPPPReferences.cLayoutManager.getComponent("measurePanelR2")).addActionListener(
							new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									measure(CExpDisplay.RADIUS1);
								}
							});
					((CGradButton)cLPPPReferences.cLayoutManager.getComponent("calculate")).addActionListener(
							new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									if(cResultSet.validateSet())
										doCalculations();
									else
										fireEvent(new EEvent(this,null,0,11,null,
												"The current set of measurements is not yet complete."));
								}
							});
				}
				// Inform the user that measuring controls can be used now
				fireEvent(new EEvent(this,null,0,11,
						((CFloatingPanel)cLPPPReferences.cLayoutManager.getInputObject("measurePanel")).getListener(),
						"If you are happy with the particle paths produced use this menu to make measurements."));
			}
			// store this result into set
			cResultSet = new CResultSet(vMagfield.getMagnitude(),
					dIncidentEnergy,0.0,0.0,0.0,0.0);
			cLPPPReferences.cLayoutManager.setValue("measureArea", cResultSet.toString());
		}		
	}
	
	protected void sim1()
	{
		sim0();
	}
	
    /** Empties results bin */
    private void resetData() {
		cResultBin.emptyBin();
		((CMeanLTLayout)cLPPPReferences.cLayoutManager).getHistMass().clearGraph();
		((CMeanLTLayout)cLPPPReferences.cLayoutManager).getHistLT().clearGraph();
    }	
} // CMeanlt
