/*
 * Stand-in for org.jdesktop.jdic.browser.WebBrowserEvent of JDIC, which is not served by Maven
 * Central. An event of a WebBrowser; the source is the browser.
 */
package org.jdesktop.jdic.browser;

import java.util.EventObject;

public class WebBrowserEvent extends EventObject
{
	public WebBrowserEvent(WebBrowser source)
	{
		super(source);
	}
}
