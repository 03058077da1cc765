/*
 * Base event definition: a named component with a script and an enabled flag. Script changes fire
 * a property change; start and stop do nothing.
 */
package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

public class EventDefinition extends EventComponent
		implements Serializable {
    // Class members
	protected String script;
	protected boolean enabled = true;
    
	/**
	 * Constructor, default enabled to true
	 */
	public EventDefinition() {
	}
	public EventDefinition(String name) {
		this();
		setName(name);
	}
    public boolean equals(Object obj) {
    	boolean result = false;
    	// Equality compares names only, so two definitions with the same name are equal and
    	// addChild's contains check rejects the second.
    	if (obj instanceof EventDefinition) 
    		result = name.equals(((EventDefinition)obj).name);
    	return result;
    }
	
	public String getScript() {
		return script;
	}
	
	public void setScript(String script) {
		String old = getScript();
		this.script = script;
    	changes.firePropertyChange( "script", old, script );
	}
	
	/**
	 * Start/Stop methods do nothing for EventDefinitions
	 */

	protected void start_() {
	}
	protected void stop_() {
	}

	/**
	 * Enable/disable this event definition (if supported)
	 */
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		// Unlike setScript, no property change is fired here.
		this.enabled = enabled;
	}
}
