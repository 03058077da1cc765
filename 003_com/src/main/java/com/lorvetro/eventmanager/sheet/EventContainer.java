package com.lorvetro.eventmanager.sheet;

import com.lorvetro.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Block of event components. Used to contain a group of EventDefinitions.
 *
 */
public class EventContainer extends EventComponent 
		implements PropertyChangeListener, Serializable {
	
	// Class members
	protected String childClassStr;	// class of child elements
	protected Vector children = new Vector();
	protected boolean fixed;
	private EventListenerList listeners;

	// Methods
	public EventContainer() {
	}
	
	/**
	 * Creates a new event container that holds objects of type type
	 * @param type Class implementing EventComponent that can be stored in
	 *  this container
	 */
	public EventContainer(Class type) {	
		this();
		setChildClassString(type.getName());
	}
	
	/**
	 * Create a new container of type Class type with the given name
	 * @param type Class of the children stored in this container
	 * @param name Name of the container
	 */
	public EventContainer(Class type, String name) {
		this(type);
		setName(name);
	}
    
	/**
	 *  Adds a child event component to the event container
	 *  @param child The event component to add
	 */
    public void addChild(EventComponent child) {
    	// Only children whose exact class name matches childClassStr are accepted; subclasses are
    	// rejected.
    	if ( ! isValidChild(child)) 
    		throw new IllegalArgumentException("Wrong type of child object");
    	else if (children.contains(child)) 
    	    throw new IllegalArgumentException("Cannot add duplicate child object");

    	// Parent is set before the added event fires, so listeners see the child already linked.
    	child.setParent(this);
    	child.addPropertyChangeListener(this);
    	children.add(child);
    	if (getEventSheet() != null) getEventSheet().fireEventSheetEvent(this, 
    			EventContainerEvent.EVENT_DEFINITION_ADDED, child);
    }
    
    /**
     * Add an event listener of the given type to the event container.
     * @param listener The event listener
     */
	protected void addEventListener(Class type, EventListener listener) {
		if ( listeners ==null ) listeners = new EventListenerList();
		listeners.add( type, listener );
	}
	
    /**
     * Fires an event to any EventContainerListeners registered with this
     * container. Specific event types are distinguished by the event id.
     */
    protected void fireEventSheetEvent(
    		EventContainer source, int id, EventComponent child) {
    	EventContainerEvent ec = null;
    	Object[] listeners = getListenerList();
    	// Listener list holds type/listener pairs, so stepping back by 2 visits each listener,
    	// newest first.
    	for (int i=listeners.length-2; i>=0; i-=2) {
    		if (listeners[i] == EventContainerListener.class) {
    			// One event object is created lazily and shared by all listeners.
    			if (ec == null) ec = new EventContainerEvent(source, id, child);
	    		if (id == EventContainerEvent.EVENT_DEFINITION_ADDED) {
	    			((EventContainerListener)listeners[i+1]).eventComponentAdded(ec);
	    		}
	    		else if (id == EventContainerEvent.EVENT_DEFINITION_REMOVED) {
	    			((EventContainerListener)listeners[i+1]).eventComponentRemoved(ec);
	    		}
    			else if (id == EventContainerEvent.EVENT_OBJECT_RENAMED) {
	    			((EventContainerListener)listeners[i+1]).eventComponentRenamed(ec);
    			}
    		}
    	}
    }
    

    /**
     * Returns the component at the specified index.
     * @param i the requested index
     * @return EventComponent the element at the specified index 
     */
    public EventComponent getChild(int i) {
    	return (EventComponent)children.get(i);
    }
    
    /**
     * Get child from vector
     */
    public EventComponent getChild(String name) {
    	EventComponent child = null;
    	for (int i=0; i<children.size(); i++) {
    		EventComponent ec = (EventComponent)children.get(i);
    		// First match wins; a child with a null name throws here.
    		if (ec.getName().equals(name)) {
    			child = ec;
    			break;
    		}
    	}
    	return child;
    }
    
    /**
     * Get entire child array
     */
    public EventComponent[] getChildren() {
    	return Utility.toArray(EventComponent.class, children);
    }
   
    /**
     * Returns the child at the given index
     */ 
    public EventComponent getChildAt(int index) {
    	return (EventComponent)children.get(index);
    }

    /**
     * Returns the event definition class for this container of props.
     * @return String the full classname (class path name and class name.)
     */
    public String getChildClassString() {
        return childClassStr;
    }
    
    /**
     * Returns the number of children
     */
    public int getChildCount() {
    	return children.size();
    }
    
    /**
     * Return the container that holds a specific class in the hierarchy.
     * @param cls The class needed
     * @return The container or null if not found
     */
    public EventContainer getContainerForClass(Class cls) {
    	// Matches on the exact class name, searching this container first, then nested containers
    	// depth-first.
    	if (cls.getName().equals(getChildClassString())) return this;
    	else {
    		for (int i=0; i<children.size(); i++) {
    			if (children.get(i) instanceof EventContainer) {
    				EventContainer ec = ((EventContainer)children.get(i))
    					.getContainerForClass(cls);
    				if (ec != null) return ec;
    			}
    		}
    		return null;
    	}
    }
    
    /**
     * Get the list of event listeners for this object.
     */
    protected Object[] getListenerList() {
    	// Fresh empty array avoids creating the listener list just to read it.
    	if (listeners == null) return new Object[0];
    	else return listeners.getListenerList();
    }
   
    /**
     * Get the event listeners of the given type for this object.
     */
    protected EventListener[] getListeners(Class cls) {
    	if (listeners != null) return listeners.getListeners(cls);
    	else return (EventListener[])Array.newInstance(cls, 0);
    }
    //===== Returns true if the event container uses fixed elements
    public boolean isFixed() {
    	return fixed;
    }
 
    /**
     * Returns true if the candidate child is valid for this container.
     * This is done by checking event definition class names against the
     * childClassString property.
     * @param child The child to check
     */
    protected boolean isValidChild(EventComponent child) {
		boolean result = false;
    	if (child != null && child.getClass().getName().equals(childClassStr))
    		result = true;
    	return result;
    }
    
	/**
	 * Only name changes of EventDefinition children are forwarded; other properties and child
	 * containers are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof EventDefinition
				&& "name".equals(evt.getPropertyName())) {
			EventDefinition ed = (EventDefinition)evt.getSource();
			if (getEventSheet() != null) 
				getEventSheet().fireEventSheetEvent(this, EventContainerEvent.EVENT_OBJECT_RENAMED, ed);
		}
	}
	
    /**
     * Remove a child from the container.  Not allowed for fixed containers.
     * @param child The child to remove
     */
    public void removeChild(EventComponent child) {
    	if (child != null) {
    		if (isFixed()) 
    			throw new IllegalArgumentException("Cannot remove children from this container");
    		else {
    		    // Listener and parent are detached only if the child was really present, so
    		    // removing a stranger is a no-op.
    		    if (children.remove(child)) {
        			child.setParent(null);
        			child.removePropertyChangeListener(this);
        			if (getEventSheet() != null)
        				getEventSheet().fireEventSheetEvent(this, EventContainerEvent
        					.EVENT_DEFINITION_REMOVED, child);
    		    }
    		}
    	}
    }
    
    /**
     * An out-of-range index throws from getChild.
     */
    public void removeChild(int i) {
    	EventComponent child = getChild(i);
    	removeChild(child);
    }
    
    public void removeChild(String name) {
    	// An unknown name gives null, which removeChild ignores.
    	EventComponent child = getChild(name);
    	removeChild(child);
    }
    
    /**
     * Remove an event listener of the given type from this container.
     * @param listener The event listener
     */
	protected void removeEventListener(Class type, EventListener listener) {
		if ( listeners != null ) listeners.remove( type, listener );
	}
  
	/**
	 *  Set the event definition class for this container of event objects.
	 *   This is used to see if a child is valid.
	 *
	 *  @param edcs  The event definition class name (what is permitted in the
	 *   folder).
	 */
	public void setChildClassString(String edcs) {
		childClassStr = edcs;
	}
	
	/**
	 * Set all children at once.
	 */
	public void setChildren(EventComponent[] eca) {
		// Iterate backwards since removeChild shrinks the vector
		for (int i=children.size()-1; i>=0; i--) {
			EventComponent child = (EventComponent)children.get(i);
			removeChild(child);
		}
		// Clears anything removeChild left behind, such as every child when the container is
		// fixed, since that removal throws first.
		children.removeAllElements();
		for (int i=0; i<eca.length; i++) {
			// Unlike addChild, no type or duplicate check is made; the added event fires before
			// the child is in the vector.
			eca[i].setParent(this);
			eca[i].addPropertyChangeListener(this);
			if (getEventSheet() != null)
				getEventSheet().fireEventSheetEvent(this, EventContainerEvent
					.EVENT_DEFINITION_ADDED, eca[i]);
			children.add(eca[i]);
		}
	}

	//===== Label this container as fixed or not (determines if user can edit)
	public void setFixed(boolean bValue) {
		fixed = bValue;
	}
	
    public void setName(String name) {
    	try { super.setName(name); }
    	catch (IllegalArgumentException iae) { 
    	    throw new IllegalArgumentException(iae.getMessage());
    	}
    	// Renaming the sheet itself to its own name fires no event; container renames are sent
    	// with a null child.
    	if (getEventSheet() != null && 
    		! name.equalsIgnoreCase(getEventSheet().getName())) {
    			getEventSheet().fireEventSheetEvent(
    			 this, EventContainerEvent.EVENT_OBJECT_RENAMED, null);
    	}
    }
	
	/**
	 * Base start/stop recursively call the child elements
	 */

	protected void start_() {
		// Starts children in order; an exception from one child stops the rest.
		for (int i=0; i<children.size(); i++) {
			EventComponent ec = getChild(i);
			ec.start_();
		}
	}

	protected void stop_() {
		for (int i=0; i<children.size(); i++) {
			EventComponent ec = getChild(i);
			ec.stop_();
		}
	}

	public String toString() {
		// Last token of childClassStr
		int index = childClassStr.lastIndexOf(".");
		String cName = childClassStr.substring(index+1);
		return cName + " [" + getName() + "]";
	}
}
