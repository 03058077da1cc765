/*
 * Stand-in for org.jdesktop.jdic.browser.WebBrowserEvent of JDIC, which is not served by Maven
 * Central. Only the members the project and the stand-in WebBrowser use.
 */
package org.jdesktop.jdic.browser;

import java.util.EventObject;

public class WebBrowserEvent extends EventObject {

    public WebBrowserEvent(WebBrowser source) {
        super(source);
    }
}
