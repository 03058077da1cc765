/*
 * Exposes the connectable graph as a form control: a ConnectableControl inside a JScrollPane, with
 * colors, font, enablement and visibility forwarded to both. Selecting an element in the graph
 * runs the form's "elementSelected" script with that element as argument. Two optional script
 * names let form code supply the fill color and label text of each drawn element; when a script is
 * absent, fails or returns the wrong type, the control's own rendering is used. The script
 * functions are bound lazily to the form's context or, failing that, to the environment that
 * registered as script listener.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.Functions;
import com.lorvetro.compatibility.function.FunctionsImpl;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JScrollPane;

import pnuts.lang.Context;

public class ConnectableViewer extends CControl implements ISelectEventListener {

	public static final String ELEMENT_SELECTED = "elementSelected";
	private static final String[] EVENTS = new String[] {ELEMENT_SELECTED,"formPropertyChanged","globalPropertyChanged"};

	/**
	 * Anonymous subclass that lets the customPaint and customText scripts override colors and
	 * labels per element, falling back to the base control when they yield null.
	 */
	ConnectableControl m_control = new ConnectableControl() {
		protected Color getPaint(Object target, boolean selected) {

			// use the scripting interface if there is one
			Color c = ConnectableViewer.this.getCustomPaint(target, selected);
			return c != null ? c : super.getPaint(target, selected);
		}
		
		protected String getText(Object target) {
			// use the scripting interface if there is one
			String s = ConnectableViewer.this.getCustomText(target);
			return s != null ? s : super.getText(target);
		}
	};

	JScrollPane m_this = new JScrollPane(m_control);
	/**
	 * The requested enabled state, kept apart from the component state because a disabled parent
	 * forces the components off.
	 */
	private boolean enabled = true;
	private String customPaint = null;
	private String customText = null;
	private Functions functions = null;
	private Environment environment = null;

	public ConnectableViewer() {
		setBackColor_(Color.white);
		setForeColor_(Color.GRAY);
		setFont_(new Font("Arial Unicode MS", Font.PLAIN, 9));
		// Receives the graph's selection events so they can be turned into elementSelected script
		// calls.
		m_control.addEventListener(this);
	}

	protected boolean getEnabled_() {
		return enabled;
	}

	protected boolean focus_() {
		m_control.requestFocus();
		return m_control.hasFocus();
	}

	protected String getText_() {
		return null;
	}

	protected boolean getFocused_() {
		return m_control.hasFocus();
	}

	protected void repaint_() {
		// Queues a repaint of the control.
		m_control.repaint();
	}

	protected void select_() {
		m_control.requestFocus();
	}

	protected void setBackColor_(Color value) {
		m_this.setBackground(value);
		m_control.setBackground(value);
	}

	protected void setEnabled_(boolean value) {
		enabled = value;
		// Effective state is the requested value only while the parent is enabled; the stored flag
		// lets the request take effect once the parent re-enables.
		if (isParentEnabled()) {
			m_control.setEnabled(value);
			m_this.setEnabled(value);
		} else {
			m_control.setEnabled(false);
			m_this.setEnabled(false);
		}
	}
	
	/**
	 * enable and disable switch both components without changing the stored enabled flag.
	 */
	protected void enable() {
		m_control.setEnabled(true);
		m_this.setEnabled(true);
	}
	
	protected void disable() {
		m_control.setEnabled(false);
		m_this.setEnabled(false);
	}
	
	protected void setFont_(Font value) {
		m_control.setFont(value);
		m_this.setFont(value);
	}

	protected void setForeColor_(Color value) {
		m_this.setForeground(value);
		m_control.setForeground(value);
	}

	protected void setText_(String value) {
	};

	protected void setVisible_(boolean value) {
		m_this.setVisible(value);
	}

	protected void setToolTipText_(String text) {
		m_this.setToolTipText(text);
	}

	public String getBaseName() {
		return "controlConnectable";
	}

	public Object getNativeComponent() {
		return m_this;
	}

	public ConnectableControl getConnectableControl() {
		return m_control;
	}

	public String[] getEvents() {
		return EVENTS;
	}
	
	public String getElementSelectedScript() {
		return (retrieve(ELEMENT_SELECTED));
	}

	public void setElementSelectedScript(String value) {
		put(ELEMENT_SELECTED, value);
	}
	
	protected void start_(boolean lean)
	{
		setWeb(lean);
	}
	
	protected void stop_()
	{
		// Detaches the displayed object when the control stops.
		m_control.setObject(null);
	}
	
	public void addKeyListener(KeyListener l) {
		super.addKeyListener(l);
		m_control.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l) {
		super.removeKeyListener(l);
		m_control.removeKeyListener(l);
	}

	public void onSelectEvent(SelectEvent e) {
		Object o = e.getSource();
		// A multi-selection passes only its first element to the script; an empty list stays a
		// List and is ignored by the type check below.
		if (o instanceof List && !((List<?>)o).isEmpty())
			o = ((List<?>)o).get(0);

		if (o instanceof IConnectable || o instanceof Port || o instanceof Connection) {
			ScriptArgument args[] = new ScriptArgument[] { new ScriptArgument("ConnectableElement", o) };
			// Scripts are not run in web mode (set by start_).
			if (!isWeb()) {
				fireEvaluateScript(ELEMENT_SELECTED, args);
			}
		}
	}

	public IConnectable getObject() {
		return (IConnectable) m_control.getObject();
	}

	public void setObject(IConnectable object) {
		m_control.setObject(object);
	}

	public boolean getShowGrid() {
		return m_control.getShowGrid();
	}

	public void setShowGrid(boolean value) {
		boolean oldValue = getShowGrid();
		m_control.setShowGrid(value);
		// The old value is read before the change so listeners get a real old/new pair.
		firePropertyChange("showGrid", oldValue, value);
	}

	public String getCustomPaint() {
		return customPaint;
	}

	public void setCustomPaint(String value) {
		String oldValue = getCustomPaint();
		customPaint = value;
		firePropertyChange("customPaint", oldValue, value);
		// Repaint so the new script is applied to every element immediately.
		m_control.repaint();
	}

	public String getCustomText() {
		return customText;
	}

	public void setCustomText(String value) {
		String oldValue = getCustomText();
		customText = value;
		firePropertyChange("customText", oldValue, value);
		m_control.repaint();
	}

	/**
	 * Created once and cached; the form's own script context wins, then the form environment's
	 * function context, then the environment's root context.
	 */
	private Functions getFunctions() {
		if (functions == null) {
			Form f = getTopParent();
			if (f != null && f.getContext() != null) {
				Context c =  f.getContext();
				functions = new FunctionsImpl(c);
			} else if (getEnvironmentGeneral() != null && environment instanceof FormEnvironment 
					&& (((FormEnvironment)environment).getFunctionContext() != null)) {
				functions = new FunctionsImpl(((FormEnvironment)environment).getFunctionContext());
			} else if (getEnvironmentGeneral() != null) {
				functions = new FunctionsImpl(environment.getRootContext());
			}
		}
		return functions;
	}

	private Environment getEnvironmentGeneral() {
		if (environment  == null) {
			// Falls back to the script listener when it is a FormEnvironment.
			if (scriptListener != null && scriptListener instanceof FormEnvironment) {
				environment = (FormEnvironment)scriptListener;
			}
		}
		if (environment == null) {
			throw new IllegalStateException("Form environment not set.");
		}
		return environment;
	}
	
	private Color getCustomPaint(Object target, boolean selected) {
		Object result = null;
		if (customPaint != null && !customPaint.isEmpty()) {
			try {
				// The script is called with the element and a Boolean selected flag; any failure,
				// including a missing environment, just disables the override for this paint.
				result = getFunctions().subroutine(customPaint, target, Boolean.valueOf(selected));
			} catch (Throwable t) {
				result = null;
			}
		}
		// Only a Color result is used; anything else, null included, means default paint.
		return (result instanceof Color) ? (Color) result : null;
	}

	private String getCustomText(Object target) {
		Object result = null;
		if (customText != null && !customText.isEmpty()) {
			try {
				// Called with the element only; only a String result replaces the default label.
				result = getFunctions().subroutine(customText, target);
			} catch (Throwable t) {
				result = null;
			}
		}
		return (result instanceof String) ? (String) result : null;
	}
	
	
	@Override
	public boolean opaqueNotSupported() {
		return true;
	}
}
