/*
 * Simulates a positive and a negative particle that collide and annihilate into a new pair. Each
 * mode method sets the incident energies and either a stationary or a colliding target.
 * setupParticles then places two CElectron objects on the x axis with paths and hidden angle
 * markers. Each sim0 step checks for the collision, handling it once per run. On a hit,
 * doAnnihilation boosts to the centre-of-mass frame, gives half the available energy to each
 * particle of a randomly chosen new pair, sends them off back to back and boosts back to the lab.
 * Once the particles leave the bound, the scattering angles are shown and the animation stops. In
 * mode zero a timer then calls startAnimation again.
 */
package lppp.simulation;

import java.util.Iterator;
import java.util.TimerTask;

import lppp.display.CExpDisplay;
import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.main.ILPPPConstants;
import lppp.simulation.objects.CAngle;
import lppp.simulation.objects.CElectron;
import lppp.simulation.objects.CKaon;
import lppp.simulation.objects.CMuon;
import lppp.simulation.objects.CParticle;
import lppp.simulation.objects.CPath;
import lppp.simulation.objects.CPion;
import lppp.simulation.objects.CPointParticle;
import lppp.simulation.objects.CProton;
import lppp.simulation.utils.C4Vector;
import lppp.simulation.utils.CFormattedNumber;
import lppp.simulation.utils.CMaths;
import lppp.simulation.utils.CPhysics;
import lppp.simulation.utils.CVector;

public class CAnnihilation extends CSim {

   private CExpDisplay cAnnihilationDisplay;
   CAngle cAnglePlus;
   CPointParticle cParticlePlus;
   private CAngle cAngleNeg;
   private CPointParticle cParticleNeg;
   /**
    * Set once the collision is detected, so doAnnihilation runs only once per run; init clears it.
    */
   private boolean bHit = false;
   /**
    * Modes 0 to 2 set this to "stationary" or "colliding"; mode 3 takes it from the layout's
    * coptions value.
    */
   private String strOption;
   /**
    * Energy of the positive incident particle; setupParticles also uses it to set the time step.
    */
   double dPosIncidentEnergy;
   private double dNegIncidentEnergy;
   /**
    * One formatter, reused for the numbers shown in event messages.
    */
   CFormattedNumber fnNum = new CFormattedNumber();

   //===============================================================
   public CAnnihilation(CLPPPReferences cLPPPReferences) {
      super(cLPPPReferences);
      cAnnihilationDisplay = (CExpDisplay) cLPPPReferences.cGraphicsDisplay;
      cAnnihilationDisplay.paintFrame();
   }
   //===============================================================

   public void init() {
      bHit = false;
      strOption = null;
      dNegIncidentEnergy = 0;
      dPosIncidentEnergy = 0;
   }
   //===============================================================

   protected void mode0() {
      // Both inherited delays are set to 6000 for the automatic mode.
      lStartDelay = 6000;
      lLoopDelay = 6000;

      // Only a rounded value of 1 picks the higher energies; any other value falls to the default
      // branches.
      int rn = (int) Math.round(CMaths.randRange(1, 3));
      /* rn decides the energy range of the simulation:
       * 1 -> higher energies
       * else -> lower energies */

      // CMaths.randSign() generates either + or - 1.
      if (CMaths.randSign() == 1) {
         // Stationary target: the positive particle gets a whole-number energy, because the int
         // cast truncates, and the negative particle's energy is only its mass.
         strOption = "stationary";
         switch (rn) {
            case 1:
               dPosIncidentEnergy = (int) CMaths.randRange(44000, 50000);
               dNegIncidentEnergy = CElectron.MASS;
               break;
            default:
               dPosIncidentEnergy = (int) CMaths.randRange(1000, 5000);
               dNegIncidentEnergy = CElectron.MASS;
               break;
         } // End switch.
      } else {
         // Colliding: both particles get the same energy, so their momenta cancel and the
         // centre-of-mass velocity in doAnnihilation is zero.
         strOption = "colliding";
         switch (rn) {
            case 1:
               dPosIncidentEnergy = dNegIncidentEnergy = CMaths.randRange(106, 150);
               break;
            default:
               dPosIncidentEnergy = dNegIncidentEnergy = CMaths.randRange(10, 104);
               break;
         } // End switch.
      } // End if, else.

      setupParticles();

      // Reports the target particle's energy before the run starts.
      fnNum.setNumber(dNegIncidentEnergy);
      fnNum.setUnitsString("eV");
      fnNum.setUnitsValue(6);
      fireEvent(new EEvent(this, null, 0, 11,
              cParticleNeg,
              "electron of energy " + fnNum.getFormattedNumber()));

      // The inherited timer starts the animation after a delay of 3000, once the message has been
      // sent.
      timer.schedule(new TimerTask() {

         @Override
         public void run() {
            startAnimation();
         }
      }, 3000);
   }
   //===============================================================

