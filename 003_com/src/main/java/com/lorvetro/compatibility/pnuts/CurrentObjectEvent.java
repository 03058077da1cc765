package com.lorvetro.compatibility.pnuts;

import java.util.EventObject;

/**
 * Tells that the current object of a class ("User", "Form", "Lot", "Unit"...) is now value (null
 * when it was cleared). The source is the environment.
 */
public class CurrentObjectEvent extends EventObject
{
	private String currentClass;
	private Object value;

	public CurrentObjectEvent(Object source, String currentClass, Object value)
	{
		// EventObject rejects a null source with IllegalArgumentException, so the firing
		// environment must always be passed.
		super(source);
		this.currentClass = currentClass;
		this.value = value;
	}

	public String getCurrentClass()
	{
		return currentClass;
	}

	public Object getValue()
	{
		return value;
	}
}
