/*
 * Relays events from managed Keyed objects to this object's own listeners, with this object given
 * as the new event source. Listeners are kept by type in an EventListenerList that is created on
 * first registration. addManagedObject makes this object a property-change and status listener of
 * a Keyed, and removeManagedObject undoes that. Each event that comes in is copied with this
 * object as its source and delivered from the last registered listener back to the first. The
 * forwarded status event carries only the original action, not the original source.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public abstract class AbstractBoundObject implements IBoundObject, PropertyChangeListener, KeyedStatusListener {
	protected EventListenerList listeners;
	/**
	 * Membership is checked with contains, that is by equals, so a Keyed already present is not
	 * added again and does not get this object registered as its listener twice.
	 */
	protected Vector<Keyed> managedObjects = new Vector();

	public AbstractBoundObject() {
		super();
	}

	/**
	 * The listener list is created on first use, so an object nobody listens to never allocates
	 * one.
	 */
	protected final void addEventListener(final Class type, final EventListener listener) {
		if (this.listeners == null)
			this.listeners = new EventListenerList();
		this.listeners.add(type, listener);
	}

	public final void addKeyedStatusListener(final KeyedStatusListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("null parameter not allowed");
		this.addEventListener(KeyedStatusListener.class, listener);
	}

	protected final void addManagedObject(final Keyed keyed) {
		if (!this.managedObjects.contains(keyed)) {
			this.managedObjects.add(keyed);
			keyed.addPropertyChangeListener(this);
			keyed.addKeyedStatusListener(this);
		}
	}

	public final void addPropertyChangeListener(final PropertyChangeListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("null parameter not allowed");
		this.addEventListener(PropertyChangeListener.class, listener);
	}

	/**
	 * EventListenerList.getListeners returns an array typed to the requested class; the empty
	 * fallback is built the same way so callers see the same array type either way.
	 */
	protected final EventListener[] getListeners(final Class type) {
		if (this.listeners != null)
			return this.listeners.getListeners(type); // ok to return zero-length array
		return (EventListener[])Array.newInstance(type, 0);
	}

	public final void objectDeleted(KeyedStatusEvent evt) {
		EventListener[] listeners = this.getListeners(KeyedStatusListener.class);
		KeyedStatusEvent kse = new KeyedStatusEvent(this, evt.getAction());
		if (listeners.length > 0) {
			// Walks from the highest index down to zero, so the listener registered last is
			// notified first; the same order is used by every dispatch method here.
			for (int i = listeners.length - 1; i >= 0; --i)
				((KeyedStatusListener)listeners[i]).objectDeleted(kse);
		}
	}

	public final void objectRefreshed(KeyedStatusEvent evt) {
		EventListener[] listeners = this.getListeners(KeyedStatusListener.class);
		KeyedStatusEvent kse = new KeyedStatusEvent(this, evt.getAction());
		if (listeners.length > 0) {
			for (int i = listeners.length - 1; i >= 0; --i)
				((KeyedStatusListener)listeners[i]).objectRefreshed(kse);
		}
	}

	public final void objectSaved(KeyedStatusEvent evt) {
		EventListener[] listeners = this.getListeners(KeyedStatusListener.class);
		KeyedStatusEvent kse = new KeyedStatusEvent(this, evt.getAction());
		if (listeners.length > 0) {
			for (int i = listeners.length - 1; i >= 0; --i)
				((KeyedStatusListener)listeners[i]).objectSaved(kse);
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		EventListener[] listeners = this.getListeners(PropertyChangeListener.class);
		// A copy is fired rather than the incoming event so that listeners see this object, not
		// the managed child, as the source.
		PropertyChangeEvent pce = new PropertyChangeEvent(this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
		if (listeners.length > 0) {
			for (int i = listeners.length - 1; i >= 0; --i)
				((PropertyChangeListener)listeners[i]).propertyChange(pce);
		}
	}

	/**
	 * Does nothing when no listener was ever added, because the list does not exist yet.
	 */
	protected final void removeEventListener(final Class type, final EventListener listener) {
		if (this.listeners != null) {
			this.listeners.remove(type, listener);
		}
	}

	public final void removeKeyedStatusListener(final KeyedStatusListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("null parameter not allowed");
		this.removeEventListener(KeyedStatusListener.class, listener);
	}

	protected final void removeManagedObject(final Keyed keyed) {
		// Detaches this object as a listener only when the Keyed was actually managed, which
		// mirrors the duplicate check in addManagedObject.
		if (this.managedObjects.contains(keyed)) {
			this.managedObjects.remove(keyed);
			keyed.removePropertyChangeListener(this);
			keyed.removeKeyedStatusListener(this);
		}
	}

	public final void removePropertyChangeListener(final PropertyChangeListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("null parameter not allowed");
		this.removeEventListener(PropertyChangeListener.class, listener);
	}
}
