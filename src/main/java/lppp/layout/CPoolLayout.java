/*
 * Builds the pool-scattering screen for the current mode and connects the layout to the graphics
 * display. setLayout branches on cLPPPReferences.iMode, then in every mode adds the display,
 * registers the layout as a listener on it and validates. In mode 3 it also builds the mass
 * formula, which eventOccurred clears and repaints at the start of each run.
 */
package lppp.layout;

import lppp.display.formula.base.CFormula;
import lppp.display.formula.base.ISymbols;
import lppp.display.formula.components.CVariable;
import lppp.layout.base.CLayoutSystem;
import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.main.ILPPPConstants;

/**
 * Layout for pool-ball scattering. Mode 0 shows the display only; modes 1 to 3 add the controls,
 * mode 2 the mass question and mode 3 the formula that finds the blue mass from the angles.
 */
public class CPoolLayout extends CLayoutSystem implements ISymbols {

    /**
     * The mass formula of mode 3; null in the other modes.
     */
    private CFormula cFormula;

    public CPoolLayout(CLPPPReferences cLPPPReferences) {
        super(cLPPPReferences);
    }

    /**
     * Does nothing here.
     */
    @Override
    protected void controlSetupEnd() {
    }

    /**
     * A new run of mode 3 empties the formula.
     */
    @Override
    public void eventOccurred(EEvent eEvent) {
        super.eventOccurred(eEvent);
        // cFormula stays null outside mode 3, so only that mode resets. The base handling runs
        // first, so the fire button and messages still update. The reset waits for RUN_STARTED, so
        // a finished run's values stay on show until the next run.
        if (cFormula != null && eEvent.getType() == EEvent.RUN_STARTED) {
            CVariable.resetVariables(cFormula);
            cFormula.paintFrame();
        }
    }

    @Override
    public void setLayout() {
        switch (cLPPPReferences.iMode) {
            case ILPPPConstants.MODE_ZERO:
                break;

            case ILPPPConstants.MODE_TWO:
                addFloatingPanel("questionPanel", "Question", 0, 2);
                // Each option name is also stored as its own input object, so getValue("boptions")
                // gives the chosen name and getValue("redball") gives a Boolean; "redball" starts
                // selected.
                addOptionGroup("questionPanel", "boptions", "Which ball is heavier?",
                        new String[] {"redball", "blueball", "none"},
                        new String[] {"Red ball heavier", "Blue ball heavier", "Equal masses"});
                addButton("questionPanel", "check", "Check", "click to check your answer");
                setPinned("questionPanel", true);
                setVisible("questionPanel", true);
                setUpControls(true, true);
                break;

            case ILPPPConstants.MODE_THREE:
                // m1 = m2 · sin(θ + 2ϕ) / sin θ for an elastic collision on a target at rest.
                new CVariable("theta", THETA, "\u00b0", "Scattering angle " + THETA + " of the blue particle");
                new CVariable("phi", PHI, "\u00b0", "Scattering angle " + PHI + " of the red particle");
                new CVariable("redball", "m\u2082", "kg", "Mass of the red particle");
                new CVariable("mass", "m\u2081", "kg", "Mass of the blue particle");
                // The angles are read in degrees and turned into radians. Example: θ = 30°, ϕ =
                // 30° and m₂ = 1 kg give 1 · sin 90° / sin 30° = 2 kg.
                cFormula = new CFormula(cLPPPReferences, "mass") {
                    protected double calculate() {
                        double dTheta = Math.toRadians(CVariable.getData("theta"));
                        double dPhi = Math.toRadians(CVariable.getData("phi"));
                        return CVariable.getData("redball") * Math.sin(dTheta + 2 * dPhi) / Math.sin(dTheta);
                    }
                };
                // The pieces are shown in the order they are added, so this sequence spells out
                // the equation from left to right.
                cFormula.addVariable("mass");
                cFormula.addText(" = ");
                cFormula.addVariable("redball");
                cFormula.addText(" \u00b7 sin(");
                cFormula.addVariable("theta");
                cFormula.addText(" + 2\u00b7");
                cFormula.addVariable("phi");
                cFormula.addText(") / sin ");
                cFormula.addVariable("theta");
                addFloatingPanel("formulaPanel", "Formula", 1, 2);
                addComponent("formulaPanel", "poolForumula", "Mass formula", cFormula);
                setPinned("formulaPanel", true);
                setVisible("formulaPanel", true);
                setUpControls(true, true);
                break;

            default:
                setUpControls(true, true);
                break;
        }
        // The display is added after the panels and the control bar, so it comes last in the
        // z-order and is painted beneath them.
        addDisplay();
        // Lets run and message events from the display reach eventOccurred.
        cLPPPReferences.cGraphicsDisplay.addEventListener(this);
        validate();
    }
}
