package lppp.simulation.utils;

/**
 * Physical constants shared by the physics classes.
 */
public interface IPhysicalConstants {

   /**
    * Elementary charge in coulombs.
    */
   public static final double E_CHARGE = 1.602177e-19;

   /**
    * One MeV/c² in kg.
    */
   public static final double MEV_KG = 1.7826838432635537e-30;
}
