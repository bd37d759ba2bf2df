/*
 * Runs a two-ball scattering scene: a blue ball moves along +x toward a red ball resting at the
 * origin, offset sideways by a random impact parameter. Each modeN method sets up the particles,
 * adds them to the display and fills particleList, and the matching simN method runs once per
 * tick. Each simN method checks for collision, advances the particles and, once they leave the
 * bound or detector, draws both scattering angles, stops the animation and fires narration or
 * answer events. Mode three uses point particles with notches and links formula variables to them;
 * sequenceFormula then waits until both angles and the red notch have been added to the formula.
 * The check button compares the user's choice with massCondition, which sim2 sets.
 */
package lppp.simulation;

import java.awt.Color;
import java.util.Iterator;
import java.util.TimerTask;

import lppp.display.CExpDisplay;
import lppp.display.formula.base.CFormula;
import lppp.display.formula.components.CVariable;
import lppp.layout.base.CGradButton;
import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.main.ILPPPConstants;
import lppp.main.IListener;
import lppp.simulation.objects.CAngle;
import lppp.simulation.objects.CBall;
import lppp.simulation.objects.CNotch;
import lppp.simulation.objects.CParticle;
import lppp.simulation.objects.CPath;
import lppp.simulation.objects.CPointParticle;
import lppp.simulation.objects.CVectorComponent;
import lppp.simulation.objects.CVectorGraphic;
import lppp.simulation.utils.CFormattedNumber;
import lppp.simulation.utils.CMaths;
import lppp.simulation.utils.CPhysics;
import lppp.simulation.utils.CVector;

public class CPool extends CSim
{
	/**
	 * These three flags are set by the sequenceFormula listener as each item arrives; resetSim and
	 * mode3 clear them.
	 */
	private boolean bBlueAngleAdded;
	CFormattedNumber fnAngle = new CFormattedNumber(0,"°");
	CFormattedNumber fnMass = new CFormattedNumber(0,"kg");
	private boolean bMassAdded;
	private boolean bRedAngleAdded;
	/**
	 * Stays true until sequenceFormula registers its listener, so the listener is registered only
	 * once per run.
	 */
	private boolean bSequenceFirstTime=true;
	/**
	 * Kept so that resetSim can remove a listener that is still waiting from the last run.
	 */
	private IListener lSequence;
	/**
	 * cCM marks the centre of mass; sim1 sets it at contact, and the total momentum arrow is drawn
	 * from it.
	 */
	private CBall cCM, cBlueBall;
	CBall cRedBall;
	private CExpDisplay cPoolDisplay;
	CAngle cRedAngle;
	private CAngle cBlueAngle;

	private CVectorComponent cRedComponent,cBlueComponent;
	private CNotch cRedNotch,cBlueNotch;
	private CPath cRedPath,cBluePath;
	private CPointParticle cRedPoint,cBluePoint;
	private CVectorGraphic cTotalMomentum;
	/**
	 * Shared length per unit of momentum, so the three arrows drawn in sim1 can be compared by
	 * length.
	 */
	private double dScale;
	/**
	 * Bounds of the blue ball's light and heavy mass ranges in getMovBallMass.
	 */
	private int iMinMass,iMaxMass;
	
	/**
	 * Holds "redball", "blueball" or "none" once sim2 has finished a run; until then it is null.
	 */
	private String massCondition;
	/**
	 * Blue ball's position on the tick that collide reported contact; equiv copies it into this
	 * same object so later reads see the latest value.
	 */
	private CVector vDetectedPos;

