package lppp.simulation.utils;

/**
 * Physical constants shared by the physics classes.
 */
public interface IPhysicalConstants {

   /**
    * Speed of light in m/s.
    */
   public static final double C = 2.99792458E08;

   /**
    * Elementary charge in coulombs.
    */
   public static final double E_CHARGE = 1.602177e-19;

   /**
    * One MeV/c² in kg.
    */
   public static final double MEV_KG = 1.7826838432635537e-30;
}
