/*
 * Describes a change to an event container's children: the source container, one of three ids, and
 * the affected component. paramString and toString render it as text for logging.
 */
package com.lorvetro.eventmanager.sheet;

import java.util.EventObject;

/**
 * Event fired when the components of an event container change
 */
public class EventContainerEvent extends EventObject {
	// Event sheet events
 	public static final int _EVENT_SHEET_FIRST = 900;
    /**
     * Ids start at 900, the value of _EVENT_SHEET_FIRST; fireEventSheetEvent compares them to pick
     * the listener method.
     */
    public static final int EVENT_DEFINITION_ADDED = 900;
    public static final int EVENT_DEFINITION_REMOVED = 901;
    public static final int EVENT_OBJECT_RENAMED = 902;
    
    // Class members
    private EventComponent child;
    private int id;
    
    public EventContainerEvent(EventContainer source, int id,
    		EventComponent child) {
        super(source);
        this.child = child;
        this.id = id;
    }
    
    public EventComponent getChildComponent() { return child; }
    
    public int getID() { return id; }
    
    public EventContainer getSourceContainer() { 
    	// The cast holds because the constructor accepts only an EventContainer as source.
    	return (EventContainer)source; 
    }
    
    public String paramString() {
    	String typeStr;
    	switch(id) {
    		case EVENT_DEFINITION_ADDED:
    			typeStr = "EVENT_DEFINITION_ADDED";
    			break;
	    	case EVENT_DEFINITION_REMOVED:
    			typeStr = "EVENT_DEFINITION_REMOVED";
    			break;
	    	case EVENT_OBJECT_RENAMED:
    			typeStr = "EVENT_OBJECT_RENAMED";
    			break;
    		// Any id outside 900 to 902 is shown this way, so id 903 gives "unknown
    		// type,child=...".
    		default:
    			typeStr = "unknown type";
    	}
    	// child is null for container rename events
    	return typeStr + ",child=" + (child != null ? child.getName() : null);
    }

    public String toString() {
    	   String srcName = getSourceContainer().getName();
    	   // Uses the source object's own string when the container has no name.
    	   return getClass().getName() + "[" + paramString() +"] on "+
    	       (srcName != null ? srcName : source);
    }
}
