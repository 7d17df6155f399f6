/*
 * Stand-in for an applet host (a browser's applet plug-in or the old appletviewer), which JDK 17
 * no longer ships. It does the host's part and no more: reads the page, creates the applet class
 * named by its <applet> tag, hands it an AppletStub and an AppletContext, and runs it in a Frame.
 *
 *     java -cp target/classes stubs/AppletViewer.java lbeam.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {

    private static final Pattern TAG = Pattern.compile("<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE =
            Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private final Map<String, String> parameters = new HashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private final URL documentBase;
    private final Frame frame = new Frame();
    private Applet applet;
    private boolean active;

    public static void main(String[] args) throws Exception {
        open(new File(args[0]));
    }

    /**
     * Reads the page, creates its applet, makes it displayable, calls init() and start() and
     * shows the frame. Closing the window stops, destroys and exits.
     */
    public static Applet open(File page) throws Exception {
        return new AppletViewer(page).applet;
    }

    private AppletViewer(File page) throws Exception {
        documentBase = page.getAbsoluteFile().toURI().toURL();
        Matcher tag = TAG.matcher(Files.readString(page.toPath()));
        while (tag.find()) {
            Map<String, String> values = new HashMap<>();
            Matcher attribute = ATTRIBUTE.matcher(tag.group(2));
            while (attribute.find()) {
                String value = attribute.group(2) != null ? attribute.group(2)
                        : attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                values.put(attribute.group(1).toLowerCase(), value);
            }
            if (tag.group(1).equalsIgnoreCase("applet"))
                attributes.putAll(values);
            else if (values.containsKey("name"))
                parameters.put(values.get("name").toLowerCase(), values.get("value"));
        }

        String code = attributes.get("code").replaceAll("\\.class$", "");
        applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        frame.setTitle(code);
        frame.add(applet);
        // Sizes the frame to the page's width and height, and makes it and the applet displayable.
        appletResize(Integer.parseInt(attributes.get("width")), Integer.parseInt(attributes.get("height")));
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                active = false;
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        applet.init();
        active = true;
        applet.start();
        frame.setVisible(true);
    }

    // AppletStub

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        try {
            return new URL(documentBase, ".");
        }
        catch (Exception e) {
            return documentBase;
        }
    }

    public String getParameter(String name) {
        return parameters.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        frame.pack();
    }

    // AppletContext

    public void showDocument(URL url) {
        // A real host opens the document. This stub only prints its URL.
        System.out.println("showDocument: " + url);
    }

    public void showDocument(URL url, String target) {
        showDocument(url);
    }

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return name.equals(attributes.get("name")) ? applet : null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    /**
     * A real host shows the status message. This stub drops it.
     */
    public void showStatus(String status) {
    }

    /**
     * A real AppletContext keeps the stream under its key. This stub discards it, and getStream
     * always returns null.
     */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