	public CPool(CLPPPReferences cLPPPReferences)
	{
		super (cLPPPReferences);
		cPoolDisplay = (CExpDisplay) cLPPPReferences.cGraphicsDisplay;
	
		iMinMass = 1;
		iMaxMass = 5;
		double dRadius = 0.15;
	
		// Mode three builds point particles and notches, and the other modes build balls of radius
		// 0.15; the fields of the other branch stay null, so each mode method touches only its own
		// set.
		if (cLPPPReferences.iMode != ILPPPConstants.MODE_THREE)
		{
			cRedBall =
				new CBall(
					"redball",
					new CVector(),
					new CVector(),
					0.0,
					dRadius,
					Color.RED);

			cBlueBall =
				new CBall(
					"blueball",
					new CVector(),
					new CVector(),
					0.0,
					dRadius,
					Color.BLUE);

			cBluePath = new CPath("bluepath", cBlueBall, ILPPPConstants.SOLID);
			cRedPath = new CPath("redpath", cRedBall, ILPPPConstants.SOLID);

			// Each path is registered with the particle it follows so it can trace that particle's
			// movement.
			cRedBall.registerPath(cRedPath);
			cBlueBall.registerPath(cBluePath);

			cRedAngle = new CAngle("phi");
			cBlueAngle = new CAngle("theta");

		}
		else 
		{
			cRedPoint =
				new CPointParticle(
					"redball",
					new CVector(),
					new CVector(),
					0.0,
					Color.RED);

			cBluePoint =
				new CPointParticle(
					"blueball",
					new CVector(),
					new CVector(),
					0.0,
					Color.BLUE);

			cBluePath = new CPath("bluepath", cBluePoint, ILPPPConstants.SOLID);
			cRedPath = new CPath("redpath", cRedPoint, ILPPPConstants.SOLID);
			
			// Notches are made here, around each point at the detector radius; sim3 shows a notch
			// when its point reaches the detector.
			cRedNotch = new CNotch(cRedPoint,getDetectorRadius());
			cBlueNotch = new CNotch(cBluePoint,getDetectorRadius());
			
			cRedPoint.registerPath(cRedPath);
			cBluePoint.registerPath(cBluePath);

			cRedAngle = new CAngle("phi");
			cBlueAngle = new CAngle("theta");
		}

		vDetectedPos = new CVector();
		
		// The centre-of-mass marker is a tiny black ball with radius 0.01, made in every mode.
		cCM =
			new CBall(
				"cmball",
				new CVector(),
				new CVector(),
				0.0,
				0.01,
				Color.BLACK);

		cPoolDisplay.paintFrame();
	}

	/**
	 * Passes the event to the superclass first, then handles the "check" button press by comparing
	 * the layout's "boptions" value with massCondition; the user's string is the receiver, so a
	 * null massCondition counts as Incorrect.
	 */
	public void eventOccurred(EEvent eEvent)
	{

		super.eventOccurred(eEvent);

		if (eEvent.getType() == 2
			&& eEvent.getSourceClass() == CGradButton.class
			&& "check".equals(eEvent.getName()))
		{
			String actualMassCondition = getMassCondition();
			String userMassCondition = (String) cLPPPReferences.cLayoutManager.getValue("boptions");
			System.out.println(
				actualMassCondition
					+ ","
					+ userMassCondition);
			if (userMassCondition.equals(actualMassCondition))
			{
				cLPPPReferences.cLayoutManager.message("Correct");
			}
			else
			{
				cLPPPReferences.cLayoutManager.message("Incorrect");
			}
		}
	}

	/**
	 * Draws the offset size with CMaths.randRange(r/2, 1.2r) and flips its sign at random, so the
	 * blue ball passes above or below the centre line; for r = 0.15 the bounds are 0.075 and 0.18.
	 */
	private double getImpactParam(double dRadius)
	{
		double dImpactParam;

		do
		{

			dImpactParam = CMaths.randRange(dRadius / 2.0, dRadius * 1.2);

		}

		while (dImpactParam > dRadius * 1.5);

		dImpactParam = dImpactParam * CMaths.randSign();

		return dImpactParam;

	}

	public String getMassCondition()
	{
		return massCondition;
	}

