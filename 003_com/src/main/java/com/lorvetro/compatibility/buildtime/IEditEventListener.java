/*
 * Callback contract invoked with an EditEvent; extends the standard EventListener marker
 * interface.
 */
package com.lorvetro.compatibility.buildtime;

import java.util.EventListener;

public interface IEditEventListener extends EventListener
{
	public void onEditEvent(EditEvent event);
}
