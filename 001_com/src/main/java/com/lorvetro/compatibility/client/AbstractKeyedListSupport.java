package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

//=============================================================================================================//
// ABSTRACT CLASS: AbstractKeyedListSupport
//=============================================================================================================//

/**
 * Helper class for lists exposed in a <code>Keyed</code>. Forwards client object events of the
 * listed objects to the owner and tracks objects marked as deleted.
 */
abstract class AbstractKeyedListSupport extends AbstractClientListSupport implements ClientObjectListener, Serializable {

	// internal list of objects marked as deleted
	protected List removed = null;

	/**
	 * Constructor.
	 */
	protected AbstractKeyedListSupport(AbstractClient owner, Object[] objects) {
		// Every listed object must be a Keyed, or the cast fails during construction.
		super(owner, objects);
		
		// listen to cols for any object
		if (this.objects != null) {
			for (ListIterator e = this.objects.listIterator(); e.hasNext();)
				((com.lorvetro.compatibility.client.Keyed)e.next()).addClientObjectListener(this);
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
	 * Returns the internal list of removed objects, lazy instantiated.
	 */
	private List getRemoved() {
		// The removed list is created lazily so an object read from a stream with a null list
		// still works.
		if (this.removed == null)
			this.removed = new Vector();
		return this.removed;
	}

	/**
	 * Clean up.
	 */
	protected void cleanup() {
		// remove col from objects
		if (this.objects != null) {
			for (ListIterator e = this.objects.listIterator(); e.hasNext();)
				((com.lorvetro.compatibility.client.Keyed)e.next()).removeClientObjectListener(this);
		}
		super.cleanup();
		// Cleared after super.cleanup, so pending deletions are dropped together with the list.
		this.getRemoved().clear();
	}

	/**
	 * ClientObjectEvent dispatcher.
	 */
	public void dispatch(ClientObjectEvent e) {
		// Event ids 11000 and 11001 are sent as added (null to child) and removed (child to null)
		// property changes; any other id passes the event's toString as the new value.
		this.setChanged(true);
		String propertyName = Utility.stripClassName(e.getParent().getClass().getName()) + "." + Utility.stripClassName(e.getChild().getClass().getName());
		switch (e.getID()) {
			case 11000: // child added
				(this.owner).firePropertyChange(propertyName, null, e.getChild());
				break;
			case 11001: // child removed
				(this.owner).firePropertyChange(propertyName, e.getChild(), null);
				break;
			default:
				(this.owner).firePropertyChange(propertyName, null, e.toString());
				break;
		}
	}

	/**
	 * Save notification changed flag.
	 */
	public void objectSaved(KeyedStatusEvent event) {
		// After a save the deletions are persisted, so they no longer need tracking.
		super.objectSaved(event);		
		this.getRemoved().clear();
	}

	/**
	 * Adds an <code>ClientObject</code> to <code>objects</code> without exposing protected members.
	 * @return <code>true</code> if the object was added
	 */
	protected boolean addObject(Object object) {
		boolean rc = super.addObject(object);
		if (rc)
			((com.lorvetro.compatibility.client.Keyed)object).addClientObjectListener(this);
		return rc;
	}

	/**
	 * Removes an <code>ClientObject</code> from <code>objects</code> without exposing protected members.
	 * @return <code>true</code> if the object was removed
	 */
	protected boolean removeObject(Object object) {
		boolean rc = super.removeObject(object);
		// New objects are dropped without a trace; only persisted ones are marked deleted and kept
		// so the deletion is sent with the inner data.
		if (rc) {
			((com.lorvetro.compatibility.client.Keyed)object).removeClientObjectListener(this);
			// only objects that are not new are marked deleted and tracked
			if (!((com.lorvetro.compatibility.client.AbstractClient)object).isNew()) {
				((com.lorvetro.compatibility.client.AbstractClient)object).markDeleted();
				this.getRemoved().add(object);
			}
		}
		return rc;
	}

	/**
	 * Gets an object from <code>objects</code> by name without exposing protected members.
	 * @return an object or null
	 */
	protected final Object getObject(String name) {
		// A null name finds nothing; the first object whose name matches is returned.
		if (this.objects != null && name != null) {
			for (int i = 0; i < this.objects.size(); i++) {
				com.lorvetro.compatibility.client.Keyed temp = (com.lorvetro.compatibility.client.Keyed)this.objects.get(i);
				if (name.equals(temp.getName()))
					return temp;
			}
			return null;
		}
		return null;
	}

	/**
	 * Gets an object from <code>objects</code> using its unique long key.
	 * @return an object or null
	 */
	protected final Object getObject(long key) {
	    if (this.objects != null) {
		    for (int i = 0; i < this.objects.size(); i++) {
		        com.lorvetro.compatibility.client.Keyed temp = (com.lorvetro.compatibility.client.Keyed)this.objects.get(i);
		        if (key == temp.getKey())
		            return temp;
		    }
		    return null;
		}
		return null;
	}

	/**
	 * Gets inner data objects of the removed and the current objects without exposing
	 * internal data elements.
	 * @return an Object[] array of DKeyed objects
	 */
	protected Object[] getInnerData() {
		// Removed objects come first, ahead of the current ones, in the returned array.
		return Utility.add(this.getInnerData(this.getRemoved()), super.getInnerData());
	}

	/**
	 * Populates the inner objects and moves the ones marked as deleted to the removed list.
	 * @param objects an Object[] array of DKeyed objects
	 */
	protected void setInnerData(Object[] objects) {
		// Objects already flagged deleted are moved out of the visible list; walking from the end
		// keeps the remaining indexes valid while removing.
		super.setInnerData(objects);
		if (this.objects != null) {
			for (int i = this.objects.size() - 1; i >= 0; i--) {
				com.lorvetro.compatibility.client.Keyed o = (com.lorvetro.compatibility.client.Keyed)this.objects.get(i);
				if (o.isDeleted()) {
					this.objects.remove(i);
					this.getRemoved().add(o);
				}
			}
		}
	}

	/**
	 * Rebuilds the list from fresh data and reuses existing instances where it can, so outside
	 * references stay valid. New named objects are matched by name, others by key.
	 */
	protected void refresh(Object[] objects) {

		// filter objects based on current key values
		Hashtable map = new Hashtable();

		// track object marked as removed
		if (!this.getRemoved().isEmpty()) {
			for (ListIterator e = this.getRemoved().listIterator(); e.hasNext();) {
				com.lorvetro.compatibility.client.Keyed o = (com.lorvetro.compatibility.client.Keyed)e.next();
				if (o.isNew() && o.getName() != null)
					map.put(o.getName(), o);
				else
					map.put(new Long(o.getKey()), o);
			}
			// Cleared here; any object still deleted in the new data is added back below.
			this.getRemoved().clear();
		}

		// begin with current list
		if (this.objects != null) {
			for (ListIterator e = this.objects.listIterator(); e.hasNext();) {
				com.lorvetro.compatibility.client.Keyed o = (com.lorvetro.compatibility.client.Keyed)e.next();
				// Listeners are detached from every old object; the ones kept are reattached
				// below, and the rest stay detached.
				o.removeClientObjectListener(this); // remove all listeners for updates
				o.removePropertyChangeListener(this); // remove all listeners for updates
				if (o.isNew() && o.getName() != null)
					map.put(o.getName(), o);
				else
					map.put(new Long(o.getKey()), o);
			}
		}

		// The list is replaced, not changed in place; old objects with no match in the new data
		// are dropped.
		this.objects = new Vector(objects != null ? objects.length : 0);
		this.changed = false;
		if (objects != null) {
			/*Regenerate the chain of objects*/
			for (int i = 0; i < objects.length; i++) {
				DKeyed d = (DKeyed)objects[i];
				/*first try to match by key*/
				com.lorvetro.compatibility.client.Keyed o = (com.lorvetro.compatibility.client.Keyed)map.remove(new Long(d.getKey()));
				if (o == null && d.getName() != null)
					/*try next by name, if one exists*/
					o = (com.lorvetro.compatibility.client.Keyed)map.remove(d.getName());
				if (o != null) {
					// Reflection looks up the setInnerData declared for the exact data class,
					// which can be the typed overload; if that fails, the exception is logged and
					// the generic setInnerData is used.
					try {
						/*found, copy inner data*/
						Method m = o.getClass().getDeclaredMethod("setInnerData", new Class[] {d.getClass()});
						m.invoke(o, new Object[] {d});
					}
					catch (Throwable x) {
						EventLog.logException(x, this, "refresh(" + o.getClass() + ", " + d.getClass() + ")");
						o.setInnerData(d); // try calling directly if reflection fails
					}
				}
				else
					/*not found, instantiate*/
					o = (com.lorvetro.compatibility.client.Keyed)this.fromInnerData(d);
				// Deleted entries are kept off the visible list with no listeners, and only
				// tracked as removed.
				if (o.isDeleted())
					this.getRemoved().add(o); // catch deleted ones
				else {
					this.objects.add(o);
					o.addClientObjectListener(this);
					o.addPropertyChangeListener(this);
				}
			}
		}
	}
}