	/**
	 * Rounds a draw over 1 to 3 to pick a case: 1 gives a lighter ball (iMinMass to 2), 2 gives a
	 * ball equal to the fixed mass, and 3 gives a heavier one (4 to iMaxMass); with a fixed mass
	 * of 3, sim2 then classifies the outcome.
	 */
	private double getMovBallMass(double dFixBallMass)
	{
		double dMovBallMass;
		int iTempBlueBallCase = (int) Math.round(CMaths.randRange(1, 3));

		switch (iTempBlueBallCase)
		{
			case 1 :

				dMovBallMass = CMaths.randRange(iMinMass, 2);
				break;

			case 2 :

				dMovBallMass = dFixBallMass;
				break;

			case 3 :

				dMovBallMass = CMaths.randRange(4, iMaxMass);
				break;

			default :

				dMovBallMass = dFixBallMass;
				break;

		}

		return dMovBallMass;
	}	
	
	public void init()
	{
	}
	/**
	 * Drops a formula listener still waiting from the last run; clearing these flags lets the next
	 * run of sequenceFormula register its listener again.
	 */
	protected void resetSim()
	{
		cLPPPReferences.cGraphicsDisplay.removeEventListener(lSequence);
		bBlueAngleAdded = false;
		bRedAngleAdded = false;
		bMassAdded = false;
		bSequenceFirstTime=true;
		
		super.resetSim();
	}

	/**
	 * Uses 6000 start and loop delays, sets up the balls and narrates the blue ball; a one-shot
	 * task narrates the red ball 3000 ms later and cancels itself.
	 */
	protected void mode0()
	{
		lStartDelay = 6000;
		lLoopDelay = 6000;
		setupBalls();
		cLPPPReferences.cGraphicsDisplay.paintFrame();
		fnMass.setNumber(cBlueBall.getMass());
		fireEvent(	new EEvent(this, null, 0, 11, cBlueBall,
		"A blue pool ball of mass "+fnMass.getFormattedNumber()));
		
		timer.schedule(new TimerTask() {
			public void run() {
				fnMass.setNumber(cRedBall.getMass());
				fireEvent(
					new EEvent(
						CPool.this,
						null,
						0,
						11,
						cRedBall,
						"The red pool ball of mass "+fnMass.getFormattedNumber()));
				cancel();
			}
		}, 3000);	
		
	}

	protected void mode1()
	{
		setupBalls();

	}

	protected void mode2()
	{
		setupBalls();
		// Only mode 2 turns on the blue ball's tooltip info.
		cBlueBall.setTooltipInfo(1);
	}

	/**
	 * Clears the sequence flags itself, and uses a faster accelFactor of 3 and speeds from 20 to
	 * 60, where setupBalls uses 20 to 40.
	 */
	protected void mode3()
	{
		bBlueAngleAdded = false;
		bRedAngleAdded = false;
		bMassAdded = false;
		bSequenceFirstTime = true;
				
		dtFactor = 100;
		dt = 1.0/dtFactor;
		accelFactor = 3;
		double dFixBallMass = 3.0;
		double dMovBallMass = getMovBallMass(dFixBallMass);
		double dRadius = CPointParticle.POINT_RADIUS;
		double dImpactParam = getImpactParam(dRadius);
		double dVel = CMaths.randRange(20, 60);

		// Red is the fixed target: mass 3, at rest at the origin.
		cRedPoint.setMass(dFixBallMass);
		cRedPoint.setPosition(new CVector());
		cRedPoint.setVelocity(new CVector());

		// Blue starts at x = -2.5, offset by the impact parameter, and moves along +x.
		cBluePoint.setPosition(new CVector(-2.5, dImpactParam, 0));
		cBluePoint.setVelocity(new CVector(dVel, 0, 0));
		cBluePoint.setMass(dMovBallMass);
		cBluePoint.setPosition(new CVector(-2.5, dImpactParam, 0));
		cBluePoint.setVelocity(new CVector(dVel, 0, 0));
		cBluePoint.setTooltipInfo(1);

		cPoolDisplay.addGraphicsComponent(cBluePoint);
		cPoolDisplay.addGraphicsComponent(cRedPoint);
		cPoolDisplay.addGraphicsComponent(cBluePath);
		cPoolDisplay.addGraphicsComponent(cRedPath);
		// The angles are added hidden; sim3 shows them only after both points have reached the
		// detector.
		cPoolDisplay.addGraphicsComponent(cRedAngle,1);
		cPoolDisplay.addGraphicsComponent(cBlueAngle,1);
		cRedAngle.setVisible(false);
		cBlueAngle.setVisible(false);

		particleList.add(cBluePoint);
		particleList.add(cRedPoint);
		
		// Unlinks the formula variables from the angles and notches until sim3 links them again at
		// the end of the run.
		CVariable.getComponent("theta").setHotSpotTracker(null);
		CVariable.getComponent("phi").setHotSpotTracker(null);
		CVariable.getComponent("redball").setHotSpotTracker(null);
		CVariable.getComponent("mass").setHotSpotTracker(null);
		
		cRedAngle.setHotSpotTracker(null);
		cBlueAngle.setHotSpotTracker(null);
		cRedNotch.setHotSpotTracker(null);	
		cBlueNotch.setHotSpotTracker(null);
		
	}

