package lppp.display.base;

import java.awt.Dimension;

/**
 * Displays of an experiment tell the size of their view in whole units.
 */
public interface IExpDimensions {

   public Dimension getViewport();
}
