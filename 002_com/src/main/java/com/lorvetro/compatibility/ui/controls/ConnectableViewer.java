/*
 * Presents a ConnectableControl inside a scroll pane as a form control, and turns selections in
 * that control into the "elementSelected" script event. An anonymous subclass lets two optional
 * script subroutines, named by customPaint and customText, override each element's color and
 * label. When either gives no usable result, the control's own default is used. The subroutines
 * run through a Functions object built on first use, from the top form's script context or else
 * from the form environment. The scroll pane is the native component, and the visual setters apply
 * to the pane, the inner control or both.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.Functions;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JScrollPane;

public class ConnectableViewer extends CControl
	implements com.lorvetro.core.ISelectEventListener
{
	/**
	 * This name also serves as the storage key used by get/setElementSelectedScript, so a stored
	 * script and a fired event refer to the same entry.
	 */
	public static final String ELEMENT_SELECTED = "elementSelected";

	/**
	 * getEvents returns this shared array itself, not a copy.
	 */
	private static final String[] EVENTS =
		{ELEMENT_SELECTED, "formPropertyChanged", "globalPropertyChanged"};

	/**
	 * Before using its own defaults, the inner view asks the custom subroutines for each element's
	 * color and text. A null answer, including one caused by a failing script, falls back to
	 * super.
	 */
	ConnectableControl m_control = new ConnectableControl()
	{
		protected Color getPaint(Object object, boolean selected)
		{
			Color color = getCustomPaint(object, selected);
			if (color != null) {
				return color;
			} else {
				return super.getPaint(object, selected);
			}
		}

		protected String getText(Object object)
		{
			String text = getCustomText(object);
			if (text != null) {
				return text;
			} else {
				return super.getText(object);
			}
		}
	};
	/**
	 * The scroll pane is the native component, so visibility, tooltip and most enabled changes are
	 * applied to it rather than to the inner control.
	 */
	JScrollPane m_this = new JScrollPane(m_control);
	/**
	 * Keeps the requested enabled state apart from the pane's actual state. For example,
	 * setEnabled_(true) under a disabled parent stores true here but leaves the pane disabled, and
	 * getEnabled_ still reports true.
	 */
	private boolean enabled = true;
	private String customPaint = null;
	private String customText = null;
	private Functions functions = null;
	private Environment environment = null;

	/**
	 * Registers as select listener last, so every selection in the inner control reaches
	 * onSelectEvent.
	 */
	public ConnectableViewer()
	{
		setBackColor_(java.awt.Color.white);
		setForeColor_(java.awt.Color.GRAY);
		setFont_(new java.awt.Font("Arial Unicode MS", Font.PLAIN, 9));

		m_control.addEventListener(this);
	}

	protected boolean getEnabled_()
	{
		return enabled;
	}

	/**
	 * requestFocus is asynchronous in Swing, so this can return false even when focus arrives a
	 * moment later.
	 */
	protected boolean focus_()
	{
		m_control.requestFocus();
		return m_control.hasFocus();
	}

	protected String getText_()
	{
		return null;
	}

	protected boolean getFocused_()
	{
		return m_control.hasFocus();
	}

	protected void repaint_()
	{
		m_control.paint(m_control.getGraphics());
	}

	protected void select_()
	{
		m_control.requestFocus();
	}

	protected void setBackColor_(java.awt.Color value)
	{
		m_this.setBackground(value);
		m_control.setBackground(value);
	}

	protected void setEnabled_(boolean value)
	{
		enabled = value;
		if (isParentEnabled()){
			m_this.setEnabled(value);
		} else {
			m_this.setEnabled(false);
		}
	}

	/**
	 * Unlike setEnabled_, enable and disable change both the inner control and the pane. They do
	 * not update the enabled field.
	 */
	protected void enable()
	{
		m_control.setEnabled(true);
		m_this.setEnabled(true);
	}

	protected void disable()
	{
		m_control.setEnabled(false);
		m_this.setEnabled(false);
	}

	protected void setFont_(java.awt.Font value)
	{
		m_control.setFont(value);
		m_this.setFont(value);
	}

	protected void setForeColor_(java.awt.Color value)
	{
		m_this.setForeground(value);
		m_control.setForeground(value);
	}

	protected void setText_(String value)
	{

	}

	protected void setVisible_(boolean value)
	{
		m_this.setVisible(value);
	}

	protected void setToolTipText_(String text)
	{
		m_this.setToolTipText(text);
	}

	public String getBaseName()
	{
		return "controlConnectable";
	}

	public Object getNativeComponent()
	{
		return m_this;
	}

	public ConnectableControl getConnectableControl()
	{
		return m_control;
	}

	public String[] getEvents()
	{
		return EVENTS;
	}

	public String getElementSelectedScript()
	{
		// Uses the same key as ELEMENT_SELECTED, so the script stored here is the one that
		// fireEvaluateScript looks up.
		return (String) retrieve("elementSelected");
	}

	public void setElementSelectedScript(String value)
	{
		put("elementSelected", value);
	}

	protected void start_(boolean fLean)
	{
		// The lean flag becomes the web flag. onSelectEvent checks it and fires no script in web
		// mode.
		setWeb(fLean);
	}

	protected void stop_()
	{
		// Clearing the object on stop drops the displayed graph.
		m_control.setObject(null);
	}

	/**
	 * Also registering on the inner control means keys typed while it holds focus still reach the
	 * listener.
	 */
	public void addKeyListener(java.awt.event.KeyListener l)
	{
		super.addKeyListener(l);
		m_control.addKeyListener(l);
	}

	public void removeKeyListener(java.awt.event.KeyListener l)
	{
		super.removeKeyListener(l);
		m_control.removeKeyListener(l);
	}

	public void onSelectEvent(com.lorvetro.core.SelectEvent e)
	{
		// The source may be a list of selected elements, in which case only the first one is used.
		// For example, a source of [port, connection] passes port as "ConnectableElement". An
		// empty list stays a list, fails every instanceof check below and fires nothing.
		Object obj = e.getSource();
		if (obj instanceof java.util.List && !((java.util.List)obj).isEmpty()) {
			obj = ((java.util.List)obj).get(0);
		}
		if (obj instanceof IConnectable || obj instanceof Port || obj instanceof Connection) {
			ScriptArgument args[] = new ScriptArgument[] {
				new ScriptArgument("ConnectableElement", obj)
			};
			if (!isWeb()) {
				fireEvaluateScript(ELEMENT_SELECTED, args);
			}
		}
	}

	public IConnectable getObject()
	{
		return (IConnectable)m_control.getObject();
	}

	public void setObject(IConnectable object)
	{
		m_control.setObject(object);
	}

	public boolean getShowGrid()
	{
		return m_control.getShowGrid();
	}

	public void setShowGrid(boolean value)
	{
		// The old value is read from the control before the change, so listeners receive the real
		// previous state.
		boolean oldValue = getShowGrid();
		m_control.setShowGrid(value);
		firePropertyChange("showGrid", oldValue, value);
	}

	public String getCustomPaint()
	{
		return customPaint;
	}

	public void setCustomPaint(String value)
	{
		String oldValue = getCustomPaint();
		customPaint = value;
		firePropertyChange("customPaint", oldValue, value);
		// The repaint makes the inner view ask the new subroutine for colors right away.
		m_control.repaint();
	}

	public String getCustomText()
	{
		return customText;
	}

	public void setCustomText(String value)
	{
		String oldValue = getCustomText();
		customText = value;
		firePropertyChange("customText", oldValue, value);
		m_control.repaint();
	}

	private com.lorvetro.compatibility.function.Functions getFunctions()
	{
		// The result is built once and cached, and later changes to the form or environment do not
		// replace it. The lookup order is the top form's context, then the FormEnvironment's
		// function context, then the environment's root context. getEnvironmentGeneral throws when
		// no environment is available, and the callers below swallow that exception, so default
		// painting is used.
		if (functions == null) {
			Form form = getTopParent();
			if (form != null && form.getContext() != null) {
				pnuts.lang.Context context = form.getContext();
				functions = new com.lorvetro.compatibility.function.FunctionsImpl(context);
			} else if (getEnvironmentGeneral() != null &&
				environment instanceof FormEnvironment && 
				((FormEnvironment)environment).getFunctionContext() != null) {
				functions = new com.lorvetro.compatibility.function.FunctionsImpl(
				((FormEnvironment)environment).getFunctionContext());
			} else if (getEnvironmentGeneral() != null) {
				functions = new com.lorvetro.compatibility.function.FunctionsImpl(
				environment.getRootContext());
			}
		}
		return functions;
	}

	private com.lorvetro.compatibility.function.Environment getEnvironmentGeneral()
	{
		// Adopts the script listener as the environment only when it is a FormEnvironment. Once
		// set, it is kept.
		if (environment == null && scriptListener != null && scriptListener instanceof FormEnvironment){
			environment = (FormEnvironment) scriptListener;
		}
		if (environment == null) {
			throw new IllegalStateException("Form environment not set.");
		}
		return environment;
	}

	private java.awt.Color getCustomPaint(Object object, boolean selected)
	{
		Object value = null;
		// A null or empty name skips the script entirely. Any throwable, or a result that is not a
		// Color, yields null. For example, a subroutine returning the string "red" gives null, and
		// the default paint is used.
		if (customPaint != null && !customPaint.isEmpty()) {
			try {
				value = getFunctions().subroutine(customPaint, object, Boolean.valueOf(selected));
			} catch (Throwable x) {
				// be silent
			}
		}
		return value instanceof java.awt.Color ? (java.awt.Color)value : null;
	}

	private String getCustomText(Object object)
	{
		Object value = null;
		if (customText != null && !customText.isEmpty()) {
			try {
				// The text subroutine receives only the element, without the selected flag that
				// the paint subroutine gets.
				value = getFunctions().subroutine(customText, object);
			} catch (Throwable x) {
				// be silent
			}
		}
		return value instanceof String ? (String)value : null;
	}

	public boolean opaqueNotSupported() {
		return true;
	}
}
