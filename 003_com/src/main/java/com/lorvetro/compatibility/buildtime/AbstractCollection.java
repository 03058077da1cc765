package com.lorvetro.compatibility.buildtime;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.EventListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;

/**
 * Base for tree containers holding a typed list of objects. It notifies listeners of changes with
 * event codes 0 (replace), 1 (add) and 2 (remove).
 */
class AbstractCollection implements ICollectionEvent, IObjectCollection {
	protected Class		m_type	  = null;		// The object type
	protected List		m_objects = null;		// The object collection
	protected EventListenerList	m_listeners = new EventListenerList();
	
	protected String ownerObjectName = null;
	/**
	 * Create a collection for the given type
	 * @param type
	 */
	AbstractCollection(Class type) {
		m_type = type;
	}

	/**
	 * Assign the collection using the given object list
	 * @param object A list of objects
	 */
	public void setObject(Object object) {
		this.m_objects = (List)object;
		invoke(new CollectionEvent(this, 0, object));
	}

	/**
	 * Add the given object into the collection
	 * @param object The object to be added
	 */
	public void addObject(Object object) {
		// Duplicates are ignored and fire no event. Throws NullPointerException if setObject has
		// not yet supplied a list.
		if (!this.m_objects.contains(object)) {
			this.m_objects.add(object);
			invoke(new CollectionEvent(this, 1, object));
		}
	}

	/**
	 * Remove the given object from the collection
	 * @param object The object to be removed
	 */
	public void removeObject(Object object) {
		if (this.m_objects != null) {
			this.m_objects.remove(object);
			// The event fires even when the object was not present in the list.
			invoke(new CollectionEvent(this, 2, object));
		}
	}
	
	/**
	 * Answer the object collection
	 * @return The object collection
	 */
	public Object getObject() {
		return this.m_objects;
	}

	/**
	 * Answer the collection object value
	 * @return A display string
	 */
	public String getText() {
		return null;
	}

	/**
	 * Answer the UI editor used to edit this collection
	 * @return null
	 */
	public Component getEditor() {
		return null;
	}

	/**
	 * Answer the icon for the object type 
	 * @return the object icon
	 */
	public Icon getImage() {
		return IconFactory.getFolderImage(getType());
	}
	
	/**
	 * Answer the number of objects held by this container
	 * @return The object count
	 */
	public int getChildCount() {
		return this.m_objects != null ? this.m_objects.size() : 0;
	}

	/**
	 * Answer the list containing objects in this collection
	 * @return The object list
	 */
	public List getChildren() {
		return (List)getObject();
	}

	/**
	 * Answer the collection type
	 * @return The class type
	 */
	public Class getType() {
		return this.m_type;
	}
	
	/**
	 * Answer a container transferable
	 * @return null
	 */
	public Transferable getTransferable() {
		return null;
	}

	/**
	 * Add an event listener
	 * @param listener
	 */
	public void addEventListener(ICollectionEventListener listener) {
		this.m_listeners.add(ICollectionEventListener.class, listener);
	}

	/**
	 * Remove an event listener
	 * @param listener
	 */
	public void removeEventListener(ICollectionEventListener listener) {
		this.m_listeners.remove(ICollectionEventListener.class, listener);
	}
	
	/**
	 * Pass the event to the registered listeners
	 * @param e The event to be passed
	 */
	protected void invoke(CollectionEvent e) {
		EventListener[] listeners = m_listeners.getListeners(ICollectionEventListener.class);
		// Walks the listeners from last to first, so the listener added most recently is notified
		// first.
		for (int i = listeners.length -1 ; i >= 0; i--) {
			((ICollectionEventListener)listeners[i]).onCollectionEvent(e);
		}
	}
	
	public void setOwnerObjectName(String name) {
		this.ownerObjectName = name;
	}
	
	public String getOwnerObjectName() {
		return this.ownerObjectName;
	}
	
	/**
	 * Answers null here unless a subclass overrides getText.
	 */
	public String toString() {
		return getText();
	}
}
