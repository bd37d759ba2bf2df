/*
 * Starts the program as an applet. init reads the IMODE and IMODULE parameters into a shared
 * reference holder, creates the display, picks a layout and simulation pair for the module, and
 * makes them event listeners of one another. The layout is then placed in the content pane, laid
 * out and painted, and in mode zero the simulation starts at once. A static field holds the
 * running instance, so a second applet in the same JVM finds the first and stops before building
 * anything.
 */
package lppp.main;

import java.awt.GridLayout;

import javax.swing.JApplet;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import lppp.display.CExpDisplay;
import lppp.layout.CAnnihilationLayout;
import lppp.layout.CMagFieldLayout;
import lppp.layout.CMeanLTLayout;
import lppp.layout.CPoolLayout;
import lppp.layout.base.CLayoutSystem;
import lppp.layout.base.CStyle;
import lppp.simulation.CAnnihilation;
import lppp.simulation.CMagfield;
import lppp.simulation.CMeanlt;
import lppp.simulation.CPool;

@SuppressWarnings("serial")
public class LPPP extends JApplet implements ILPPPConstants {

   //----------------------------------------------------------------------
   /* REFERENCES: (objects from different packages that require references 
    * between one another)
    */
   private CLPPPReferences cLPPPReferences = new CLPPPReferences();
   //cLPPPReferences will contain:
   //(Initialized in this LPPP Super class)
   //-JApplet jApplet

   // Reference to the running applet instance.

   public static JApplet jApplet = null;

   // (Initialized in LPPP.init() )
   //-iModule
   //-iMode
   //-cGraphicsDisplay
   //-cLayoutManager
   //-cCurrentModule
   //----------------------------------------------------------------------
   public boolean isLPPPActive() {
      // Checks if another instance of LPPP is running.
      try {
         // On the first run jApplet is still null, so this call throws and the catch below makes
         // the method return false. Only an earlier instance that is still active leads to the
         // message and true.
         if (jApplet.isActive()) {
            CLayoutSystem.errorMessage("Another instance of LPPP<br>is already running");
            return true;
         }
      } catch (NullPointerException npe) {
         // The first instance of LPPP.
      }
      return false;
   }

   //----------------------------------------------------------------------
   @Override
   public void init() {

      // Set before any components are built, so their tooltips use this colour.
      UIManager.put("ToolTip.background",
              new ColorUIResource(CStyle.PANEL_BACKGROUND_TRANS));

      ToolTipManager.sharedInstance().setInitialDelay(200);

      // The check runs before jApplet is assigned, so it can only see an earlier instance, never
      // this one.
      if (isLPPPActive()) {
         return;
      }


      jApplet = this;


      cLPPPReferences.jApplet = this;
      this.setVisible(true);

      // Both parameters must be present and numeric, since parseInt throws otherwise.
      cLPPPReferences.iMode = Integer.parseInt(getParameter("IMODE"));
      cLPPPReferences.iModule = Integer.parseInt(getParameter("IMODULE"));
      cLPPPReferences.cGraphicsDisplay = new CExpDisplay(cLPPPReferences);

      // Only the four module codes are handled; any other value leaves the layout and module
      // references unset.
      switch (cLPPPReferences.iModule) {
         case MODULE_BILLIARDS:
            cLPPPReferences.cLayoutManager = new CPoolLayout(cLPPPReferences);
            cLPPPReferences.cCurrentModule = new CPool(cLPPPReferences);
            break;
         case MODULE_ANNIHILATION:
            cLPPPReferences.cLayoutManager = new CAnnihilationLayout(cLPPPReferences);
            cLPPPReferences.cCurrentModule = new CAnnihilation(cLPPPReferences);
            break;
         case MODULE_MAGFIELD:
            cLPPPReferences.cLayoutManager = new CMagFieldLayout(cLPPPReferences);
            cLPPPReferences.cCurrentModule = new CMagfield(cLPPPReferences);
            break;
         case MODULE_MEANLT:
            cLPPPReferences.cLayoutManager = new CMeanLTLayout(cLPPPReferences);
            cLPPPReferences.cCurrentModule = new CMeanlt(cLPPPReferences);
            break;
      }
      // The simulation listens to the layout and the display, the display listens to the layout
      // and the simulation, and the layout listens to the simulation. User input therefore reaches
      // the simulation, and its results reach both views.
      cLPPPReferences.cLayoutManager.addEventListener(cLPPPReferences.cCurrentModule);
      cLPPPReferences.cGraphicsDisplay.addEventListener(cLPPPReferences.cCurrentModule);
      cLPPPReferences.cLayoutManager.addEventListener(cLPPPReferences.cGraphicsDisplay);
      cLPPPReferences.cCurrentModule.addEventListener(cLPPPReferences.cGraphicsDisplay);
      cLPPPReferences.cCurrentModule.addEventListener(cLPPPReferences.cLayoutManager);

      this.getContentPane().setLayout(new GridLayout(1, 1));
      this.getContentPane().add(cLPPPReferences.cLayoutManager);
      cLPPPReferences.cLayoutManager.setLayout();

      // validate lays out the new components before the first frame is painted and the layout is
      // repainted.
      this.validate();
      cLPPPReferences.cGraphicsDisplay.paintFrame();
      cLPPPReferences.cLayoutManager.repaint();

      // Only mode zero starts the simulation here; init leaves the other modes unstarted.
      if (cLPPPReferences.iMode == MODE_ZERO) {
         cLPPPReferences.cCurrentModule.startSim(true);
      }
   }
}