	/**
	 * Shared by modes 0 to 2, so it needs the balls from the non-mode-three constructor branch; dt
	 * = 1/100 = 0.01, and blue is added to particleList before red.
	 */
	private void setupBalls()
	{
		dtFactor = 100;
		dt = 1.0/dtFactor;
		accelFactor = 2;
		
		double dFixBallMass = 3.0;
		double dMovBallMass = getMovBallMass(dFixBallMass);		
		double dImpactParam = getImpactParam(cRedBall.getRadius());
		double dVel = CMaths.randRange(20, 40);
		
		cRedBall.setMass(dFixBallMass);
		cRedBall.setPosition(new CVector());
		cRedBall.setVelocity(new CVector());

		cBlueBall.setMass(dMovBallMass);
		cBlueBall.setPosition(new CVector(-2.5, dImpactParam, 0));
		cBlueBall.setVelocity(new CVector(dVel, 0, 0));

		cPoolDisplay.addGraphicsComponent(cBlueBall,1);
		cPoolDisplay.addGraphicsComponent(cRedBall,1);
		cPoolDisplay.addGraphicsComponent(cBluePath);
		cPoolDisplay.addGraphicsComponent(cRedPath);		
		cPoolDisplay.addGraphicsComponent(cRedAngle,1);
		cPoolDisplay.addGraphicsComponent(cBlueAngle,1);
		cRedAngle.setVisible(false);
		cBlueAngle.setVisible(false);

		particleList.add(cBlueBall);
		particleList.add(cRedBall);
	}
	/**
	 * Each tick records the contact point when collide reports one, then advances both balls while
	 * checkBoundPos(3.0) holds; otherwise it draws the angles, stops the animation and narrates.
	 */
	protected void sim0()
	{

		if (CPhysics.collide(cBlueBall, cRedBall, dt))
		{
			vDetectedPos.equiv(cBlueBall.getPosition());
		}
			
		if (checkBoundPos(3.0))
		{
	
			cBlueBall.updateParticle(dt);
			cRedBall.updateParticle(dt);
	
		}
		else
		{
	
			// Red's angle has its vertex at the origin, where red started, and lies between +x and
			// red's velocity; the arc radius is a third of red's distance from the origin, so a
			// distance of 3.0 gives 1.0.
			cRedAngle.init(
				new CVector(),
				new CVector(1, 0, 0),
				cRedBall.getVelocity(),
				cRedBall.getPosition().getMagnitude() / 3.0,
				cRedBall.getThisPartCol(),
				"Angle ϕ");
	
			// Blue's angle has its vertex at vDetectedPos, because blue's path bends at the
			// contact point.
			cBlueAngle.init(
				vDetectedPos,
				new CVector(1, 0, 0),
				cBlueBall.getVelocity(),
				cBlueBall.getPosition().getMagnitude() / 3.0,
				cBlueBall.getThisPartCol(),
				"Angle θ");
	
			cRedAngle.setVisible(true);
			cBlueAngle.setVisible(true);
	
			stopAnimation();
	
			fnMass.setNumber(cBlueBall.getMass());
			fnAngle.setNumber(cBlueAngle.getDegAngle());
			fireEvent(
				new EEvent(
					this,
					null,
					0,
					11,
					cBlueBall,
					"The blue pool ball of mass "+fnMass.getFormattedNumber()+" after being scattered by an angle of "+ fnAngle.getFormattedNumber()));

			// The red narration is held back 3000 ms so the two messages come in turn; the task
			// reads cRedBall and cRedAngle at that time.
			timer.schedule(new RedBallScatterTask(this), 3000);	
				
		}

	}	
	
