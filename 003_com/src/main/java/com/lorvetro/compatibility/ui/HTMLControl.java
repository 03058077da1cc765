/*
 * Wraps a read-only JEditorPane in a scroll pane with a black line border and uses it as a form
 * control. setURL stores the location and, outside web mode, load treats it as an existing file
 * path first and otherwise as a URL. A load error is shown as escaped text in the pane. The
 * enabled flag is kept apart from the editor, so a disabled parent can grey the editor without
 * losing the requested state.
 */
package com.lorvetro.compatibility.ui;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Shows the HTML document at a URL or an absolute file path, read only. The document is loaded
 * when the URL is set, except in web mode, where the browser loads it.
 */
public class HTMLControl extends CControl {

	private static final String[] events = new String[] { "formPropertyChanged", "globalPropertyChanged" };

	private final JEditorPane jeditor;
	private final JScrollPane jscroll;
	/**
	 * Holds the requested state, which getEnabled_ reports even while a disabled parent keeps the
	 * editor disabled.
	 */
	private boolean enabled = true;
	private String url = null;

	public HTMLControl() {
		super();
		jeditor = new JEditorPane();
		jeditor.setEditable(false);
		jeditor.setContentType("text/html");
		jscroll = new JScrollPane(jeditor);
		jscroll.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
		setPreferredSize(new Dimension(200, 150));
	}

	public String getURL() {
		return url;
	}

	/**
	 * Sets the document: a URL, or the path of a file. Null clears the control.
	 */
	public void setURL(String value) {
		String old = url;
		url = value;
		// In web mode, which start_ sets, nothing is loaded here and only the property is stored
		// and announced.
		if (!isWeb())
			load();
		firePropertyChange("URL", old, value);
	}

	private void load() {
		if (url == null || url.length() == 0) {
			jeditor.setDocument(jeditor.getEditorKit().createDefaultDocument());
			return;
		}
		try {
			File file = new File(url);
			// For a path that exists, such as a local .html file, the file check turns it into a
			// file: URL. Any other value goes to new URL, whose MalformedURLException is an
			// IOException and lands in the catch.
			URL page = file.exists() ? file.toURI().toURL() : new URL(url);
			// A new document each time, so setting the same URL again reloads it.
			jeditor.setDocument(jeditor.getEditorKit().createDefaultDocument());
			jeditor.setPage(page);
		} catch (IOException e) {
			// The ampersand is replaced first, so the entities produced for < and > are not
			// escaped a second time.
			String message = ("Cannot show " + url + ": " + e.getMessage())
					.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			jeditor.setText("<html><body>" + message + "</body></html>");
		}
	}

	@Override
	public String getBaseName() {
		return "htmlControl";
	}

	@Override
	public String[] getEvents() {
		return events;
	}

	@Override
	public Object getNativeComponent() {
		return jscroll;
	}

	@Override
	protected void start_(boolean lean) {
		setWeb(lean);
	}

	@Override
	protected void stop_() {
	}

	@Override
	protected boolean focus_() {
		jeditor.requestFocus();
		// The result can be false, because requestFocus does not guarantee the focus moves at
		// once.
		return jeditor.hasFocus();
	}

	@Override
	protected boolean getEnabled_() {
		return enabled;
	}

	@Override
	protected String getText_() {
		return null;
	}

	@Override
	protected boolean getFocused_() {
		return jeditor.hasFocus();
	}

	@Override
	protected void repaint_() {
		jscroll.repaint();
	}

	@Override
	protected void select_() {
		jeditor.requestFocus();
	}

	@Override
	protected void setBackColor_(java.awt.Color value) {
		jeditor.setBackground(value);
	}

	@Override
	protected void setEnabled_(boolean value) {
		enabled = value;
		// A disabled parent overrides the stored value, which is applied once the parent is
		// enabled again.
		if (isParentEnabled())
			jeditor.setEnabled(value);
		else
			jeditor.setEnabled(false);
	}

	@Override
	protected void disable() {
		// disable and enable change only the editor and leave the stored enabled flag as it is.
		jeditor.setEnabled(false);
	}

	@Override
	protected void enable() {
		jeditor.setEnabled(true);
	}

	@Override
	protected void setFont_(java.awt.Font value) {
		jeditor.setFont(value);
	}

	@Override
	protected void setForeColor_(java.awt.Color value) {
		jeditor.setForeground(value);
	}

	/**
	 * The control has no text, and getText_ always returns null.
	 */
	@Override
	protected void setText_(String value) {
	}

	@Override
	protected void setVisible_(boolean value) {
		jscroll.setVisible(value);
	}

	@Override
	protected void setToolTipText_(String value) {
		jeditor.setToolTipText(value);
	}
}
