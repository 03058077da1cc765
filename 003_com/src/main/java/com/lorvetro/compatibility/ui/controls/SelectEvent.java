/*
 * Event whose source holds the selection passed to SelectEventHandler listeners.
 */
package com.lorvetro.compatibility.ui.controls;

import java.util.EventObject;

public class SelectEvent extends EventObject 
{
	
	public SelectEvent(Object source)
	{
		super(source);
	}
}
