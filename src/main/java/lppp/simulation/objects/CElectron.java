package lppp.simulation.objects;

import lppp.simulation.utils.CVector;

/**
 * The electron (or anti-electron, by the sign of the charge).
 */
public class CElectron extends CPointParticle {

    /**
     * Mass in MeV/c².
     */
    public static final double MASS = 0.511;

    public CElectron(int iCharge, CVector vPos, CVector vVel) {
        super("electron", iCharge, vPos, vVel, MASS);
    }
}