   protected void mode1() {

      strOption = "stationary";
      // The slider value becomes the positive particle's energy, and the negative particle's
      // energy stays at its mass.
      Double dEnergy = (Double) cLPPPReferences.cLayoutManager.getValue("energySlider");
      dPosIncidentEnergy = dEnergy;
      dNegIncidentEnergy = CElectron.MASS;

      setupParticles();
   }
   //===============================================================

   protected void mode2() {

      strOption = "colliding";
      // Colliding run: both particles get the slider energy.
      Double dEnergy = (Double) cLPPPReferences.cLayoutManager.getValue("energySlider");
      dPosIncidentEnergy = dEnergy;
      dNegIncidentEnergy = dPosIncidentEnergy;

      setupParticles();
   }
   //===============================================================

   protected void mode3() {

      Double dEnergy = (Double) cLPPPReferences.cLayoutManager.getValue("energySlider");
      dPosIncidentEnergy = dEnergy;

      strOption = (String) cLPPPReferences.cLayoutManager.getValue("coptions");

      // matches requires the whole string to equal "stationary", so any other option is treated as
      // colliding.
      if (strOption.matches("stationary")) {
         dNegIncidentEnergy = CElectron.MASS;
      } else {
         dNegIncidentEnergy = dPosIncidentEnergy;
      }

      setupParticles();

   }
   //===============================================================

   private void setupParticles() {
      //Method is called whenever any mode is selected and particles must be put on display.

      dtFactor = dPosIncidentEnergy;
      // A higher energy gives a smaller step; for an energy of 2000, dt = 1/2000 = 0.0005.
      dt = 1 / dtFactor;
      accelFactor = 1;

      CVector vIncidentPos, vTargetPos, vPosP, vNegP;
      double dPposLabX, dPnegLabX;

      // The positive particle starts at x = -2.5 moving in +x. The negative one waits at the
      // origin or, when colliding, starts at x = +2.5 moving in -x, so both meet on the x axis.
      vIncidentPos = new CVector(-2.5, 0, 0);

      if (strOption.matches("stationary")) {
         vTargetPos = new CVector(0, 0, 0);
      } else {
         vTargetPos = new CVector(2.5, 0, 0);
      }

      dPposLabX = CPhysics.getMomentumFromEnergyMass(dPosIncidentEnergy,
              CElectron.MASS);
      vPosP = new CVector(dPposLabX, 0, 0);

      dPnegLabX = CPhysics.getMomentumFromEnergyMass(dNegIncidentEnergy,
              CElectron.MASS);
      vNegP = new CVector(-dPnegLabX, 0, 0);

      //create two opposite electrons
      cParticleNeg = new CElectron(-1, vTargetPos, vNegP);
      cParticlePlus = new CElectron(1, vIncidentPos, vPosP);

      CPath cPathPlus = new CPath("pospath", cParticlePlus, ILPPPConstants.SOLID);
      CPath cPathNeg = new CPath("elecpath", cParticleNeg, ILPPPConstants.SOLID);
      cParticlePlus.registerPath(cPathPlus);
      cParticleNeg.registerPath(cPathNeg);

      cAnglePlus = new CAngle("theta");
      cAngleNeg = new CAngle("phi");

      // The angle markers are added now but stay hidden until sim0 measures them at the end of the
      // run.
      cAnnihilationDisplay.addGraphicsComponent(cParticleNeg, 1);
      cAnnihilationDisplay.addGraphicsComponent(cParticlePlus, 1);
      cAnnihilationDisplay.addGraphicsComponent(cPathPlus);
      cAnnihilationDisplay.addGraphicsComponent(cPathNeg);
      cAnnihilationDisplay.addGraphicsComponent(cAnglePlus, 1);
      cAnnihilationDisplay.addGraphicsComponent(cAngleNeg, 1);
      cAnglePlus.setVisible(false);
      cAngleNeg.setVisible(false);

      // sim0 moves only what is in particleList, so both particles must be added here.
      particleList.add(cParticleNeg);
      particleList.add(cParticlePlus);
   }
   //===============================================================

