package lppp.simulation.utils;

import java.awt.Point;

import lppp.simulation.objects.CParticle;

public class CPhysics implements IPhysicalConstants{
	/**
	 * Mass-weighted mean of the positions; every element must be a CParticle. Masses 1 and 3 at
	 * x=0 and x=4 give (0+12)/4 = 3. An empty array or a zero total mass divides by zero, so the
	 * components come out non-finite.
	 */
	public static CVector getCM(Object[] cParticles) {
		int length = cParticles.length;
		double massSum = 0;
		CVector vPosMassSum = new CVector();

		for (int i = 0; i < length; i++) {
			massSum += ((CParticle)cParticles[i]).getMass();
			// add returns a new vector, so equiv copies the running sum back into the accumulator.
			vPosMassSum.equiv(vPosMassSum.add(((CParticle)cParticles[i]).getPosition().scalarFactor(((CParticle)cParticles[i]).getMass())));
		}

		//CM=sum(mass*position)/sum(mass)
		return vPosMassSum.scalarFactor(1/massSum);
	}

	/**
	 * An empty array returns the zero vector.
	 */
	public static CVector getTotalMomentum(Object[] cParticles) {
		int length = cParticles.length;
		CVector vTotalMomentum = new CVector();

		for (int i = 0; i < length; i++) {
			vTotalMomentum.equiv(vTotalMomentum.add(((CParticle)cParticles[i]).getMomentum()));
		}

		return vTotalMomentum;
	}

	/**
	 * Returns speed as a fraction of c, in units where c = 1. For example, E=2 and m=1 give
	 * sqrt(0.75) ≈ 0.866. An energy below the mass gives NaN.
	 */
	public static double getVelocityFromEnergyMass(double dEnergy, double dMass) {
		return Math.sqrt(1-(dMass*dMass)/(dEnergy*dEnergy));
	}

	/**
	 * E=5 and m=3 give 4. An energy below the mass gives NaN.
	 */
	public static double getMomentumFromEnergyMass(double dEnergy, double dMass) {
		return Math.sqrt(dEnergy*dEnergy-dMass*dMass);
	}

	/**
	 * p=4 and m=3 give 5.
	 */
	public static double getEnergyFromMomMass(double dMom, double dMass) {
		return Math.sqrt(dMom*dMom+dMass*dMass);
	}
	
	// Calculate the gamma value of a particle travelling at the velocity, dVelocity.
	public static double getGamma(double dVelocity) {
		// dVelocity is a fraction of c. For example, 0.6 gives 1.25, 1 gives Infinity and anything
		// above 1 gives NaN.
		return 1/Math.sqrt(1 - (dVelocity*dVelocity));
	}

	// Ars= q(VXB)/m*gamma
	// (m/s^2)= c(m/s X Kg/(C.s))/(Kg*rel)
	public static CVector getAccelMagField (CParticle cParticle, CVector vBField) {
		double dCharge = cParticle.getCharge();
		// Relativistic mass in kg (MEV_KG converts MeV/c^2 to kg)
	        double dMass = getGamma(cParticle.getVelocity().getMagnitude()/2.99792458E08) * MEV_KG * cParticle.getMass();
        	// Velocity stays in m/s here; it is divided by c only for gamma. The v×B order fixes
        	// the turning sense, and swapping the operands reverses it. Zero charge gives zero
        	// acceleration.
        	return (cParticle.getVelocity().crossProduct(vBField)).scalarFactor(dCharge/dMass);
	}

	//Radius=m.gamma.velocity(m/s)/(QB)
	//=KG/(s^2.A)
	public static double getRadiusFromMagField(CParticle cParticle, CVector vBField) {
		// The field magnitude is never negative, so the sign of the radius follows the charge. A
		// zero field or a zero charge divides by zero.
		return (getGamma(cParticle.getVelocity().getMagnitude()/2.99792458E08) * cParticle.getMassSI() * cParticle.getVelocity().getMagnitude())/(vBField.getMagnitude()*cParticle.getCharge());
		}

	// Sum the radii of 2 particles and calculate how far from impact.
	// If the distance of the particle is less than this then the collision occured in the previous
	// time interval, if it is more then the impact will occur in 
	// the current time interval apart from special cases where the collision will occur outside the loop
	
