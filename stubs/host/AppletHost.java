/*
 * STAND-IN for the applet host (a browser's Java plug-in), which cannot be had here. It does the
 * host's part and no more: it builds the applet, answers its parameters, code base, document base,
 * isActive and images, sizes it, shows it in a window, then calls init() and start().
 */
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import lppp.main.LPPP;

public class AppletHost implements AppletStub, AppletContext {

    private final Map<String, String> parameters = new HashMap<>();
    private final URL codeBase;
    private JApplet applet;
    private JFrame frame;
    private boolean active;

    /**
     * Usage: {@code java -cp lppp.jar host.AppletHost IMODULE=n IMODE=m [WIDTH=w HEIGHT=h]}.
     */
    public static void main(String[] args) throws Exception {
        final AppletHost host = start(args);
        host.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     * Builds LPPP with the given NAME=VALUE parameters, shows it and starts it.
     */
    public static AppletHost start(String... args) throws Exception {
        AppletHost host = new AppletHost(args);
        host.show(new LPPP());
        return host;
    }

    public AppletHost(String... args) throws MalformedURLException {
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                parameters.put(arg.substring(0, eq).toUpperCase(), arg.substring(eq + 1));
            }
        }
        // The code base is the folder or jar that holds lppp/.
        URL location = LPPP.class.getProtectionDomain().getCodeSource().getLocation();
        codeBase = location.getPath().endsWith(".jar") ? new URL("jar:" + location + "!/") : location;
    }

    /**
     * Sizes the applet, shows it in a window, then calls init() and start().
     */
    public void show(final JApplet theApplet) throws Exception {
        applet = theApplet;
        applet.setStub(this);
        final int width = Integer.parseInt(parameters.getOrDefault("WIDTH", "800"));
        final int height = Integer.parseInt(parameters.getOrDefault("HEIGHT", "600"));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = new JFrame("LPPP");
                frame.getContentPane().add(applet);
                applet.setSize(width, height);
                frame.pack();
                frame.setSize(width + frame.getInsets().left + frame.getInsets().right,
                        height + frame.getInsets().top + frame.getInsets().bottom);
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        stop();
                    }
                });
                frame.setVisible(true);
            }
        });
        applet.init();
        active = true;
        applet.start();
    }

    /**
     * Stops and destroys the applet and closes its window.
     */
    public void stop() {
        active = false;
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    public JApplet getApplet() {
        return applet;
    }

    // AppletStub

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return parameters.get(name.toUpperCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList((Applet) applet));
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void showStatus(String status) {
        System.out.println(status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
