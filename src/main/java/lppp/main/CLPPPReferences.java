package lppp.main;

import javax.swing.JApplet;

import lppp.display.base.CGraphicsDisplay;
import lppp.layout.base.CLayoutSystem;
import lppp.simulation.CSim;

/**
 * The objects of different packages that need references to one another; LPPP fills them.
 */
public class CLPPPReferences {

   public JApplet jApplet;
   public int iMode;
   public int iModule;
   public CGraphicsDisplay cGraphicsDisplay;
   public CLayoutSystem cLayoutManager;
   public CSim cCurrentModule;
}
