/*
 * Lets objects register and unregister listeners that receive edit events.
 */
package com.lorvetro.compatibility.buildtime;

public interface IEditEvent
{
	public void addEventListener(IEditEventListener listener);

	public void removeEventListener(IEditEventListener listener);
}
