/*
 * Builds the annihilation screen according to the current mode. In every mode except mode 0 it
 * first adds a pinned, visible options panel with an energy slider whose settings depend on the
 * mode. In every mode it then adds the display, registers for the display's events and lays
 * everything out.
 */
package lppp.layout;

import lppp.layout.base.CLayoutSystem;
import lppp.main.CLPPPReferences;
import lppp.main.ILPPPConstants;

/**
 * Layout for electron-positron annihilation. Mode 0 shows the display only; modes 1 to 3 add the
 * positron energy (MeV) and the controls, mode 3 also the choice of a stationary target or
 * colliding beams.
 */
public class CAnnihilationLayout extends CLayoutSystem {

    public CAnnihilationLayout(CLPPPReferences cLPPPReferences) {
        super(cLPPPReferences);
    }

    /**
     * Does nothing here.
     */
    @Override
    protected void controlSetupEnd() {
    }

    @Override
    public void setLayout() {
        if (cLPPPReferences.iMode != ILPPPConstants.MODE_ZERO) {
            addFloatingPanel("controlsPanel", "Options", 0, 2);
            addLabel("controlsPanel", "energylevel", "Set positron energy:");
            // Every mode other than one and two, not only mode three, falls to the default case
            // and also gets the electron option group.
            switch (cLPPPReferences.iMode) {
                case ILPPPConstants.MODE_ONE:
                    addSlider("controlsPanel", "energySlider", "Positron energy", "eV", 6, 1000.0, 1000.0, 50000.0, 500.0, "", false);
                    break;

                case ILPPPConstants.MODE_TWO:
                    // The range here is far narrower than in the other modes, 10 to 150 rather
                    // than up to 50000.
                    addSlider("controlsPanel", "energySlider", "Beam energy", "eV", 6, 50.0, 10.0, 150.0, 1.0, "", false);
                    break;

                default:
                    addSlider("controlsPanel", "energySlider", "Positron energy", "eV", 6, 1000.0, 10.0, 50000.0, 10.0, "", false);
                    addOptionGroup("controlsPanel", "coptions", "Electron:",
                            new String[] {"stationary", "colliding"},
                            new String[] {"Stationary target", "Colliding beams"});
                    break;
            }
            setPinned("controlsPanel", true);
            setVisible("controlsPanel", true);
            setUpControls(true, true);
        }
        addDisplay();
        // This runs in mode 0 too, so the layout always hears the main display's events.
        cLPPPReferences.cGraphicsDisplay.addEventListener(this);
        // Lays out the components just added so they appear without waiting for a resize.
        validate();
    }
}
