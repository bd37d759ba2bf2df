/*
 * Checks how a graphics display turns mouse moves and clicks over its components into hotspot
 * highlighting, tooltips and events. Three balls are placed at known unit positions, and pointer
 * events are dispatched at the matching pixels. They show that nothing reacts until hotspots are
 * switched on, that only the ball given a target sends an event when clicked, and that a saved
 * function state comes back after everything is switched off.
 */
package lppp.display.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import lppp.main.CLPPPReferences;
import lppp.main.EEvent;
import lppp.simulation.objects.CBall;
import lppp.simulation.utils.CVector;

public class CGraphicsDisplayTest {

    /**
     * Dispatches the event synchronously at the panel point, with a click count of 1 only for
     * clicks, as a real click has.
     */
    private static void mouse(CGraphicsDisplay display, int iId, Point p) {
        display.dispatchEvent(new MouseEvent(display, iId, 0, 0, p.x, p.y, iId == MouseEvent.MOUSE_CLICKED ? 1 : 0, false));
    }

    @Test
    public void hotspotsLightTooltipAndSendClickedComponentsToTheirTarget() {
        CLPPPReferences refs = new CLPPPReferences();
        CGraphicsDisplay display = new CGraphicsDisplay(refs);
        refs.cGraphicsDisplay = display;
        display.setBounds(0, 0, 200, 200);
        // The points below assume the origin at the panel centre (100,100), 20 pixels per unit and
        // y pointing up: x = -2 lands at 100 - 40 = 60, and y = 2 lands at 100 - 40 = 60.
        display.dScaleUnit = 20;
        CBall sent = new CBall("sent", new CVector(-2, 0, 0), new CVector(), 4.0, 0.5, Color.RED);
        CBall kept = new CBall("kept", new CVector(2, 0, 0), new CVector(), 5.0, 0.5, Color.BLUE);
        CBall plain = new CBall("plain", new CVector(0, 2, 0), new CVector(), 6.0, 0.5, Color.BLUE);
        // Only this ball gets a target and a value, so the test expects exactly one click in the
        // sequence to produce an event, carrying 4.0.
        sent.setTarget("formula");
        sent.setOValue(Double.valueOf(4.0));
        display.addGraphicsComponent(sent, 1);
        display.addGraphicsComponent(kept, 1);
        display.addGraphicsComponent(plain);
        List<EEvent> events = new ArrayList<>();
        display.addEventListener(events::add);
        Point onSent = new Point(100 - 40, 100);
        Point onKept = new Point(100 + 40, 100);
        Point onPlain = new Point(100, 100 - 40);

        // Before HOTSPOT_ON is set, hovering neither lights the ball nor sends an event.
        mouse(display, MouseEvent.MOUSE_MOVED, onSent);
        assertFalse(sent.isHotspotActive());
        assertTrue(events.isEmpty());

        display.setComponentFunction(CGraphicsComponent.HOTSPOT_ON);
        mouse(display, MouseEvent.MOUSE_MOVED, onSent);
        assertTrue(sent.isHotspotActive());
        assertTrue(display.getToolTipText().contains("sent"));
        mouse(display, MouseEvent.MOUSE_CLICKED, onSent);
        assertEquals(1, events.size());
        assertSame(sent, events.get(0).getSource());
        assertEquals(2, events.get(0).getType());
        assertEquals(4.0, (Double) events.get(0).getValue(), 0.0);

        // Moving onto another ball darkens the first one and lights the new one. The clicks on
        // kept and plain, which have no target, add no event, and the tooltip is cleared over
        // plain.
        mouse(display, MouseEvent.MOUSE_MOVED, onKept);
        assertFalse(sent.isHotspotActive());
        assertTrue(kept.isHotspotActive());
        mouse(display, MouseEvent.MOUSE_CLICKED, onKept);
        mouse(display, MouseEvent.MOUSE_MOVED, onPlain);
        mouse(display, MouseEvent.MOUSE_CLICKED, onPlain);
        assertEquals(1, events.size());
        assertNull(display.getToolTipText());

        // ALL_OFF blocks the click; restoring the saved HOTSPOT_ON state makes the same click send
        // a second event.
        display.saveFunctionState();
        display.setComponentFunction(CGraphicsComponent.ALL_OFF);
        mouse(display, MouseEvent.MOUSE_CLICKED, onSent);
        assertEquals(1, events.size());
        display.restoreFunctionState();
        mouse(display, MouseEvent.MOUSE_CLICKED, onSent);
        assertEquals(2, events.size());
    }
}
