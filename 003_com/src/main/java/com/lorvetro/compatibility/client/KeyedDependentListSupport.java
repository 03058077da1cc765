/*
 * Keeps a list of dependent Keyed objects for an owner, listens to each of them, and turns their
 * events into property changes on the owner. Objects removed from the list that are not new are
 * marked deleted and held in a separate removed list. getInnerData sends that list ahead of the
 * live objects, so the deletions travel with the rest of the data. The constructor and addObject
 * register the listener, while removeObject and cleanup unregister it. The removed list is cleared
 * on cleanup and after a save, unless the owner is checked out.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.core.utility.Utility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

abstract class KeyedDependentListSupport extends AbstractClientListSupport implements ClientObjectListener, Serializable {

	/**
	 * Read through getRemoved, which creates it on first use.
	 */
	protected List removed = null;

	protected KeyedDependentListSupport(AbstractClient client, Object[] caller) {
		super(client, caller);

		// Objects already loaded by the superclass constructor get this listener at once, so their
		// events are seen before any add.
		if (objects != null) {
			ListIterator e = objects.listIterator();
			while (e.hasNext()) {
				((Keyed) e.next()).addClientObjectListener(this);
			}
		}
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	private List getRemoved() {
		if (removed == null) {
			removed = new Vector();
		}

		return removed;

	}

	protected void cleanup() {
		if (objects != null) {
			ListIterator e = objects.listIterator();
			while (e.hasNext()) {
				((Keyed) e.next()).removeClientObjectListener(this);
			}
		}

		super.cleanup();
		getRemoved().clear();
	}

	public void objectSaved(com.lorvetro.client.event.KeyedStatusEvent event) {
		super.objectSaved(event);

		// An owner that is not an IAccessControl, or one that is not checked out, drops the
		// removed list; a checked-out owner keeps it.
		if ((!(owner instanceof IAccessControl)) || (!((IAccessControl) owner).isCheckedOut())) {
			getRemoved().clear();
		}

	}

	public void dispatch(ClientObjectEvent e) {
		// Any child event marks the list changed, whatever its ID.
		setChanged(true);

		String propertyName = null;
		// Joins the parent's and the child's class names with a dot, each name first passed
		// through Utility.stripClassName.
		propertyName = ((com.lorvetro.core.utility.Utility.stripClassName(e.getParent().getClass().getName()) + ".") + com.lorvetro.core.utility.Utility.stripClassName(e.getChild()
				.getClass().getName()));

		// For ID 11000 the child is reported as the new value and for 11001 as the old value; any
		// other ID reports the event's string as the new value.
		switch (e.getID()) {
		case 11000: {
			owner.firePropertyChange(propertyName, null, e.getChild());
			break;
		}

		case 11001: {
			owner.firePropertyChange(propertyName, e.getChild(), null);
			break;
		}

		default: {
			owner.firePropertyChange(propertyName, null, e.toString());
			break;
		}

		}

	}

	protected boolean addObject(Object object) {
		boolean rc = super.addObject(object);

		// The listener is added only when the superclass accepted the object, so a rejected add
		// leaves no stray registration.
		if (rc) {
			((Keyed) object).addClientObjectListener(this);
		}

		return rc;
	}

	protected boolean removeObject(Object object) {
		boolean rc = super.removeObject(object);

		if (rc) {
			((Keyed) object).removeClientObjectListener(this);

			// A new object is simply dropped; an existing one is marked deleted and kept for
			// getInnerData.
			if (!((AbstractClient) object).isNew()) {
				((AbstractClient) object).markDeleted();
				getRemoved().add(object);
			}
		}

		return rc;
	}

	// Search objects for one with the given name.
	protected final Object getObject(String name) {
		if (objects != null) {
			if (name != null) {
				for (int i = 0; i < objects.size(); i++) {
					Keyed temp = (Keyed) objects.get(i);
					if (name.equals(temp.getName())) {
						return temp;
					}

				}

			}
		}

		return null;

	}

	// Search objects for one with the given key.
	protected final Object getObject(long key) {
		if (objects != null) {
			for (int i = 0; i < objects.size(); i++) {
				Keyed temp = (Keyed) objects.get(i);
				if (key == temp.getKey()) {
					return temp;
				}

			}

		}

		return null;

	}

	protected Object[] getInnerData() {
		// Removed objects come first in the combined array, followed by the superclass data.
		return Utility.add(getInnerData(getRemoved()), super.getInnerData());
	}

	protected void setInnerData(Object[] data) {
		super.setInnerData(data);

		if (this.objects != null) {
			// Walks backwards so that removing index i does not shift the entries still to be
			// visited; deleted entries move to the removed list.
			for (int i = (this.objects.size() - 1); i >= 0; i--) {
				Keyed o = (Keyed) this.objects.get(i);

				if (o.isDeleted()) {
					this.objects.remove(i);
					getRemoved().add(o);
				}

			}

		}

	}

}
