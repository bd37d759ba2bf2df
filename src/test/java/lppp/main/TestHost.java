package lppp.main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import host.AppletHost;
import lppp.display.base.CGraphicsComponent;
import lppp.display.base.CGraphicsDisplay;
import lppp.display.formula.components.CVariable;
import lppp.instruct.components.CTextBox;

/**
 * Starts LPPP in the applet host stand-in, as a user does, and drives it: presses buttons, clicks
 * display components and waits for the module's events.
 */
public class TestHost {

    public final AppletHost host;
    public final CLPPPReferences refs;
    private final LinkedBlockingQueue<EEvent> moduleEvents = new LinkedBlockingQueue<>();

    public TestHost(int iModule, int iMode) throws Exception {
        // Statics outlive one applet: clear them so each test starts as a fresh program.
        LPPP.jApplet = null;
        CVariable.clear();
        host = AppletHost.start("IMODULE=" + iModule, "IMODE=" + iMode);
        Field field = LPPP.class.getDeclaredField("cLPPPReferences");
        field.setAccessible(true);
        refs = (CLPPPReferences) field.get(host.getApplet());
        refs.cCurrentModule.addEventListener(moduleEvents::add);
    }

    public void close() {
        host.stop();
    }

    /**
     * Waits for the module to send an event of that type.
     */
    public EEvent await(int iType, long lSeconds) throws Exception {
        long lEnd = System.currentTimeMillis() + lSeconds * 1000;
        while (System.currentTimeMillis() < lEnd) {
            EEvent e = moduleEvents.poll(100, TimeUnit.MILLISECONDS);
            if (e != null && e.getType() == iType) {
                flush();
                return e;
            }
        }
        throw new AssertionError("no event of type " + iType + " within " + lSeconds + " s");
    }

    /**
     * Presses the layout's button of that name and waits for the run it starts to end.
     */
    public void fire() throws Exception {
        moduleEvents.clear();
        press("fire");
        await(EEvent.RUN_ENDED, 30);
    }

    public void press(String sName) throws Exception {
        final AbstractButton button = (AbstractButton) refs.cLayoutManager.getComponent(sName);
        SwingUtilities.invokeAndWait(button::doClick);
        flush();
    }

    /**
     * Lets the event thread finish what has been posted to it.
     */
    public static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * @return the text of the message shown, or null when none is.
     */
    public String message() throws Exception {
        flush();
        for (Component c : refs.cLayoutManager.getComponents()) {
            if (c instanceof CTextBox && c.isVisible()) {
                return ((CTextBox) c).getText();
            }
        }
        return null;
    }

    /**
     * Waits for a message containing that text to be shown.
     */
    public String awaitMessage(String sText, long lSeconds) throws Exception {
        long lEnd = System.currentTimeMillis() + lSeconds * 1000;
        while (System.currentTimeMillis() < lEnd) {
            String sMessage = message();
            if (sMessage != null && sMessage.contains(sText)) {
                return sMessage;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message \"" + sText + "\" within " + lSeconds + " s, last: " + message());
    }

    /**
     * @return the components the display paints, in paint order.
     */
    @SuppressWarnings("unchecked")
    public static List<CGraphicsComponent> components(CGraphicsDisplay display) throws Exception {
        Field field = CGraphicsDisplay.class.getDeclaredField("componentSet");
        field.setAccessible(true);
        Object set = field.get(display);
        synchronized (set) {
            return new ArrayList<>((java.util.Collection<CGraphicsComponent>) set);
        }
    }

    public CGraphicsComponent component(String sName) throws Exception {
        for (CGraphicsComponent c : components(refs.cGraphicsDisplay)) {
            if (sName.equals(c.getName())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Moves the pointer onto the component's hotspot and clicks there, as a user does.
     */
    public static void click(CGraphicsDisplay display, CGraphicsComponent c) throws Exception {
        Point p = pointIn(display, c.getShapeHotspot());
        SwingUtilities.invokeAndWait(() -> {
            display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, p.x, p.y, 0, false));
            display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x, p.y, 1, false));
        });
    }

    /**
     * @return a panel pixel inside the origin-relative shape.
     */
    public static Point pointIn(CGraphicsDisplay display, Shape shape) {
        Rectangle r = shape.getBounds();
        List<Point> inside = new ArrayList<>();
        for (int y = r.y; y <= r.y + r.height; y++) {
            for (int x = r.x; x <= r.x + r.width; x++) {
                if (shape.contains(x, y)) {
                    inside.add(new Point(x + (int) display.getOrigin().getX(), y + (int) display.getOrigin().getY()));
                }
            }
        }
        if (inside.isEmpty()) {
            throw new AssertionError("empty hotspot " + r);
        }
        // The middle one lies inside, away from edges that neighbouring shapes share.
        return inside.get(inside.size() / 2);
    }

    public static List<Component> all(Container root) {
        List<Component> list = new ArrayList<>();
        for (Component c : root.getComponents()) {
            list.add(c);
            if (c instanceof Container) {
                list.addAll(all((Container) c));
            }
        }
        return list;
    }
}
