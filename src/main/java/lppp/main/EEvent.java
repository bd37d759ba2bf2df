package lppp.main;

import java.awt.Component;

import lppp.display.base.CGraphicsComponent;

/**
 * An event passed between module, layout and displays.
 * <li>type 2: a button pressed, or a display component sent to its target
 * <li>type 7: a value for the histogram named by the target
 * <li>types 8/9/10: a radius-1/radius-0/length measurement (action 7 = measurement made)
 * <li>action 11: show the message next to the value (an IInstructable, or null to centre it);
 * action 12: hide the message
 * <li>types 13/14: a run has started/ended
 */
public class EEvent {

   public static final int RUN_STARTED = 13;
   public static final int RUN_ENDED = 14;

   private Object oSource;
   private String strTarget;
   private int iType;
   private int iAction;
   private Object oValue;
   private String strMessage;

   public EEvent(Object oSource, String strTarget, int iType, int iAction, Object oValue, String strMessage) {
      this.oSource = oSource;
      this.strTarget = strTarget;
      this.iType = iType;
      this.iAction = iAction;
      this.oValue = oValue;
      this.strMessage = strMessage;
   }

   public Object getSource() {
      return oSource;
   }

   public Class getSourceClass() {
      return oSource == null ? null : oSource.getClass();
   }

   /**
    * The name of the source when it is an AWT component or a graphics component, else null.
    */
   public String getName() {
      if (oSource instanceof Component) {
         return ((Component) oSource).getName();
      }
      if (oSource instanceof CGraphicsComponent) {
         return ((CGraphicsComponent) oSource).getName();
      }
      return null;
   }

   public String getTarget() {
      return strTarget;
   }

   public int getType() {
      return iType;
   }

   public int getAction() {
      return iAction;
   }

   public Object getValue() {
      return oValue;
   }

   public String getMessage() {
      return strMessage;
   }
}
