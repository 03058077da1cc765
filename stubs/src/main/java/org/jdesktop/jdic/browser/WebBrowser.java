/*
 * Stand-in for org.jdesktop.jdic.browser.WebBrowser of JDIC (JDesktop Integration Components),
 * which is not served by Maven Central and embeds the host's native browser, which this machine
 * lacks. A plain component that shows nothing; it keeps the URL it is given and reports the
 * navigation to its listeners. Only the members the project calls.
 */
package org.jdesktop.jdic.browser;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class WebBrowser extends JComponent {

    private static boolean debug;

    private final List listeners = new ArrayList();
    private URL url;

    public WebBrowser() {
        this(true);
    }

    /** @param autoDispose whether the native browser went with the component; nothing here. */
    public WebBrowser(boolean autoDispose) {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public synchronized void addWebBrowserListener(WebBrowserListener listener) {
        listeners.add(listener);
    }

    public URL getURL() {
        return url;
    }

    /** Keeps the URL and reports the download as started and the document as completed. */
    public void setURL(URL url) {
        this.url = url;
        if (debug)
            System.out.println("WebBrowser.setURL: " + url);
        fireNavigation();
    }

    /** Loads the current URL again. */
    public void refresh() {
        if (url != null)
            fireNavigation();
    }

    private void fireNavigation() {
        final WebBrowserListener[] targets;
        synchronized (this) {
            targets = (WebBrowserListener[]) listeners.toArray(new WebBrowserListener[0]);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (int i = 0; i < targets.length; i++)
                    targets[i].downloadStarted(new WebBrowserEvent(WebBrowser.this));
                for (int i = 0; i < targets.length; i++)
                    targets[i].documentCompleted(new WebBrowserEvent(WebBrowser.this));
            }
        });
    }
}