	/**
	 * Same stepping as sim0, but it also records the centre of mass at contact and, on exit, draws
	 * the momentum arrows of both balls and of the whole system.
	 */
	protected void sim1()
	{
		if (CPhysics.collide(cBlueBall, cRedBall, dt))
		{
		
			vDetectedPos.equiv(cBlueBall.getPosition());
			// The centre of mass is computed from the particle positions at contact, and the total
			// momentum arrow starts there.
			cCM.setPosition(CPhysics.getCM(particleList.toArray()));
		}
	
		if (checkBoundPos(3.0))
		{
	
			cBlueBall.updateParticle(dt);
			cRedBall.updateParticle(dt);
	
		}
		else
		{
	
			cRedAngle.init(
				new CVector(),
				new CVector(1, 0, 0),
				cRedBall.getVelocity(),
				cRedBall.getPosition().getMagnitude() / 3.0,
				cRedBall.getThisPartCol(),
				"Angle ϕ");
	
			cBlueAngle.init(
				vDetectedPos,
				new CVector(1, 0, 0),
				cBlueBall.getVelocity(),
				cBlueBall.getPosition().getMagnitude() / 3.0,
				cBlueBall.getThisPartCol(),
				"Angle θ");
	
			cRedAngle.setVisible(true);
			cBlueAngle.setVisible(true);
		
			CVector vBlueComPos;
			CVector vRedComPos;	
			
			// The larger momentum sets one scale shared by all arrows. That arrow's length is half
			// the path its ball has run since the collision (red starts at the origin). For example,
			// a path of 2.8 with momentum 20 gives dScale 0.07. The other arrow is placed to end at
			// its own ball.
			if (cRedBall.getMomentum().getMagnitude()>cBlueBall.getMomentum().getMagnitude()){

				vRedComPos = cRedBall.getPosition().scalarFactor(0.5);
				dScale = vRedComPos.getMagnitude()/cRedBall.getMomentum().getMagnitude();
			
				// Moves the smaller arrow's tail back along its own momentum by momentum × dScale;
				// for momentum 10 and dScale 0.07 that is 0.7 back from the ball.
				CVector vAdj = cBlueBall.getMomentum().getDirection().scalarFactor(-1).scalarFactor(cBlueBall.getMomentum().getMagnitude()*dScale);
				vBlueComPos =cBlueBall.getPosition().add(vAdj);	
			}
			else {
				// Blue's path since the collision starts at vDetectedPos, so this is the midpoint
				// of that path.
				vBlueComPos = cBlueBall.getPosition().add(vDetectedPos).scalarFactor(0.5);
				dScale = cBlueBall.getPosition().subtract(vBlueComPos).getMagnitude()/cBlueBall.getMomentum().getMagnitude();
			
				CVector vAdj = cRedBall.getMomentum().getDirection().scalarFactor(-1).scalarFactor(cRedBall.getMomentum().getMagnitude()*dScale);
				vRedComPos =cRedBall.getPosition().add(vAdj);		
			}

			cBlueComponent = new CVectorComponent("Blue ball momentum",cBlueBall.getMomentum(), vBlueComPos, dScale, cBlueBall.getThisPartCol(), "kgms⁻¹",0);
					
			cRedComponent =
				new CVectorComponent(
					"Red ball momentum",
					cRedBall.getMomentum(),
					vRedComPos,
					dScale,
					cRedBall.getThisPartCol(),
					"kgms⁻¹",0);					
					
			// Drawn FROM the centre of mass with the same dScale, so its length can be compared
			// with the two ball arrows.
			cTotalMomentum =
				new CVectorGraphic(
					"Total momentum ",
					CPhysics.getTotalMomentum(particleList.toArray()).getXComponent(),
					cCM.getPosition(),
					ILPPPConstants.FROM,
					dScale,
					"kgms⁻¹",0);
					
				cPoolDisplay.addGraphicsComponent(cTotalMomentum,1);
				cPoolDisplay.addGraphicsComponent(cBlueComponent,1);
				cPoolDisplay.addGraphicsComponent(cRedComponent,1);	
		
			stopAnimation();
	
			fireEvent(
				new EEvent(
					this,
					null,
					0,
					11,
					cTotalMomentum,
					"Final momentum of system is equal to sum of momenta of red and blue balls"));
	
		}
	
	}
	
	
	/**
	 * Same stepping as sim0; on exit it shows the angles, labels the balls m1 and m2, asks for an
	 * answer and sets massCondition for the check button.
	 */
	protected void sim2()
	{

		if (CPhysics.collide(cBlueBall, cRedBall, dt))
		{
			vDetectedPos.equiv(cBlueBall.getPosition());
		}
	
		if (checkBoundPos(3.0))
		{
	
			cBlueBall.updateParticle(dt);
			cRedBall.updateParticle(dt);
	
		}
		else
		{
	
			cRedAngle.init(
				new CVector(),
				new CVector(1, 0, 0),
				cRedBall.getVelocity(),
				cRedBall.getPosition().getMagnitude() / 3.0,
				cRedBall.getThisPartCol(),
				"Angle ϕ");
	
			cBlueAngle.init(
				vDetectedPos,
				new CVector(1, 0, 0),
				cBlueBall.getVelocity(),
				cBlueBall.getPosition().getMagnitude() / 3.0,
				cBlueBall.getThisPartCol(),
				"Angle θ");
	
			cRedAngle.setVisible(true);
			cBlueAngle.setVisible(true);
			
			cBlueBall.setTooltipText("Blue Ball (m1)");
			cRedBall.setTooltipText("Red Ball (m2)");
			
			stopAnimation();
	
			fireEvent(	new EEvent(	this, null, 0,	11,	cLPPPReferences.cLayoutManager.getInputObject("none"), 
			"Look at the scattering angles and select your answer"));
					
			// For example, red 3 and blue 1.6 gives "redball"; case 2 in getMovBallMass gives
			// equal masses and so "none".
			if  (cRedBall.getMass() > cBlueBall.getMass()){
				
				massCondition = "redball";
		
			}
			else if (cRedBall.getMass() < cBlueBall.getMass()){
				massCondition = "blueball";
			}
			else {
				massCondition = "none";
			}
		
	
		}

	}
		