   protected void sim0() {
      //moves particles. The same for all 4 modes

      // Check if annihilation has occurred and if so, set up two
      // new particles with appropriate events in the simulation
      // loop (here!).
      if (!bHit) {
         // bHit gates this check, so the collision is handled once and the new pair afterwards
         // just moves on.
         bHit = CPhysics.isCollision(cParticlePlus, cParticleNeg, dt);

         if (bHit) {
            doAnnihilation();
         }
      }

      // Keep moving the particles while they are within the bound.
      if (checkBoundPos(2.6) && (particleList.size() > 0)) {
         Iterator i = particleList.iterator();
         CParticle cPart;
         while (i.hasNext()) {
            cPart = (CParticle) i.next();
            cPart.updateParticle(dt);
         }
         return;
      }

      // Each angle is drawn at the origin, from the +x axis to the particle's final velocity, with
      // a radius of one third of the particle's distance from the origin.
      cAnglePlus.init(new CVector(), new CVector(1, 0, 0),
              cParticlePlus.getVelocity(),
              cParticlePlus.getPosition().getMagnitude() / 3,
              cParticlePlus.getThisPartCol(), "Angle \u03b8");

      cAngleNeg.init(new CVector(), new CVector(1, 0, 0),
              cParticleNeg.getVelocity(),
              cParticleNeg.getPosition().getMagnitude() / 3,
              cParticleNeg.getThisPartCol(), "Angle \u03d5");



      // Only show angles larger than 10 degrees.
      if (cAnglePlus.getDegAngle() > (10)) {
         cAnglePlus.setVisible(true);
      }
      if (cAngleNeg.getDegAngle() > (10)) {
         cAngleNeg.setVisible(true);
      }

      // The run ends here; in mode zero the result is reported and a new run starts after a delay
      // of 3000.
      stopAnimation();

      if (cLPPPReferences.iMode == ILPPPConstants.MODE_ZERO) {
         fnNum.setUnitsString("\u00b0");
         fnNum.setUnitsValue(0);
         // Only the negative particle's angle goes into the message.
         fnNum.setNumber(cAngleNeg.getDegAngle());
         fireEvent(new EEvent(this, null, 0, 11,
                 cParticleNeg,
                 "electron scattered by an angle of " + fnNum.getFormattedNumber()));
         timer.schedule(new TimerTask() {

            @Override
            public void run() {
               startAnimation();
            }
         }, 3000);
      }

   }
   //===============================================================

   protected void sim1() {
      //mode1
      sim0();
   }
   //===============================================================

   protected void sim2() {
      //mode2
      sim0();
   }
   //===============================================================

   protected void sim3() {
      //mode3
      sim0();
   }
   //===============================================================

