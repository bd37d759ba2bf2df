package lppp.simulation.objects;

import lppp.simulation.utils.CVector;

/**
 * The kaon (or anti-kaon, by the sign of the charge).
 */
public class CKaon extends CPointParticle {

    /**
     * Mass in MeV/c².
     */
    public static final double MASS = 493.7;

    public CKaon(int iCharge, CVector vPos, CVector vVel) {
        super("kaon", iCharge, vPos, vVel, MASS);
    }
}
