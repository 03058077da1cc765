/*
 * Stand-in for org.jdesktop.jdic.browser.WebBrowserListener of JDIC, which is not served by Maven
 * Central. Receives the events of a WebBrowser.
 */
package org.jdesktop.jdic.browser;

import java.util.EventListener;

public interface WebBrowserListener extends EventListener
{
	void downloadStarted(WebBrowserEvent event);

	void downloadCompleted(WebBrowserEvent event);

	void downloadProgress(WebBrowserEvent event);

	void downloadError(WebBrowserEvent event);

	void documentCompleted(WebBrowserEvent event);

	void titleChange(WebBrowserEvent event);

	void statusTextChange(WebBrowserEvent event);

	void windowClose(WebBrowserEvent event);
}
