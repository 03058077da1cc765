package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ListIterator;

/**
 * <b>AbstractClientListSupport</b> is a list support for client objects that
 * passes the property changes of its objects on to the owner.
 *
 */

abstract class AbstractClientListSupport extends InnerListSupport
  implements PropertyChangeListener, java.io.Serializable {

  /**
   * Construct a list support.
   *
   * @param owner The client object that owns this list object.
   * @param objects The array of current objects.
   */
  protected AbstractClientListSupport (AbstractClient owner, Object[] objects) {
    // Items in the initial array get this list as property listener, so their changes reach the
    // owner.
    super (owner, objects);
    if (this.objects != null) {
      for (ListIterator e = this.objects.listIterator();e.hasNext();) {
        AbstractClient item = (AbstractClient) e.next();
        item.addPropertyChangeListener(this);
      }
    }
  }

  /** Finish custom deserialization of this object.
  */
  private void readObject(java.io.ObjectInputStream inputStream) throws java.lang.ClassNotFoundException, java.io.IOException {
    inputStream.defaultReadObject();
  }

  /** Initiate custom serialization of this object.
  */
  private void writeObject(java.io.ObjectOutputStream outputStream) throws java.io.IOException {
    this.getInnerData();
    outputStream.defaultWriteObject();
  }

  /**
   * This method performs the actual work of cleanup.
   */
  protected void cleanup () {
    // Detaches from every item before the superclass cleanup so discarded lists stop receiving
    // changes.
    if (objects != null) {
      for (ListIterator en = objects.listIterator();en.hasNext();) {
        AbstractClient item = (AbstractClient) en.next();
        item.removePropertyChangeListener(this);
      }
    }
    super.cleanup ();

  }

  /**
   * This method receives a Save event from an object that is listening for
   * our reply. In response to this save event, all of the client objects
   * in this list are marked unchanged.
   *
   * @param event The KeyedStatusEvent from the lower level saved object.
   */
  public void objectSaved (KeyedStatusEvent event) {
    // process the event in the superclass
    super.objectSaved (event);

    // mark all of the client objects unchanged
    for (ListIterator e = getAllObjects().listIterator();e.hasNext();) {
      AbstractClient item = (AbstractClient) e.next();
      // Iterates over getAllObjects, which may hold more than the current objects list.
      item.markUnchanged ();
    }
  }

  /**
   * Listens for a property change of a contained object, marks this list changed
   * and passes the change on to the owner.
   *
   * @param e The <b>PropertyChangeEvent</b> that represents the change.
   */
  public void propertyChange(PropertyChangeEvent e) {
    // Any item change marks the list changed before the event is passed on.
    setChanged(true);
    // The property name is prefixed with the item's short class name, e.g. "Part.name", so the
    // owner can tell which kind of item changed.
    String propertyName = Utility.stripClassName(e.getSource().getClass().getName())+"."+e.getPropertyName();
    owner.firePropertyChange(propertyName,e.getOldValue(),e.getNewValue());
  }

  /**
   * Adds an object to the list.
   *
   * @param object The <b>AbstractClient</b> to add.
   */
  protected boolean addObject (Object object) {
    // A listener is added only if the superclass actually added the object, avoiding duplicate
    // registration.
    boolean added = super.addObject (object);
    if (added) {
      ((AbstractClient)object).addPropertyChangeListener (this);
    }
    return added;
  }

  /**
   * Removes an object from the list.
   *
   * @param object The <b>AbstractClient</b> to remove.
   */
  protected boolean removeObject (Object object) {
    // The listener is dropped only when the object really was in the list.
    boolean removed = super.removeObject (object);
    if (removed) {
      ((AbstractClient)object).removePropertyChangeListener (this);
    }
    return removed;
  }
}
