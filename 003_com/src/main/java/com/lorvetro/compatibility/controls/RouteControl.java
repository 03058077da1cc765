package com.lorvetro.compatibility.controls;

import com.lorvetro.compatibility.ui.controls.ControlEvent;
import com.lorvetro.compatibility.ui.controls.IControlEventListener;
import com.lorvetro.compatibility.ui.controls.SelectEventHandler;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;

import javax.swing.event.EventListenerList;

/**
 * The route diagram of the route editor of the builder: the route control of the forms, made
 * editable. Steps and queues are moved by dragging their border, and dragging from one to another
 * asks the IControlEventListeners to connect them (a CONNECT ControlEvent whose data is the pair
 * {from, to}). The ISelectEventListeners hear each change of the selection, with the list of
 * selected objects as the source.
 */
public class RouteControl extends com.lorvetro.compatibility.ui.controls.RouteControl {

	/**
	 * Select and control listeners share this list, each kept under its own class key.
	 */
	private final EventListenerList listeners = new EventListenerList();

	public RouteControl() {
		super();
		addOnRouteStepSelected(new SelectEventHandler() {
			public void dispatch(com.lorvetro.compatibility.ui.controls.SelectEvent e) {
				// The UI event's source, the list of selected objects, is carried over unchanged.
				SelectEvent event = new SelectEvent(e.getSource());
				// The array is a copy, so a listener can unregister during dispatch. The iteration
				// order means the most recently added listener hears the event first.
				ISelectEventListener[] targets = listeners.getListeners(ISelectEventListener.class);
				for (int i = targets.length - 1; i >= 0; i--)
					targets[i].onSelectEvent(event);
			}
		});
	}

	protected boolean isEditable() {
		// Always true; this enables dragging and connecting in the base control.
		return true;
	}

	protected void onConnect(Object from, Object to) {
		// The data array is always {from, to}, in that order.
		ControlEvent event = new ControlEvent(this, ControlEvent.CONNECT, new Object[] { from, to });
		IControlEventListener[] targets = listeners.getListeners(IControlEventListener.class);
		for (int i = targets.length - 1; i >= 0; i--)
			targets[i].onControlEvent(event);
	}

	public void addEventListener(IControlEventListener listener) {
		listeners.add(IControlEventListener.class, listener);
	}

	public void removeEventListener(IControlEventListener listener) {
		listeners.remove(IControlEventListener.class, listener);
	}

	public void addEventListener(ISelectEventListener listener) {
		listeners.add(ISelectEventListener.class, listener);
	}

	public void removeEventListener(ISelectEventListener listener) {
		listeners.remove(ISelectEventListener.class, listener);
	}
}
