/*
 * Listener type with a single callback that receives an event along with its source object.
 */
package com.lorvetro.compatibility.ui;

import java.util.EventListener;
import java.util.EventObject;

public interface EventHandler extends EventListener {
	void dispatch(Object source, EventObject event);
}
