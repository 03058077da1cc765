/*
 * Hosts an IEJdic browser that is created lazily. A URL given to the constructor or setURL is
 * stored and only pushed to the browser once the canvas exists. The first setCanvasVisible(true)
 * builds the canvas through initialize, which adds it at the center and loads the stored URL;
 * later calls only show or hide it. Navigation calls do nothing until then. canUseIECanvas tests
 * once per process whether a browser can be built and caches the answer in static fields.
 */
package com.lorvetro.shopflow.swing.ie;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A standalone panel hosting an embedded web browser canvas (<code>IEJdic</code>).
 */

public class JIEPanel extends JPanel {

    /* handles checking to make sure the user can use the */
    /* Internet Explorer Panel                            */
    private static boolean checked = false;
    /**
     * Cached test result; it stays true until the first canUseIECanvas call replaces it.
     */
    private static boolean canUse = true;
    
    private IEJdic canvas;
    private String url;
    private String status;

    public JIEPanel () {
        this(null);
    }

    public JIEPanel (String url) {
        super(new BorderLayout());
        this.url = url;
        setBorder(BorderFactory.createLineBorder(Color.gray));
    }
    
    public static boolean canUseIECanvas() {
        if (checked == false) {
            checked = true;
            // Catches Throwable so that Errors raised while building the browser, not only
            // exceptions, mark the canvas unusable.
            try {
                IEJdic checker = new IEJdic ();
                checker.setVisible(false);
                checker = null;
                canUse = true;
            } catch (Throwable t) {
                canUse = false;
            }
        }
        return canUse;
    }
    
    /* make it hidden and shown without recreating */
    public void setCanvasVisible(boolean value) {
        if (value == true) {
            // Only showing creates the canvas; hiding a panel that was never shown does nothing.
            if (canvas == null) {
                initialize();
            }
        }
    
        if (canvas != null) {
            canvas.setVisible(value);
        }
    }
    
    
    public boolean isCanvasVisible() {
        boolean result = false;
        if (canvas != null) {
            result = canvas.isVisible();
        }
        
        return result;
    }

    private void initialize() {
        if (canvas == null) {
            canvas = new IEJdic ();
            add (canvas, BorderLayout.CENTER);
        }
        // Loads a URL stored by the constructor or by an earlier setURL call made before the
        // canvas existed.
        if (url != null && canvas != null) {
            canvas.setURL(url);
        }
        repaint();
    }

    public String getURL () {
        return url;
    }

    public void setURL (String url) {
        this.url = url;
        
        // Before the canvas exists only the field changes; initialize applies it later.
        if (canvas != null) {
            if (url != null) {
                canvas.setURL(url);
            } else {
                canvas.setURL();
            }
        }
    }

    public void goHome () {
        if (canvas != null) {
            canvas.goHome();
            url = null;
        }
    }

    public void forward() {
        if (canvas != null) {
            canvas.goForward();
        }
    }

    public void back() {
        if (canvas != null) {
            canvas.goBackward();
        }
    }

    public void refresh () {
        if (canvas != null) {
            canvas.reload();
        }
    }

    public String getStatus () {
        return status;
    }

    public void dispose(){
         if (canvas != null) {
            canvas.dispose();
         }

    }
}
