package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ListIterator;

//=============================================================================================================//
// ABSTRACT CLASS: AbstractClientListSupport
//=============================================================================================================//

/**
 * Helper class for lists exposed in a <code>ClientObject</code>. Forwards property changes of the
 * listed objects to the owner.
 */
abstract class AbstractClientListSupport extends InnerListSupport implements PropertyChangeListener,
																			 Serializable {

	/**
	 * Constructor.
	 */
	protected AbstractClientListSupport(AbstractClient owner, Object[] objects) {
		// Every listed object must be an AbstractClient; a different type fails with
		// ClassCastException here.
		super(owner, objects);

		// listen to pcls for any object
		if (this.objects != null) {
			for (ListIterator e = this.objects.listIterator(); e.hasNext();)
				((AbstractClient)e.next()).addPropertyChangeListener(this);
		}
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Clean up.
	 */
	protected void cleanup() {
		// remove pcl from objects
		if (this.objects != null) {
			// Listeners are detached before super.cleanup so the objects are still present in the
			// list while this runs.
			for (ListIterator e = this.objects.listIterator(); e.hasNext();)
				((AbstractClient)e.next()).removePropertyChangeListener(this);
		}
		super.cleanup();
	}

	/**
	 * Save notification changed flag.
	 */
	public void objectSaved(KeyedStatusEvent event) {
		// Every object, including any not in the current list, is marked unchanged after the save.
		super.objectSaved(event);
		for (ListIterator e = this.getAllObjects().listIterator(); e.hasNext();)
			((AbstractClient)e.next()).markUnchanged(); // mark unchanged after save
	}

	/**
	 * Handler added to objects to dispatch property change events.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// The list is marked changed before the event is passed on, so owner listeners see the new
		// state.
		this.setChanged(true);
		// The forwarded property name is prefixed with the source's short class name, giving
		// something like "ClassName.priority".
		String propertyName = Utility.stripClassName(e.getSource().getClass().getName()) + "." + e.getPropertyName();
		(this.owner).firePropertyChange(propertyName, e.getOldValue(), e.getNewValue());
	}

	/**
	 * Adds an <code>ClientObject</code> to <code>objects</code> without exposing protected members.
	 * @return <code>true</code> if the object was added
	 */
	protected boolean addObject(Object object) {
		// The listener is attached only if the superclass actually added the object, so a failed
		// add leaves no registration.
		boolean rc = super.addObject(object);
		if (rc)
			((AbstractClient)object).addPropertyChangeListener(this);
		return rc;
	}

	/**
	 * Removes an <code>ClientObject</code> from <code>objects</code> without exposing protected members.
	 * @return <code>true</code> if the object was removed
	 */
	protected boolean removeObject(Object object) {
		// The listener is detached only when the object was really removed.
		boolean rc = super.removeObject(object);
		if (rc)
			((AbstractClient)object).removePropertyChangeListener(this);
		return rc;
	}
}
