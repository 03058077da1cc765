package com.lorvetro.compatibility.pnuts;

import java.util.EventListener;

/**
 * Notified when an environment's current object of some class (User, Form, Lot, Unit...) changes.
 */
public interface CurrentObjectListener extends EventListener
{
	/**
	 * Environment calls listeners on the firing thread, from the most recently added to the first.
	 */
	public void currentObjectChanged(CurrentObjectEvent e);
}
