package lppp.simulation.objects;

import lppp.simulation.utils.CVector;

/**
 * The pion (or anti-pion, by the sign of the charge).
 */
public class CPion extends CPointParticle {

    /**
     * Mass in MeV/c².
     */
    public static final double MASS = 139.6;

    public CPion(int iCharge, CVector vPos, CVector vVel) {
        super("pion", iCharge, vPos, vVel, MASS);
    }
}
