package lppp.simulation.objects;

import lppp.simulation.utils.CVector;

/**
 * The proton (or anti-proton, by the sign of the charge).
 */
public class CProton extends CPointParticle {

    /**
     * Mass in MeV/c².
     */
    public static final double MASS = 938.3;

    public CProton(int iCharge, CVector vPos, CVector vVel) {
        super("proton", iCharge, vPos, vVel, MASS);
    }
}
