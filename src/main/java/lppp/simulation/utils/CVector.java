package lppp.simulation.utils;

import java.awt.geom.Point2D;

/**
 * A mutable 3D vector. Arithmetic methods return new instances; only equiv and the setters change
 * this one.
 */
public class CVector {

    /* 
	This Vector class contains all the data and methods needed to
	handle the double precision vectors in 3 dimensions
    */

    
    public static void swap(CVector cVector1, CVector cVector2) {
    	// Swaps contents, not references. The temporary is needed because equiv overwrites in
    	// place.
    	CVector pt = new CVector();
    	pt.equiv(cVector1);
    	cVector1.equiv(cVector2);
    	cVector2.equiv(pt);
    }
    
    
    // Attributes
    private double i, j, k;

    
    // Constructors
    public CVector() {
	this.i = 0.0;
	this.j = 0.0;
	this.k = 0.0;
    }
    
    public CVector(CVector z) {
	this.i = z.getX();
	this.j = z.getY();
	this.k = z.getZ();
    }

    public CVector(double i, double j, double k) {
	this.i = i;
	this.j = j;
	this.k = k;
    }

    public CVector(Point2D pPoint){
	this.i = pPoint.getX();
	this.j = pPoint.getY();
	this.k = 0.0;
    }

    // Methods
    public CVector add(CVector z) {
	   CVector sum = new CVector();

	   sum.setXYZ((i + z.getX()), (j + z.getY()), (k + z.getZ()));
	   
	   return sum;
    }

    // Method to get the angle of the vector in the XY plane
    public double angle() {
   
    // Z is ignored. The result lies in (-π, π], and the zero vector gives 0.
    return Math.atan2(this.getY(), this.getX());
    }
    
    public double angle(CVector vB) {
    	// A plain difference, never wrapped. For example, this at 170° and vB at -170° give -340°,
    	// whereas angle2 gives 20°.
    	return vB.angle() - this.angle();
    }

    /*
	  Method that will handle the transformation from vector to the planes.
	  This needs to be done by sequential transformations on the axis
    */
    public double angleJ(CVector z) {
	   /*
	     To get the angle of the j component
	     - first change the z vector to align with the j axis
	     - the direction of the other axis doesn't matter
		*/ 
		
	   // Create a blank vector to do the temp calculations on.
	   CVector temp = new CVector();
	   // Set the angle to rotate about x axis
	   // - take this to be the i in the initial vector.
	   double thisAngle = Math.atan2(this.j, Math.sqrt((this.i * this.i) + (this.k * this.k)));
		
	   // Calculate the new components with regards to i origin
	   temp.setX(z.getDirection().getX() * Math.cos(thisAngle) + 
		     z.getDirection().getY() * Math.sin(thisAngle));
	   temp.setY(-z.getDirection().getX() * Math.sin(thisAngle) + 
		     z.getDirection().getY() * Math.cos(thisAngle));

	   // Now we know the Y component we can get the magnitude and calculate the angle
	   return Math.atan2(temp.getY(), Math.sqrt((temp.getX() * temp.getX()) + (temp.getZ() * temp.getZ())));
    }


    public CVector crossProduct(CVector z) {
	   CVector cross = new CVector();

	   // Right-handed: (1,0,0) × (0,1,0) = (0,0,1).
	   cross.setXYZ( (j*z.getZ() - k*z.getY()),
					 (k*z.getX() - i*z.getZ()),
					 (i*z.getY() - j*z.getX()) );
	   
	   return cross;
    }

    public double dotProduct(CVector z) {
	   return ((i * z.getX()) + (j * z.getY()) + (k * z.getZ()));
    }

    public void equiv(CVector z) {
	   // Copies the components, so later changes to z do not reach this vector.
	   this.setXYZ(z.getX(), z.getY(), z.getZ());
   }

    public CVector getDirection() {
	   CVector unit = new CVector();
		
	   // A zero vector gives 0/0, so every component is NaN.
	   double mag = this.getMagnitude();

	   unit.setXYZ((this.i / mag), (this.j / mag), (this.k / mag));

	   return unit;
    }

    public double getMagnitude() {
	   return Math.sqrt(Math.pow(i, 2) + Math.pow(j, 2) + Math.pow(k, 2));
    }

    public Point2D getPoint2D() {
	   return new Point2D.Double(this.i, this.j);
    }
 
    public CVector getVector() {
	   return new CVector(this.getX(), this.getY(), this.getZ());
    }

    public double getX() {
	   return i;
    }

    public CVector getXComponent() {
	   return (new CVector(this.i, 0.0, 0.0));
    }

    public double[] getXYZ() {
	   // A new array is created on each call; writing to it leaves the vector unchanged.
	   return new double[] {i, j, k};
    }

    public double getY() {
	   return j;	
    }

    public CVector getYComponent() {
	   return (new CVector(0.0, this.j, 0.0));
    }    

