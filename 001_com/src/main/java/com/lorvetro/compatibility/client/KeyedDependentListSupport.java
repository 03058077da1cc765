/*
 * Holds the Keyed children of an owning client object and registers itself as a listener on each
 * child. Child events then mark the list changed and are re-fired as property changes on the
 * owner. A saved child that is removed is marked deleted and parked in a separate removed list.
 * getInnerData emits that list ahead of the live children. It is emptied on cleanup, and on save
 * unless the owner is checked out.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.core.utility.Utility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Keyed list support by Dependent
 * 
 */
abstract class KeyedDependentListSupport
	extends AbstractClientListSupport
	implements ClientObjectListener, Serializable {
	/**
	 * Holds children taken out of the list that were marked deleted. It may be null, so access it
	 * through getRemoved, which creates it lazily.
	 */
	protected List removed = null;
	
	/**
	 * Every initial child is cast to Keyed and gets this list as a listener.
	 */
	protected KeyedDependentListSupport(final AbstractClient owner, final Object[] objects) {
		super(owner, objects);
		
		if (null != this.objects) {
			for (final ListIterator e = this.objects.listIterator(); e.hasNext();) {
				((Keyed) e.next()).addClientObjectListener(this);
			}
		}
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	private List getRemoved() {
		if (null == this.removed) {
			this.removed = new Vector();
		}
		
		return this.removed;
	}

	/**
	 * Unsubscribes from every child first, then runs the superclass cleanup and discards pending
	 * removals.
	 */
	protected void cleanup() {
		if (null != this.objects) {
			for (final ListIterator e = this.objects.listIterator(); e.hasNext();) {
				((Keyed) e.next()).removeClientObjectListener(this);
			}
		}
		
		super.cleanup();

		this.getRemoved().clear();
	}

	@Override
	public void objectSaved(final KeyedStatusEvent event) {
		super.objectSaved(event);
		
		// Only clear out the removed list if this is not a checked out object
		
		if (!(this.owner instanceof IAccessControl) || !((IAccessControl) this.owner).isCheckedOut()) {
			this.getRemoved().clear();
		}
	}
	
	/**
	 * The property name joins the short class names of parent and child; for example, a Foo parent
	 * and a Bar child give "Foo.Bar". Id 11000 fires with the child as the new value and 11001
	 * with it as the old value. Any other id fires the event's string form.
	 */
	public void dispatch(final ClientObjectEvent e) {
		this.setChanged(true);
		
		final String propertyName = new StringBuilder(String.valueOf(Utility.stripClassName(e.getParent().getClass().getName()))).append(".").append(Utility.stripClassName(e.getChild().getClass().getName())).toString();
		
		switch(e.getID()) {
			case 11000: {
				owner.firePropertyChange(propertyName, null, e.getChild());
				break;
			}
			case 11001: {
				owner.firePropertyChange(propertyName, e.getChild(), null);
				break;
			}
			default: { // various child events
				owner.firePropertyChange(propertyName, null, e.toString());
				break;
			}
		}
	}

	protected boolean addObject(final Object object) {
		final boolean rc = super.addObject(object);
		
		if (rc) {
			((Keyed) object).addClientObjectListener(this);
		}
		
		return rc;
	}
	
	/**
	 * Only a successful removal unsubscribes. A child still flagged new is just dropped, while any
	 * other child is marked deleted and queued in removed.
	 */
	protected boolean removeObject(final Object object) {
		final boolean rc = super.removeObject(object);
		
		if (rc) {
			((Keyed) object).removeClientObjectListener(this);
			
			if (!((AbstractClient) object).isNew()) {
				((AbstractClient) object).markDeleted();
				this.getRemoved().add(object);
			}
		}
		
		return rc;
	}

	/**
	 * Linear scan that returns the first child whose name equals the argument exactly. A null name
	 * or a null list gives null.
	 */
	protected final Object getObject(final String name) {
		if (null == this.objects || null == name) {
			return null;
		}

		for (int i = 0; i < this.objects.size(); i++) {
			final Keyed temp = (Keyed) this.objects.get(i);

			if (name.equals(temp.getName())) {
				return temp;
			}
		}

		return null;
	}
	
	protected final Object getObject(final long key) {
		if (null == this.objects) {
			return null;
		}

		for (int i = 0; i < this.objects.size(); i++) {
			final Keyed temp = (Keyed) this.objects.get(i);

			if (key == temp.getKey()) {
				return temp;
			}
		}

		return null;
	}
	
	/*-----------------------------------------------------------------------------
	 * Deleted objects are always first in the list.
	---------------------------------------------------------------------------*/
	
	protected Object[] getInnerData() {
		// The removed children are converted through the inherited list converter, and Utility.add
		// joins them with the superclass array.
		return Utility.add(this.getInnerData(this.getRemoved()), super.getInnerData());
	}
	
	/**
	 * Walks backwards so that removing index i does not shift entries not yet checked. Each child
	 * flagged deleted moves from the live list to removed.
	 */
	protected void setInnerData(final Object[] objects) {
		super.setInnerData(objects);
		
		// Remove Keyed objects that have been marked for deletion
		
		if (null != this.objects) {	
			for (int i = this.objects.size() - 1; i >= 0; i--) {
				final Keyed o = (Keyed) this.objects.get(i);
				
				if (o.isDeleted()) {
					this.objects.remove(i);
					this.getRemoved().add(o);
				}
			}
		}
	}
}
