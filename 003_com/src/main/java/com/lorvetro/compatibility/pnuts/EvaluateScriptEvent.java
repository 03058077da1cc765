package com.lorvetro.compatibility.pnuts;

import java.util.EventObject;

/**
 * An event script is being evaluated. The source is the component whose event it is, and event is
 * the name of the event (for example "actionPerformed").
 */
public class EvaluateScriptEvent extends EventObject
{
	private String event;

	public EvaluateScriptEvent(Object source, String event)
	{
		// EventObject throws IllegalArgumentException on a null source, so a component is
		// required.
		super(source);
		// The event name is stored unchecked and may be null.
		this.event = event;
	}

	public String getEvent()
	{
		return event;
	}
}
