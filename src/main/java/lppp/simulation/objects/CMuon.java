package lppp.simulation.objects;

import lppp.simulation.utils.CVector;

/**
 * The muon (or anti-muon, by the sign of the charge).
 */
public class CMuon extends CPointParticle {

    /**
     * Mass in MeV/c².
     */
    public static final double MASS = 105.7;

    public CMuon(int iCharge, CVector vPos, CVector vVel) {
        super("muon", iCharge, vPos, vVel, MASS);
    }
}
