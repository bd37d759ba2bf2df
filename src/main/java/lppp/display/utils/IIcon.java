/*
 * Lets an object report its location on screen as a Point.
 */
package lppp.display.utils;

import java.awt.Point;

public interface IIcon {

   public Point getScreenLocation();
}
