/*
 * Stand-in for org.jdesktop.jdic.browser.WebBrowser of JDIC, which embeds the platform's native
 * browser and is not served by Maven Central (nor is a native browser on these hosts). This one
 * shows pages with Swing's own HTML support: setURL loads a page, links are followed, and the
 * listeners hear downloadStarted, documentCompleted (or downloadError) and titleChange.
 */
package org.jdesktop.jdic.browser;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.HyperlinkEvent;

public class WebBrowser extends JEditorPane
{
	private static boolean debug = false;

	private final EventListenerList listeners = new EventListenerList();

	public WebBrowser()
	{
		setEditable(false);
		addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
				setURL(e.getURL());
		});
		// HTML pages load in the background; "page" changes when one is in
		addPropertyChangeListener("page", e -> {
			fire(Kind.COMPLETED);
			fire(Kind.TITLE);
		});
	}

	/** @param autoDispose whether the native browser went with the component; nothing native here. */
	public WebBrowser(boolean autoDispose)
	{
		this();
	}

	public static void setDebug(boolean value)
	{
		debug = value;
	}

	public void addWebBrowserListener(WebBrowserListener listener)
	{
		listeners.add(WebBrowserListener.class, listener);
	}

	public void setURL(URL url)
	{
		fire(Kind.STARTED);
		try
		{
			setPage(url);
		}
		catch (IOException x)
		{
			if (debug)
				x.printStackTrace();
			fire(Kind.ERROR);
		}
	}

	public URL getURL()
	{
		return getPage();
	}

	/** Shows a blank page: the current page is dropped. */
	public void setURL()
	{
		setDocument(getEditorKit().createDefaultDocument());
		fire(Kind.COMPLETED);
	}

	/** Drops the page; the native browser this released has no counterpart here. */
	public void dispose()
	{
		setDocument(getEditorKit().createDefaultDocument());
	}

	/** Loads the current page again. */
	public void refresh()
	{
		URL url = getPage();
		if (url == null)
			return;
		// without the old stream, setPage reads the page again
		getDocument().putProperty(javax.swing.text.Document.StreamDescriptionProperty, null);
		setURL(url);
	}

	private enum Kind { STARTED, COMPLETED, ERROR, TITLE }

	/**
	 * Only four kinds of event are fired here. downloadCompleted, downloadProgress,
	 * statusTextChange and windowClose never reach listeners, though JDIC fires them.
	 */
	private void fire(Kind kind)
	{
		WebBrowserEvent event = new WebBrowserEvent(this);
		for (WebBrowserListener l : listeners.getListeners(WebBrowserListener.class))
		{
			switch (kind)
			{
				case STARTED: l.downloadStarted(event); break;
				case COMPLETED: l.documentCompleted(event); break;
				case ERROR: l.downloadError(event); break;
				case TITLE: l.titleChange(event); break;
			}
		}
	}
}
