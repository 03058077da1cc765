/*
 * Wraps a Swing JTextField as a CControl and forwards enablement, focus, text, colors, font,
 * tooltip, visibility and repaint to that field. Its one event, returnPressed, stores its script
 * through the inherited put and retrieve, keyed by the event name. A File value is held alongside
 * the field, but nothing here links it to the field's text.
 */
package com.lorvetro.compatibility.ui;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JTextField;

public class FileBrowser extends CControl
{
	public final static String RETURN_PRESSED = "returnPressed";
	private final static String[] events = new String[] { RETURN_PRESSED };   
	/**
	 * Requested enabled state, kept apart from the field's actual state, which a disabled parent
	 * overrides.
	 */
	private boolean enabled = true;
	private boolean started = false;
	private JTextField jtextfield;
	private java.io.File file = null;

	public FileBrowser() {
		super();
		jtextfield = new JTextField();

		java.awt.Dimension d = new java.awt.Dimension(75,25);
		setPreferredSize(d);
	}

	protected void disable() {
		jtextfield.setEnabled(false);
	}

	protected void enable() {
		jtextfield.setEnabled(true);
	}

	/**
	 * Swing's requestFocus does not grant focus at once, so the hasFocus check right after it can
	 * report false even when focus arrives later.
	 */
	protected boolean focus_() {
		jtextfield.requestFocus();
		return jtextfield.hasFocus();
	}

	public String getBaseName() { return "fileBrowser"; }

	protected boolean getEnabled_() { return enabled; }

	public String[] getEvents() { return this.events; }

	public File getFile() { return file; }

	protected boolean getFocused_() { return jtextfield.hasFocus(); }

	public Object getNativeComponent() { return jtextfield; }

	public String getReturnPressedScript() {
		return retrieve(RETURN_PRESSED);
	}

	protected String getText_() {
		return jtextfield.getText();
	}

	protected void repaint_() {
		jtextfield.repaint();
	}

	protected void select_() {
		jtextfield.requestFocus();
	}

	protected void setBackColor_(java.awt.Color value) {
		jtextfield.setBackground(value);
	}

	protected void setEnabled_(boolean value) {
		enabled = value;
		// The field is enabled only when both this control and its parent are, while enabled still
		// records the request so that getEnabled_ reports it.
		if (this.isParentEnabled()) jtextfield.setEnabled(value);
		else jtextfield.setEnabled(false);
	}

	public void setFile(File newFile) { file = newFile; }

	protected void setFont_(java.awt.Font value) {
		jtextfield.setFont(value);
	}

	protected void setForeColor_(java.awt.Color value) {
		jtextfield.setForeground(value);
	}

	public void setReturnPressedScript(String value) {
		put(RETURN_PRESSED, value);
	}

	protected void setText_(String value) {
		jtextfield.setText(value);
	}

	protected void setToolTipText_(String text) {
		jtextfield.setToolTipText(text);
	}

	protected void setVisible_(boolean value) {
		jtextfield.setVisible(value);
	}

	protected void start_(boolean lean) {
		// Repeated starts are ignored until stop_ clears the flag.
		if (started) return;
		started = true;
		setWeb(lean);
	}

	protected void stop_() {
		started = false;
	}
}
