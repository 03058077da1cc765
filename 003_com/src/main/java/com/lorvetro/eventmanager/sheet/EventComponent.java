package com.lorvetro.eventmanager.sheet;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public abstract class EventComponent implements Serializable {
	// Class members
	protected PropertyChangeSupport changes = null;
	protected String name;		// name of this component
	
	protected EventContainer parent;
	
	public EventComponent() {
		changes = new PropertyChangeSupport(this);
	}
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }	
	
	/**
	 * Get the event sheet for this script component.  This will search up the
	 *   hierarchy to find an event sheet or return null.
	 * @return EventSheet the parent event sheet or null
	 */
	public EventSheet getEventSheet() {
		// Delegates upward until a container overrides this; a component with no parent has no
		// sheet.
		if (parent != null) return parent.getEventSheet();
		else return null;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Get the container of this event component
	 * @return EventContainer the container holding this event component
	 */
	public EventContainer getParent() {
		return parent;
	}
	
	protected static void logError(String message, Object src, String method) {
		EventLog.writeError(message, src, method);
	}
	
	protected static void logException(Throwable e, Object src, String method) {
		EventLog.logException(e, src, method);
	}
	
	protected static void logMessage(String message, Object src, String method) {
		EventLog.Write(message, src, method);
	}
	
    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
    
    /**
     * Names must be non-blank Java identifiers, so path separators can never appear, and must be
     * unique among the parent's children by name.
     */
    public void setName(String name) {
    	// Check for null, empty or path-like name
    	if (name == null || name.trim().length() == 0 ||
    			name.indexOf("/") >= 0 || name.indexOf("\\") >= 0)
    	    throw new IllegalArgumentException("Invalid name");
    	else if ( ! Utility.isValidJavaIdentifier(name)) {
    		throw new IllegalArgumentException("Invalid name");
    	}
    	else if (parent != null && parent.getChild(name) != null &&
    			parent.getChild(name) != this) {
    		// Renaming a component to its own current name is allowed.
    		throw new IllegalArgumentException("Duplicate name");
    	}
    	
    	// Set new name and fire changes
    	String old = getName();
    	this.name = name;
    	// Containers listen for this to report renames to the event sheet.
    	changes.firePropertyChange( "name", old, name );
    }
    
    /**
	 *  Set the parent for this script component.
	 *  @param parent The event container which holds this object
	 */    
    public void setParent(EventContainer parent) {
    	EventContainer old = getParent();
    	this.parent = parent;
    	changes.firePropertyChange("parent", old, parent);
    }

	/**
	 * Implemented by subclasses to allow start up of an individual component
	 */
	protected abstract void start_();
	
	/**
	 * Implemented by subclasses to allow stop of an individual component
	 */
    protected abstract void stop_();
	
	public String toString() {
		return name;
	}
}
