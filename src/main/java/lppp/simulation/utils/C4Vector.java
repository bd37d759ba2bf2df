package lppp.simulation.utils;

/**
 * A four-vector (energy, momentum) in units where c = 1. Operations return new instances.
 */
public class C4Vector {

    private double dA0;
    private CVector v3Vector;

    public C4Vector(double dA0, CVector v3Vector) {
        this.dA0 = dA0;
        this.v3Vector = new CVector(v3Vector);
    }

    public C4Vector(C4Vector fvOther) {
        this(fvOther.getA0(), fvOther.get3Vector());
    }

    public double getA0() {
        return dA0;
    }

    /**
     * @return the x component of the 3-vector.
     */
    public double getA1() {
        return v3Vector.getX();
    }

    public CVector get3Vector() {
        return new CVector(v3Vector);
    }

    public void set3Vector(CVector v3Vector) {
        this.v3Vector = new CVector(v3Vector);
    }

    public C4Vector add(C4Vector fvOther) {
        return new C4Vector(dA0 + fvOther.getA0(), v3Vector.add(fvOther.get3Vector()));
    }

    /**
     * Boosts into the frame moving with dBeta along +x: E' = γ(E − β·px), px' = γ(px − β·E).
     */
    public C4Vector lorentzTransToPrime(double dBeta) {
        return boost(dBeta);
    }

    /**
     * The inverse of lorentzTransToPrime.
     */
    public C4Vector lorentzTransFromPrime(double dBeta) {
        return boost(-dBeta);
    }

    private C4Vector boost(double dBeta) {
        double dGamma = CPhysics.getGamma(dBeta);
        double dPx = v3Vector.getX();
        return new C4Vector(dGamma * (dA0 - dBeta * dPx),
                new CVector(dGamma * (dPx - dBeta * dA0), v3Vector.getY(), v3Vector.getZ()));
    }
}
