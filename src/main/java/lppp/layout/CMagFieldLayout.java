package lppp.layout;

import lppp.layout.base.CLayoutSystem;
import lppp.main.CLPPPReferences;
import lppp.main.ILPPPConstants;

/**
 * Layout for the "Particles in a magnetic field" demo. <li>
 * Mode 0 shows the display only; mode 1 adds the options to set the field and the energy. <li>
 */
public class CMagFieldLayout extends CLayoutSystem {

    /**
     * Core Constructor for this Layout.
     *
     * @param cLPPPReferences The standard super class reference.
     *
     */
    public CMagFieldLayout(CLPPPReferences cLPPPReferences) {
        super(cLPPPReferences);
    }

    /**
     * This is called at the end of the layout superclass's control setup. Does nothing here.
     */
    @Override
    protected void controlSetupEnd() {
    }

    /**
     * When called by the main container, this method will set up the neccesary layout for the module selected by the user.
     */
    @Override
    public void setLayout() {
        switch (cLPPPReferences.iMode) {
            case ILPPPConstants.MODE_ZERO:
                addDisplay();
                break;

            case ILPPPConstants.MODE_ONE:
                //Create major controls on left.
                addFloatingPanel("controlsPanel", "Options", 0, 2);
                addLabel("controlsPanel", "magfield", "Set mag field:");
                addSlider("controlsPanel", "magslider", "Magnetic field", "T", 0, 1.0, 1.0, 5.0, 1.0, "", false);
                addLabel("controlsPanel", "energylevel", "Set energy:");
                // Units value 9: the slider's 1 to 50 are GeV.
                addSlider("controlsPanel", "energyslider", "Particle energy", "eV", 9, 1.0, 1.0, 50.0, 1.0, "", false);

                //Some panel options set up.
                setUpControls(true, true);

                //Finally, add the graphics display to the program.
                addDisplay();
                break;

            default:
                break;
        }

        //Listens for main LPPP events.
        cLPPPReferences.cGraphicsDisplay.addEventListener(this);
        // Lays out the components added above so they appear without waiting for a resize.
        validate();
    }
}