	public static boolean isCollision(CParticle p1, CParticle p2, double interval) {

		//Relative velocity of particle 1 with respect to particle 2
		CVector relativeV = p1.getVelocity().subtract(p2.getVelocity());

		//Positional separation of the particles
		CVector seperation = p2.getPosition().subtract(p1.getPosition());

		//The angle between the relative velocity and the separation
		double p1ang = relativeV.angle();
		double p2ang = seperation.angle();

		// Wrapped into [0, PI], so headings either side of +-PI compare as the small angle they are
		double theta = Math.abs(Math.IEEEremainder(p1ang - p2ang, 2 * Math.PI)); //In rads

		// A separation more than 90° off the relative heading means p1 is not moving toward p2,
		// so no collision is reported.
		if(theta >= Math.PI/2) {
			return false;
		}
		
		//The impact parameter is the deflection of the paricle path
		//Is the particle path separation at it's closest passing point.
		double impactParameter = seperation.getMagnitude() * Math.sin(theta);

		//The minimum positional separation (x) for the particle to impact is found from sum of the particle radii
		//we now need to find where this appears on the path of particle 2 with relation to particle 1
		double minimumColision = p1.getRadius()+p2.getRadius();

		//If impact parameter is greater than the sum of the radi they will never collide
		//If impact parameter is equal to the sum then it will be a surface collision
		if(minimumColision < impactParameter) {
			// Equality still counts as a collision: the grazing case.
			return false;
		}

		//Now we need to find when this will happen

		//This is eta the distance of particle 2 to the closest approach point
		double eta = Math.sqrt(((seperation.getMagnitude() * seperation.getMagnitude()) - (impactParameter * impactParameter)));

		//gamma is the distance on p2s path where it is a radius away from p1
		double gamma = Math.sqrt((minimumColision * minimumColision) - (impactParameter * impactParameter));

		//d is the distance between the particles
		double d = eta - gamma;

		//tc is the time to cover the distance d at the relative velocity (the time of collision)
		double tc = d/relativeV.getMagnitude();

		//If it takes longer to collide than the time interval then it will not collide in this interval.
		if(tc>interval) {
			// tc = (eta - gamma) / relative speed. For example, separation 10 and impact parameter
			// 6 give eta 8; a radius sum of 7.5 gives gamma 4.5, so d = 3.5, and a relative speed
			// of 7 gives tc = 0.5.
			return false;
		}

		//We know that the particle collides within this interval.
		//Move the particles up to the point of collision
		p1.updateParticle(tc);
		// Both particles are moved on a true result, so they are left at the contact positions.
		// The remainder of the interval, interval - tc, is not applied here.
		p2.updateParticle(tc);
		return true;
	}

	// The following method will only work for 2 dimensional XY.
	// This is only a simple 2d collision
	public static boolean collide(CParticle p1, CParticle p2, double interval) {

		//Moves the particles to the impact positions if they collide in this interval
		if(!isCollision(p1, p2, interval)) {
			return false;
		}


		// Recomputed because isCollision has already moved both particles, so this is the
		// separation at contact.
		CVector seperation = p2.getPosition().subtract(p1.getPosition());
		//The angle between the relative velocity and the separation
		double p1ang = p1.getVelocity().subtract(p2.getVelocity()).angle();
		double p2ang = seperation.angle();

		double theta = Math.abs(Math.IEEEremainder(p1ang - p2ang, 2 * Math.PI)); //In rads

		//The impact parameter is the deflection of the paricle path
		//Is the particle path separation at it's closest passing point.
		double impactParameter = seperation.getMagnitude() * Math.sin(theta);

		//create the particle vectors
		//First find out the velocity vector of the centre of mass
		//vCOM = (m1.v1 + m2.v2) / (m1+m2)
		CVector velocityCom = p1.getMomentum().add(p2.getMomentum()).scalarFactor(1/(p1.getMass() + p2.getMass()));

		//v1'=v1-vCOM
		CVector comp1V = p1.getVelocity().subtract(velocityCom);

		//v2'=v2-vCOM
		CVector comp2V = p2.getVelocity().subtract(velocityCom);

		//Now we have both particle velocity vectors with origins at the centre of mass
		//Solution for alpha
		// - alpha is the zero impact centre of mass scattering angle.	
		double cosAlpha = impactParameter / (p2.getRadius() + p1.getRadius());
		// cosAlpha = impact parameter / sum of radii. A head-on hit (0) gives alpha = π/2 and beta
		// = π, which reverses both centre-of-mass velocities. A ratio of 1 (grazing) gives no
		// deflection.
		double sinAlpha = Math.sqrt(1 - Math.pow(cosAlpha, 2));   
		double alpha = Math.atan2(sinAlpha, cosAlpha);

		//2*alpha
		double beta = alpha * 2;

		//Rotate by beta from the xy plane
		CVector velocityRotated1 = comp1V.rotate2dXY(beta); 
		CVector velocityRotated2 = comp2V.rotate2dXY(beta);

		//rotate in the other direction
		CVector velocityMinusRotated1 = comp1V.rotate2dXY(-beta);
		CVector velocityMinusRotated2 = comp2V.rotate2dXY(-beta);

		//Now test each case an see which gets the particles further apart in the time interval interval.
		CVector velocitySum = velocityRotated1.getDirection().subtract(velocityRotated2.getDirection());
		CVector sum = seperation.add(velocitySum.scalarFactor(interval));

		CVector minusVelocitySum = velocityMinusRotated1.getDirection().subtract(velocityMinusRotated2.getDirection());
		CVector minusSum = seperation.add(minusVelocitySum.scalarFactor(interval));
		

		// On a tie the +beta rotation is kept.
		if(minusSum.getMagnitude() < sum.getMagnitude()) {
			velocityRotated1 = velocityMinusRotated1;
			velocityRotated2 = velocityMinusRotated2;
		} 

		//Now the rotations are known, find the final velocity vectors
		p1.setVelocity(velocityRotated1.add(velocityCom));
		p2.setVelocity(velocityRotated2.add(velocityCom));

		return true;
	}

	/**
	 * Reads only the first two elements, and both must be java.awt.Point. Fewer than two throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static double getLength(Object[] radPoints) {
		CVector p1 = new CVector((Point)radPoints[0]);
		CVector p2 = new CVector((Point)radPoints[1]);
		
		return p1.subtract(p2).getMagnitude();
	}

	// The non-relitivistic speed from the energy
	public static double speedFromMeV(double MeV, double mass) {
		double energy = MeV * 1e6 * E_CHARGE;

		// Uses the classical v = sqrt(2E/m), with E in joules and the mass in kg; 1 MeV is
		// 1.602177e-13 J.
		return Math.sqrt((2.0 * energy)/mass);
	}

}