   private void doAnnihilation() {
      // The lab 4-momenta are rebuilt from the stored energies, with the positive particle moving
      // in +x and the negative in -x, as in setupParticles.
      double dPposLabX = CPhysics.getMomentumFromEnergyMass(dPosIncidentEnergy,
              CElectron.MASS);

      C4Vector fvPposLab = new C4Vector(dPosIncidentEnergy, new CVector(dPposLabX, 0, 0));
      double dPnegLabX = CPhysics.getMomentumFromEnergyMass(dNegIncidentEnergy,
              CElectron.MASS);

      C4Vector fvPnegLab = new C4Vector(dNegIncidentEnergy, new CVector(-dPnegLabX, 0, 0));

      C4Vector fvPtotalLab = fvPposLab.add(fvPnegLab);
      // Centre-of-mass velocity along x: total x momentum divided by the positive energy plus the
      // electron mass. When colliding with equal energies the total momentum is 0, so the velocity
      // is 0. When stationary the negative energy is the mass, so the denominator is the total
      // energy.
      double dVcmsLab = fvPtotalLab.getA1() / (dPosIncidentEnergy + CElectron.MASS);

      // In the centre-of-mass frame the two momenta are opposite, and the sum of their energies is
      // what is available for the new pair.
      C4Vector fvPposCMS = fvPposLab.lorentzTransToPrime(dVcmsLab);
      C4Vector fvPnegCMS = fvPnegLab.lorentzTransToPrime(dVcmsLab);
      //make new particles based on dE_available
      double dEavailable = (fvPposCMS.getA0() + fvPnegCMS.getA0());
      // The available energy is shared equally between the two new particles.
      double dE = (dEavailable / 2);
      //give the particles to the two new Cparticles at same position
      CVector vPlusPos = cParticlePlus.getPosition().getVector();
      CVector vNegPos = cParticleNeg.getPosition().getVector();
      cAnnihilationDisplay.removeGraphicsComponent(cParticleNeg);
      cAnnihilationDisplay.removeGraphicsComponent(cParticlePlus);
      // The old pair leaves the display and the list. Case 0 and the default case reuse the same
      // two electron objects with new velocities.
      particleList.clear();

      //generate a random number between 0 and a particle that can be created
      int iUpperRange = 0;
      // Heaviest particle type that the energy dE can create.
      if (dE < 105.7) {
         iUpperRange = 0;
      } else if (dE < 139.6) {
         iUpperRange = 1;
      } else if (dE < 493.7) {
         iUpperRange = 2;
      } else if (dE < 938.3) {
         iUpperRange = 3;
      } else {
         iUpperRange = 4;
      }

      // Produces a random number betwen 0 and iUpperRange next ...
      int rnPart = (int) Math.round(CMaths.randRange(0, iUpperRange));

      double dMass;
      switch (rnPart) {
         case 0:
            dMass = CElectron.MASS;
            break;
         case 1:
            dMass = CMuon.MASS;
            // New particles take the old positions with zero velocity; setVelocity below sets
            // their motion.
            cParticlePlus = new CMuon(1, vPlusPos, new CVector());
            cParticleNeg = new CMuon(-1, vNegPos, new CVector());
            break;
         case 2:
            dMass = CPion.MASS;
            cParticlePlus = new CPion(1, vPlusPos, new CVector());
            cParticleNeg = new CPion(-1, vNegPos, new CVector());
            break;
         case 3:
            dMass = CKaon.MASS;
            cParticlePlus = new CKaon(1, vPlusPos, new CVector());
            cParticleNeg = new CKaon(-1, vNegPos, new CVector());
            break;
         case 4:
            dMass = CProton.MASS;
            cParticlePlus = new CProton(1, vPlusPos, new CVector());
            cParticleNeg = new CProton(-1, vNegPos, new CVector());
            break;
         default:
            dMass = CElectron.MASS;
            break;
      }

      // Momentum of each new particle, from its energy share dE and the chosen mass.
      double dParticleMomentum = CPhysics.getMomentumFromEnergyMass(dE, dMass);

      // New angles are drawn until |theta| lies between 45 and 135 degrees.
      double theta = CMaths.randomAngle();
      //don't allow the scattering angles to go less than 45 deg or more than 135
      while (Math.abs(theta) < Math.PI / 4 || (Math.abs(theta) > 3 * Math.PI / 4)) {
         theta = CMaths.randomAngle();
      }

      // Equal energy dE and opposite momenta give the new pair zero total momentum in the
      // centre-of-mass frame.
      C4Vector fvPposCMSnew = new C4Vector(dE,
              new CVector(dParticleMomentum * Math.cos(theta),
              dParticleMomentum * Math.sin(theta),
              0));

      C4Vector fvPnegCMSnew = new C4Vector(dE,
              new CVector(-dParticleMomentum * Math.cos(theta),
              -dParticleMomentum * Math.sin(theta),
              0));
      //transform back to LAB frame
      C4Vector fvPposLabnew = fvPposCMSnew.lorentzTransFromPrime(dVcmsLab);
      C4Vector fvPnegLabnew = fvPnegCMSnew.lorentzTransFromPrime(dVcmsLab);
      // Boosting back with the same velocity restores the lab-frame motion; the spatial part of
      // each lab 4-vector is then passed to setVelocity.
      CVector vPosVel = fvPposLabnew.get3Vector();
      CVector vNegVel = fvPnegLabnew.get3Vector();

      cParticlePlus.setVelocity(vPosVel);
      cParticleNeg.setVelocity(vNegVel);

      // New paths, so the tracks after the collision are drawn separately from the incoming ones.
      CPath cPathPlusNew = new CPath("pospathnew", cParticlePlus, ILPPPConstants.SOLID);
      CPath cPathNegNew = new CPath("negpathnew", cParticleNeg, ILPPPConstants.SOLID);
      cParticlePlus.registerPath(cPathPlusNew);
      cParticleNeg.registerPath(cPathNegNew);

      cAnnihilationDisplay.addGraphicsComponent(cPathNegNew);
      cAnnihilationDisplay.addGraphicsComponent(cPathPlusNew);
      cAnnihilationDisplay.addGraphicsComponent(cParticleNeg, 1);
      cAnnihilationDisplay.addGraphicsComponent(cParticlePlus, 1);
      // Added back to the list, so sim0 keeps moving the new pair until it leaves the bound.
      particleList.add(cParticleNeg);
      particleList.add(cParticlePlus);
   }
   //===============================================================
}
