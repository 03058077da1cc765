/*
 * Implements the control hooks on a single JCheckBox. The requested enabled state is kept
 * separately from what the parent allows. Item events are sent to registered EventHandlers through
 * a delegate that is created with the first handler and detached after the last one is removed.
 */
package com.lorvetro.compatibility.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.event.EventListenerList;

@SuppressWarnings("serial")
public class CheckBox extends CControl  {
	private JCheckBox jcheckbox = new JCheckBox();
	private EventDelegate eventDelegate;
	/**
	 * The requested state, reported by getEnabled even when a disabled parent keeps the checkbox
	 * off.
	 */
	private boolean enabled = true;
	
	protected boolean getEnabled_() {
		return enabled;
	}

	protected boolean focus_() {
		jcheckbox.requestFocus();
		return(jcheckbox.hasFocus());
	}

	protected String getText_() {
		return(jcheckbox.getText());
	}

	protected boolean getFocused_() {
		return(jcheckbox.hasFocus());
	}

	protected void repaint_() {
		jcheckbox.repaint();

	}

	protected void select_() {
		jcheckbox.requestFocus();
	}

	protected void setBackColor_(Color value) {
		jcheckbox.setBackground(value);

	}
	/**
	 * With a disabled parent, setEnabled(true) stores true but leaves the checkbox disabled.
	 */
	protected void setEnabled_(boolean value) {
		this.enabled = value;
		if (this.isParentEnabled())
			jcheckbox.setEnabled(value);
		else
			jcheckbox.setEnabled(false);
	}
	
	/**
	 * Both hooks change only the Swing state and leave the stored flag unchanged.
	 */
	protected void enable() {
		jcheckbox.setEnabled(true);
	}
	
	protected void disable() {
		jcheckbox.setEnabled(false);
	}
	


	protected void setFont_(Font value) {
		jcheckbox.setFont(value);

	}
	protected void setForeColor_(Color value) {
		jcheckbox.setForeground(value);
	}
	
	protected void setText_(String value) {
		jcheckbox.setText(value);
	}
	protected void setVisible_(boolean value) {
		jcheckbox.setVisible(value);
	}
	
	protected void setToolTipText_(String value) {
		jcheckbox.setToolTipText(value);
	}
	
	public String getBaseName() {return "checkbox";}
	public Object getNativeComponent() {return jcheckbox;}
	
	/**
	 * Returning null means there are no script events for this control.
	 */
	public String[] getEvents() {return null;}

	/**
	 * Starting only records web mode from the flag; no tab-order work is done.
	 */
	protected void start_(boolean lean) {
		setWeb(lean);
	}

	protected void stop_() {
	}

	public boolean getChecked() {
		return(jcheckbox.isSelected());
	}

	public void setChecked(boolean value) {
		jcheckbox.setSelected(value);
	}
	
	/**
	 * The delegate is created and attached as an item listener only once, when the first handler
	 * arrives.
	 */
	public void addEventListener(EventHandler listener) {
		if(eventDelegate == null) {
			eventDelegate = new EventDelegate();
			jcheckbox.addItemListener(eventDelegate);
		}
		eventDelegate.add(EventHandler.class, listener);
	}
	/**
	 * After the last handler is removed, the delegate is detached and dropped, so the next add
	 * attaches a fresh one.
	 */
	public void removeEventListener(EventHandler listener) {
		eventDelegate.remove(EventHandler.class, listener);
		if(eventDelegate.getListenerCount(EventHandler.class) == 0) {
			jcheckbox.removeItemListener(eventDelegate);
			eventDelegate = null;
		}
	}
	
	
	class EventDelegate extends EventListenerList implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			dispatch(e);
		}

		private void dispatch(EventObject e) {
			Object[] listeners = this.getListenerList();
			// The list stores class and listener pairs, so stepping back by two from the last pair
			// notifies handlers in reverse order of registration, each receiving this CheckBox as
			// the source.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == EventHandler.class) {
					((EventHandler) listeners[i + 1]).dispatch(CheckBox.this, e);
				}
			}
		}

	}
}
