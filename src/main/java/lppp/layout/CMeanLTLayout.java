package lppp.layout;

import lppp.display.formula.base.ISymbols;
import lppp.display.graph.base.CHistogram;
import lppp.layout.base.CLayoutSystem;
import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.main.ILPPPConstants;

/**
 * Layout for the "Mean lifetimes of heavy quarks" demo. <li>
 * Provides the option controls and the life-time and rest mass histograms. <li>
 */
public class CMeanLTLayout extends CLayoutSystem implements ISymbols {

    /**
     * Histogram of the Lifetime distributions from all generated particles in the program.
     */
    private CHistogram histLT;

    /**
     * Histogram of the Mass distributions from all generated particles in the program.
     */
    private CHistogram histMass;

    /**
     * Core Constructor for this Layout.
     *
     * @param cLPPPReferences The standard super class reference.
     *
     */
    public CMeanLTLayout(CLPPPReferences cLPPPReferences) {
        super(cLPPPReferences);
    }

    /**
     * This is called at the end of the layout superclass's control setup. Does nothing here.
     */
    @Override
    protected void controlSetupEnd() {
    }

    /**
     * Event handler inherited from CLayoutSystem and the in-game event model.
     */
    @Override
    public void eventOccurred(EEvent eEvent) {
        super.eventOccurred(eEvent);
    }

    /**
     * When called by the main container, this method will set up the neccesary layout for the module selected by the user.
     */
    @Override
    public void setLayout() {
        // Only mode 1 builds the options and histograms. Mode 0 adds just the display, and any
        // other mode adds nothing, so the histogram fields stay null outside mode 1.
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
                addSlider("controlsPanel", "energyslider", "Incident beam energy", "eV", 9, 1.0, 1.0, 50.0, 1.0, "", false);

                //Life Time Histogram.
                addFloatingPanel("histPanel", "Life Time Histogram", 3, 3);
                // The axis label states lifetimes in units of 10^-10 s, so a plotted value of 1.5
                // means 1.5 x 10^-10 s.
                histLT = new CHistogram("lifetimehist", 0.0, 10.0, 50, "Life-time  (x10\u207b\u00b9\u2070 s)", "Events", cLPPPReferences);
                addComponent("histPanel", "lifetimehist", "Lifetime Histogram", histLT);

                //Rest Mass Histogram.
                addFloatingPanel("histPanel1", "Rest Mass Histogram", 2, 3);
                histMass = new CHistogram("restmasshist", 0.0, 1.0, 50, "Mass (GeV/c\u00b2)", "Events", cLPPPReferences);
                addComponent("histPanel1", "restmasshist", "Rest Mass Histogram", histMass);

                //Add listeners and events for the histograms.
                cLPPPReferences.cCurrentModule.addEventListener(histMass);
                cLPPPReferences.cCurrentModule.addEventListener(histLT);
                histMass.init();
                histLT.init();

                //Some panel options set up.
                setUpControls(true, true);
                setResetTooltip("click to reset all results");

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

    /**
     * Accessor method for the Lifetime Histogram of this Layout.
     *
     * @return Returns the current Histogram being used to sort lifetimes of particles created in the program.
     *
     */
    public CHistogram getHistLT() {
        // Null unless setLayout has run in mode 1; the same holds for getHistMass.
        return histLT;
    }

    /**
     * Accessor method for the Mass Histogram of this Layout.
     *
     * @return Returns the current Histogram being used to sort masses of particles created in the program.
     *
     */
    public CHistogram getHistMass() {
        return histMass;
    }

}
