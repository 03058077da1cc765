package com.lorvetro.compatibility.ui;

import java.util.EventObject;

/**
 * Describes which script to run and with what arguments. The originating CComponent is the source,
 * and the argument array is stored as given.
 */
public class ScriptEvent extends EventObject {

	private String event;
	private ScriptArgument[] args;
	
	public ScriptEvent(CComponent source, String event, ScriptArgument[] args) {
		super(source);
		
		this.event = event;
		this.args = args;
	}
	
	public String getEvent() {
		return event;
	}
	
	public ScriptArgument[] getArgs() {
		return args;
	}
}
