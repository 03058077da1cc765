package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * This abstract class manages listeners to client objects.
 */

public abstract class AbstractBoundObject
  implements IBoundObject, PropertyChangeListener, KeyedStatusListener
 {
  /** All of the listeners for this object. */
  protected EventListenerList listeners;
  /**
   * Objects this instance listens to; its property and status events are re-fired with this object
   * as source.
   */
  protected Vector<Keyed> managedObjects;

  /** Create a new, empty bound object. */
  { // initializer
    // Filled in an instance initializer so every constructor of a subclass gets a non-null list.
    managedObjects = new Vector<Keyed>();
  }

  /** All classes that wish to receive events of the given type must add themselves to this
   * class via this method.
   *
   * @param type The type of listener, e.g. PropertyChangeListener.class
   * @param listener The object that is receiving the event
   */
  protected final void addEventListener(Class type, EventListener listener) {
    // The listener list is created lazily on the first registration; readers must handle it being
    // null.
    if (listeners == null)
      listeners = new EventListenerList();

    listeners.add (type, listener);
  }

  /**
   * All classes that wish to receive KeyedStatusEvent must add themselves to this
   * class via this method.
   *
   * @param listener The object that is receiving the event
   */
  public final void addKeyedStatusListener(KeyedStatusListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException ("null parameter not allowed");
    }
    else {
      addEventListener (KeyedStatusListener.class, listener);
    }
  }

  /**
   * Adds a new <B>Keyed</B> object to the list of managed objects.
   *
   * @param keyed The managed <b>Keyed</B> object
   */

  protected final void addManagedObject (Keyed keyed) {
    // Guarded by contains so that a second add does not register this object twice as listener on
    // the same keyed object.
    if (!managedObjects.contains (keyed)) {
      managedObjects.add (keyed);
      keyed.addPropertyChangeListener (this);
      keyed.addKeyedStatusListener (this);
    }
  }

  /**
   * All classes that wish to receive PropertyChangeEvent must add themselves to this
   * class via this method.
   *
   * @param listener The object that is receiving the event
   */
  public final void addPropertyChangeListener(PropertyChangeListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException ("null parameter not allowed");
    }
    else {
      addEventListener (PropertyChangeListener.class, listener);
    }
  }

  /**
   * Returns an array of listeners of the specified <b>type</b>.
   *
   * @param type The type of event listener we are looking for
   * @return An array of all listeners that are the type specified
   */
  protected final EventListener[] getListeners (Class type) {
    EventListener[] list;
    if (listeners != null) {
      list = listeners.getListeners (type);
    }
    else {
      // With no listeners yet, returns an empty array of the requested type so callers can loop
      // and cast without a null check.
      list = (EventListener[])java.lang.reflect.Array.newInstance(type, 0);
    }
    return list;
  }

  /**
   * This method receives an <b>object deleted</b> event from an object that
   * our client is managing. It is used to pass this event on to the client
   * that is listening for it. The object that is passed to this object is
   * a <b>KeyedStatusEvent</b> that has information about the object that was
   * deleted.
   *
   * @param evt The information about the object deleted.
   */
  public final void objectDeleted (KeyedStatusEvent evt) {
    EventListener[] listeners = getListeners (KeyedStatusListener.class);
    // The forwarded event names this object as source, not the original keyed object; only the
    // action is copied.
    KeyedStatusEvent kse = new KeyedStatusEvent (this, evt.getAction());

    //
    // Send out KeyedStatusEvent events to any KeyedStatusListener listeners
    //
    if (listeners.length > 0) {
      // Listeners are notified last-registered first.
      for (int i = listeners.length - 1; i >= 0; i--) {
        KeyedStatusListener listener = (KeyedStatusListener)listeners[i];
        listener.objectDeleted (kse);
      }
    }
  }

  /**
   * This method receives an <b>object refreshed</b> event from an object that
   * our client is managing. It is used to pass this event on to the client
   * that is listening for it. The object that is passed to this object is
   * a <b>KeyedStatusEvent</b> that has information about the object that was
   * refreshed.
   *
   * @param evt The information about the object refreshed.
   */
  public final void objectRefreshed (KeyedStatusEvent evt) {
    EventListener[] listeners = getListeners (KeyedStatusListener.class);
    KeyedStatusEvent kse = new KeyedStatusEvent (this, evt.getAction());

    //
    // Send out KeyedStatusEvent events to any KeyedStatusListener listeners
    //
    if (listeners.length > 0) {
      for (int i = listeners.length - 1; i >= 0; i--) {
        KeyedStatusListener l = (KeyedStatusListener)listeners[i];
        l.objectRefreshed (kse);
      }
    }
  }

  /**
   * This method receives an <b>object saved</b> event from an object that
   * our client is managing. It is used to pass this event on to the client
   * that is listening for it. The object that is passed to this object is
   * a <b>KeyedStatusEvent</b> that has information about the object that was
   * saved.
   *
   * @param evt The information about the object that was saved.
   */
  public final void objectSaved (KeyedStatusEvent evt) {
    EventListener[] listeners = getListeners (KeyedStatusListener.class);
    KeyedStatusEvent kse = new KeyedStatusEvent (this, evt.getAction());

    //
    // Send out KeyedStatusEvent events to any KeyedStatusListener listeners
    //
    if (listeners.length > 0) {
      for (int i = listeners.length - 1; i >= 0; i--) {
        KeyedStatusListener l = (KeyedStatusListener)listeners[i];
        l.objectSaved (kse);
      }
    }
  }

  /**
   * This method receives a <b>property changed</b> event from an object that
   * our client is managing. It is used to pass this event on to the client
   * that is listening for it. The object that is passed to this object is
   * a <b>PropertyChangeEvent</b> that has information about the object that was
   * changed.
   *
   * @param evt The information about the object that changed.
   */
  public void propertyChange(PropertyChangeEvent evt) {

    // Local array shadows the listeners field.
    EventListener[] listeners = getListeners (PropertyChangeListener.class);
    // Re-created with this object as source so listeners see the bound object, with old and new
    // values passed through.
    PropertyChangeEvent pce = new PropertyChangeEvent(
      this,                    // source
      evt.getPropertyName(),   // property name
      evt.getOldValue(),       // old value
      evt.getNewValue()        // new value
    );

    //
    // Send out property change events to any PropertyChangeEvent listeners
    //
    if (listeners.length > 0) {
      for (int i = listeners.length - 1; i >= 0; i--) {
        PropertyChangeListener l = (PropertyChangeListener)listeners[i];
        l.propertyChange (pce);
      }
    }
  }

  protected final void removeEventListener(Class type, EventListener listener) {
    if (listeners != null)
      listeners.remove (type, listener);
  }

  public final void removeKeyedStatusListener(KeyedStatusListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException ("null parameter not allowed");
    }
    else {
      removeEventListener (KeyedStatusListener.class, listener);
    }
  }

  protected final void removeManagedObject (Keyed keyed) {
    // Removes the listener registrations made in addManagedObject; an object not in the list is
    // ignored.
    if (managedObjects.contains (keyed)) {
      managedObjects.remove (keyed);
      keyed.removePropertyChangeListener (this);
      keyed.removeKeyedStatusListener (this);
    }
  }

  public final void removePropertyChangeListener(PropertyChangeListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException ("null parameter not allowed");
    }
    else {
      removeEventListener (PropertyChangeListener.class, listener);
    }
  }
}