	/**
	 * Mode-three stepping: after collide, each point left in the list is advanced; when the list
	 * is empty, the angles are drawn, the variables are linked, the animation stops and
	 * sequenceFormula runs.
	 */
	protected void sim3()
	{
		CPhysics.collide(cBluePoint, cRedPoint, dt);
	
		if (particleList.size() > 0)
		{
	
			for (Iterator i = particleList.iterator(); i.hasNext();)
			{
	
				CParticle cPart = (CParticle) i.next();
	
				// When detectParticle reports a hit, the point is advanced one more step, swapped
				// for its notch and dropped from the list through the iterator, which avoids a
				// ConcurrentModificationException.
				if (detectParticle(cPart, dt))
				{
	
					cPart.updateParticle(dt);
	
					if (cPart.getName().matches("redball"))
					{
						
						cPoolDisplay.addGraphicsComponent(cRedNotch,1);
						cPoolDisplay.removeGraphicsComponent(cPart);
						i.remove();				
						// Only the red notch gets CFormula as its target; the blue notch gets
						// none.
						cRedNotch.setTarget(CFormula.class.getName());
					}
	
					else
					{
						cPoolDisplay.addGraphicsComponent(cBlueNotch,1);
						cPoolDisplay.removeGraphicsComponent(cPart);
						i.remove();
														
					}
	
				}
	
				else
				{
					cPart.updateParticle(dt);
				}
			}
	
		}
	
		else
		{
	
			cRedAngle.init(
				new CVector(),
				new CVector(1, 0, 0),
				cRedPoint.getVelocity(),
				cRedPoint.getPosition().getMagnitude() / 3.0,
				cRedPoint.getThisPartCol(),
				"Angle ϕ");
				
			// Unlike sim0, both angles here have their vertex at the origin.
			cBlueAngle.init(	
				new CVector(),
				new CVector(1, 0, 0),
				cBluePoint.getVelocity(),
				cBluePoint.getPosition().getMagnitude() / 3.0,
				cBluePoint.getThisPartCol(),
				"Angle θ");
							
			cRedAngle.setTarget(CFormula.class.getName());
			
			cBlueAngle.setTarget(CFormula.class.getName());
	
			cRedAngle.setVisible(true);
			cBlueAngle.setVisible(true);
			
			// Links each formula variable and its on-screen item both ways; mode3 clears these
			// links again.
			CVariable.getComponent("theta").setHotSpotTracker(cBlueAngle);
			CVariable.getComponent("phi").setHotSpotTracker(cRedAngle);
			CVariable.getComponent("redball").setHotSpotTracker(cRedNotch);
			CVariable.getComponent("mass").setHotSpotTracker(cBlueNotch);
			
			cRedAngle.setHotSpotTracker(CVariable.getComponent("phi"));
			cBlueAngle.setHotSpotTracker(CVariable.getComponent("theta"));
			cRedNotch.setHotSpotTracker(CVariable.getComponent("redball"));
			cBlueNotch.setHotSpotTracker(CVariable.getComponent("mass"));
								
			stopAnimation();
	
			sequenceFormula();
	
		}
	
	}
	

