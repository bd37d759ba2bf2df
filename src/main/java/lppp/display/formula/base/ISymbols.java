package lppp.display.formula.base;

/**
 * Greek letters used by formulas and results.
 */
public interface ISymbols {

   public static final String THETA = "\u03b8";
   public static final String PHI = "\u03d5";
}
