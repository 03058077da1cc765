/*
 * Wraps a Swing JRadioButton for the CControl model and forwards text, colors, font, focus, tool
 * tip and visibility straight to it. It declares no script events, and start_ and stop_ attach no
 * listeners. Instead, callers register EventHandler objects. An inner delegate, created on the
 * first registration, relays the button's action events to them with this control as the source.
 * The checked state is the button's selection.
 */
package com.lorvetro.compatibility.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JRadioButton;
import javax.swing.event.EventListenerList;

public class RadioButton extends CControl {

	private JRadioButton jradiobutton;
	
	private EventDelegate eventDelegate;
	
	/**
	 * The requested enabled state is kept apart from the button, so a disabled parent can force
	 * the button off without losing this value.
	 */
	private boolean enabled = true;

	public RadioButton() {
		super();
		jradiobutton = new JRadioButton();
	}

	protected boolean getEnabled_() {
		return enabled;
	}
	
	protected boolean focus_() {
		jradiobutton.requestFocus();
		return jradiobutton.hasFocus();
	}

	protected String getText_() {
		return jradiobutton.getText();
	}

	protected boolean getFocused_() {
		return jradiobutton.hasFocus();
	}

	protected void repaint_() {
		jradiobutton.repaint();
	}

	protected void select_() {
		jradiobutton.requestFocus();
	}

	protected void setBackColor_(java.awt.Color value) {
		jradiobutton.setBackground(value);
	}

	protected void setEnabled_(boolean value) {
		enabled = value;
		// The button is enabled only when the parent is enabled as well.
		if (isParentEnabled())
			jradiobutton.setEnabled(value);
		else
			jradiobutton.setEnabled(false);		
	}

	protected void enable() {
		jradiobutton.setEnabled(true);		
	}
	
	protected void disable() {
		jradiobutton.setEnabled(false);		
	}
	
	protected void setFont_(java.awt.Font value) {
		jradiobutton.setFont(value);
	}

	protected void setForeColor_(java.awt.Color value) {
		jradiobutton.setForeground(value);
	}

	protected void setText_(String value) {
		jradiobutton.setText(value);
	}

	protected void setVisible_(boolean value) {
		jradiobutton.setVisible(value);
	}

	protected void setToolTipText_(String value) {
		jradiobutton.setToolTipText(value);
	}
	
	public String getBaseName() {
		return "radiobutton";
	}

	public Object getNativeComponent() {
		return jradiobutton;
	}
	
	public String[] getEvents() {
		return null;
	}

	protected void start_(boolean lean) {
		setWeb(lean);
	}

	protected void stop_() {
	}
	
	public boolean getChecked() {
		return jradiobutton.isSelected();
	}

	/**
	 * Selecting through setSelected fires no action event, so registered handlers are not called
	 * by setChecked.
	 */
	public void setChecked(boolean value) {
		jradiobutton.setSelected(value);
	}

	public void addEventListener(EventHandler listener) {
		// The delegate is created and attached to the button once. Later handlers join the same
		// delegate, so each action event reaches the button's listeners through one entry.
		if (eventDelegate == null) {
			eventDelegate = new EventDelegate();
			jradiobutton.addActionListener(eventDelegate);
		}
		eventDelegate.add(EventHandler.class, listener);
	}
	
	public void removeEventListener(EventHandler listener) {
		eventDelegate.remove(EventHandler.class, listener);
		// When the last handler is gone, the delegate is detached and dropped, and the next
		// addEventListener builds a fresh one.
		if (eventDelegate.getListenerCount(EventHandler.class) == 0) {
			jradiobutton.removeActionListener(eventDelegate);
			eventDelegate = null;
		}
	}

	/**
	 * Stores handlers in the inherited EventListenerList and acts as the button's single action
	 * listener.
	 */
	class EventDelegate extends EventListenerList implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			dispatch(e);
		}

		private void dispatch(EventObject e) {
			Object[] listeners = getListenerList();
			// The list holds class and listener pairs, so the loop steps by two from the end. With
			// two handlers the array has length 4, and indexes 2 then 0 are visited, so the
			// later-added handler runs first.
			for (int i = listeners.length - 2; i >= 0; i-=2)
					if (listeners[i] == EventHandler.class)
						((EventHandler)listeners[i+1]).dispatch(RadioButton.this, e);
		}
	}

}