    public double getZ() {
	   return k;
    }

    public CVector getZComponent() {
	   return (new CVector(0.0, 0.0, this.k));
    }

    public void printVectorCartesian() {
	   System.out.println(("\tx = " + this.getX() + " y = "+ this.getY() + " z = " + this.getZ()));
    }

    // Rotate in XY plane (i to j) through the angle angle.
    public CVector rotate2dXY(double dAngle) {
	   // Positive angles turn counterclockwise as seen from +z. For example, (1,0,0) by π/2 gives
	   // (0,1,0) up to rounding.
	   CVector b = new CVector((this.getX()*Math.cos(dAngle) - this.getY()*Math.sin(dAngle)), 
				   (this.getY()*Math.cos(dAngle) + this.getX()*Math.sin(dAngle)), 
				   (this.getZ()));
		
	   return b;
    }

    // Rotate in XZ plane (i to k) through the angle angle.
    public CVector rotate2dXZ(double dAngle) {
	   // Positive angles take +x toward -z. For example, (1,0,0) by π/2 gives (0,0,-1).
	   CVector b = new CVector((this.getX()*Math.cos(dAngle) + this.getZ()*Math.sin(dAngle)), 
				   (this.getY()),
				   (this.getZ()*Math.cos(dAngle) - this.getX()*Math.sin(dAngle)));
		
	   return b;
    }


    // Rotate in ZY plane (k to j) through the angle angle.
    public CVector rotate2dZY(double dAngle) {
	   // Positive angles take +z toward +y. For example, (0,0,1) by π/2 gives (0,1,0).
	   CVector b = new CVector((this.getX()), 
				   (this.getY()*Math.cos(dAngle) + this.getZ()*Math.sin(dAngle)),
				   (this.getZ()*Math.cos(dAngle) - this.getY()*Math.sin(dAngle)));
		
	   return b;
    }


    // Scalar multiplication of a vector.
    public CVector scalarFactor(double n) {
	   CVector mult = new CVector();

	   mult.setXYZ(i*n, j*n, k*n);

	   return mult;
    }
    
    public void setX(double x) {
	   this.i = x;
    }

    public void setXYZ(double x, double y, double z) {
	   i = x;
	   j = y;
	   k = z;
    }

    public void setY(double y) {
	   this.j = y;
    }

    public void setZ(double z) {
	   this.k = z;
    }

    public CVector subtract(CVector z) {
	   CVector diff = new CVector();

		diff.setXYZ( (i-z.getX()), 
		     		(j-z.getY()), 
		     		(k-z.getZ()) );
	   return diff;
    }

    public String toString() {
	   return "(" + this.getX() + "," + this.getY() + "," + this.getZ() + ")";
    }
    
    // Signed angle from vA to vB in the XY plane
    public static double angle2(CVector vA, CVector vB) {
    	double angA = vA.angle();
    	double angB = vB.angle();
    	
    	// Positive means counterclockwise from vA to vB. When both angles have the same sign, the
    	// result is simply angB - angA.
    	if(angA <= 0 && angB < 0) {
    		if(Math.abs(angB) < Math.abs(angA)) {
				return Math.abs(angA)-Math.abs(angB);
			}
    			
    		if(Math.abs(vB.angle()) > Math.abs(vA.angle())) {
    			// Both angles -ve but B deeeper into III
    			return -(Math.abs(angB)-Math.abs(angA));
    		}
    	}
    	
    	if(angA >= 0 && angB > 0) {
    		if(Math.abs(angB) < Math.abs(angA)) {
		      	// Both angles +ve but B closer in I
		      	return -(Math.abs(angA)-Math.abs(angB));
    		}
    			
    		if(Math.abs(angB) > Math.abs(angA)) {
		      	// Both angles +ve but B deeeper into IV
		      	return Math.abs(angB)-Math.abs(angA);
    		}
    	}
    	
    	// For opposite signs, or B along +x, the short way through 0 is used while the summed
    	// magnitudes stay under π; otherwise the way through ±π is used. For example, A at 170°
    	// and B at -170° give 360 - 340 = 20°.
    	if(angA > 0 && angB <= 0) {
    		
    		if(Math.abs(angB)+Math.abs(angA) < Math.PI) {
    		 	return -(Math.abs(angA)+Math.abs(angB));
    		}
		    return (Math.PI*2) - (Math.abs(angA)+Math.abs(angB));
    	}
    	
    	if(angA < 0 && angB >= 0) {
    		
    		if(Math.abs(angB)+Math.abs(angA) < Math.PI) {
			   	return Math.abs(angA) + Math.abs(angB);
    		}
    		
		    return -((Math.PI*2) - (Math.abs(angA) + Math.abs(angB)));
    	}
    	
    	// Equal angles end here with 0.
    	return 0D;
    }
    
}