	// Makes the formula ready once both angles and the red notch have been added to it
	public void sequenceFormula()
	{
		// The listener sets a flag for each type-2 event whose source is the blue angle, the red
		// angle or the red notch; the flags persist, so order and repeats do not matter, and the
		// listener removes itself once all three are set.
		if (bSequenceFirstTime){
			
			cLPPPReferences.cGraphicsDisplay.addEventListener(lSequence = new IListener() {
				public void eventOccurred(EEvent e) {
				
					if(e.getSource()==cBlueAngle && e.getType() == 2){
		
						bBlueAngleAdded = true;
					}
		
					if(e.getSource()==cRedAngle && e.getType() == 2){
		
						bRedAngleAdded = true;
					}
		
					if(e.getSource()==cRedNotch && e.getType() == 2){
		
						bMassAdded = true;
					}
							
					if(bBlueAngleAdded&& bRedAngleAdded&& bMassAdded){
	
						// The formula is fetched from the layout's "poolForumula" input object at
						// that point.
						CFormula cFormula = (CFormula) cLPPPReferences.cLayoutManager.getInputObject("poolForumula").getComponent();
						cFormula.setReadyToCalculate();
						cLPPPReferences.cGraphicsDisplay.removeEventListener(this);
		
					}			
												
				}
				
			});
			
			// Set after registering, so later calls in the same run do nothing.
			bSequenceFirstTime = false;
		
		}
	}

}
