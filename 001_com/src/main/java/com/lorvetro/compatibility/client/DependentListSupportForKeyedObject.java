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

/**
 * Same list handling as DependentListSupport, but for Keyed elements.
 */
abstract class DependentListSupportForKeyedObject
extends AbstractClientListSupport
implements ClientObjectListener, Serializable
{
	
	protected List removed = null;

	protected DependentListSupportForKeyedObject(AbstractClient owner, Object[] objects)
	{
		super(owner, objects);
		
		// Listen to objects
		if(this.objects == null) return;
		ListIterator e = this.objects.listIterator();
		while(e.hasNext())
		{
			((Keyed)e.next()).addClientObjectListener(this);
		}
	}
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	/**
	 * Return the list of removed objects
	 */
	private List getRemoved()
	{
		// Created lazily, since the removed list may be null after construction or
		// deserialization.
		if(removed == null) removed = new Vector();
		return removed;
	}

	
	/**
	 * Stop listening to the objects and clear the removed list
	 */
	protected void cleanup()
	{
		 if(objects != null)
		 {
			ListIterator e = objects.listIterator();
			while(e.hasNext())
			{
				((Keyed)e.next()).removeClientObjectListener(this);
			}
		 }
		super.cleanup();
		getRemoved().clear();
	}
	
	/**
	 * Keeps the same client-side instances where possible: old entries are matched to incoming
	 * data first by key, then by name for new ones.
	 */
	protected void refresh(Object[] objects)
	{
		
		/* The hashtable is used to locate a dependent entry using its key (or, for new
		 * dependents, its name).
		 * When refreshing a client side dependent, if there is a dependent with the same
		 * key or name, we just populate the client side dependent's inner data.
		 * Doing this allows us to keep a reference to the same client side dependent (i.e. 
		 * referenced by the parent, referenced by another, detached dependant)
		 */
		Hashtable map = new Hashtable();
		
		// Place all removed dependents in the table
		if(!getRemoved().isEmpty())
		{
			ListIterator e = getRemoved().listIterator();
			while(e.hasNext())
			{
				Keyed o = (Keyed)e.next();
				if(o.isNew() && o.getName() != null)
					map.put(o.getName(), o);
				else
					map.put(new Long(o.getKey()), o);
			}
			getRemoved().clear();
		}

		// Place all existing dependents in the table
		if(this.objects != null)
		{
			ListIterator e = this.objects.listIterator();
			while(e.hasNext())
			{
				Keyed o = (Keyed)e.next();
				o.removeClientObjectListener(this);
				o.removePropertyChangeListener(this);
				if(o.isNew() && o.getName() != null)
					map.put(o.getName(), o);
				else
					map.put(new Long(o.getKey()), o);
			}
		}

		this.objects = new Vector(objects != null ? objects.length : 0);
		changed = false;

		// Add all inner data objects to the new vector
		if(objects != null)
		{
			for(int i=0;i<objects.length;i++)
			{
				DKeyed d = (DKeyed)objects[i];
				// A key match takes precedence; the name lookup only finds entries that were new
				// and named when put into the table.
				Keyed o = (Keyed)map.remove(new Long(d.getKey()));
				if(o == null && d.getName() != null) o = (Keyed)map.remove(d.getName());
				if(o != null)
				{
					try
					{
						// Reflection picks the subclass's typed setInnerData for this data class;
						// when none is declared it is logged and the general setter is used.
						Method m = o.getClass().getDeclaredMethod("setInnerData",new Class[] {d.getClass()});
						m.invoke(o, new Object[] {d});
					}
					catch (Throwable x)
					{
						EventLog.logException(x, this, "refresh(" + o.getClass() + ", " + d.getClass() + ")");
						o.setInnerData(d);
					}
				}
				else
					o = (Keyed)fromInnerData(d);
				// Entries that come back deleted go to the removed list so their data is still
				// sent.
				if(o.isDeleted())
					getRemoved().add(o);
				else
				{
					this.objects.add(o);
					o.addClientObjectListener(this);
					o.addPropertyChangeListener(this);
				}
			}
		}
	}
	
	/**
	 * @see AbstractClientListSupport#objectSaved(com.lorvetro.client.event.KeyedStatusEvent)
	 */
	public void objectSaved(KeyedStatusEvent event)
	{
		// While the owner is checked out, a save event keeps the removed list and skips the base
		// handling.
		if ((owner instanceof IAccessControl) && ((IAccessControl)owner).isCheckedOut()) {
			return;
		}
		super.objectSaved(event);
		getRemoved().clear();
	}


	/**
	 * @see com.lorvetro.client.event.ClientObjectListener#dispatch(com.lorvetro.client.event.ClientObjectEvent)
	 */
	public void dispatch(ClientObjectEvent e)
	{
		setChanged(true);

		String propertyName = Utility.stripClassName(e.getParent().getClass().getName()) + "." + 
			Utility.stripClassName(e.getChild().getClass().getName());
		
		switch (e.getID())
		{
		case 11000:
			owner.firePropertyChange(propertyName, null, e.getChild());
			break;
		case 11001:
			owner.firePropertyChange(propertyName, e.getChild(),null);
			break;
		default:
			owner.firePropertyChange(propertyName, null, e.toString());
		}
	}
	
	/**   
	 * @param object the object to add to this AbstractClientListSupport
	 * @return true if it was added successfully, otherwise false
	 */
	protected boolean addObject(Object object)
	{
		boolean rc = super.addObject(object);
		if(rc)
			((Keyed)object).addClientObjectListener(this);
		return rc;
	}
	
	protected boolean removeObject(Object object)
	{
		boolean rc = super.removeObject(object);
		if(rc)
		{
			((Keyed)object).removeClientObjectListener(this);
			// New entries are dropped outright; saved ones are marked deleted and kept until the
			// next save.
			if(!((Keyed)object).isNew())
			{
				((Keyed)object).markDeleted();
				getRemoved().add(object);
			}
		}
		return rc;
	}

	protected final Object getObject(String name)
	{
		if(objects == null || name == null) return null;
		for(int i = 0;i<objects.size();i++)
		{
			Keyed temp = (Keyed)objects.get(i);
			if(name.equals(temp.getName()))
				return temp;
		}
		return null;
	}

	protected final Object getObject(long key)
	{
		if(objects == null) return null;
		for(int i = 0;i<objects.size();i++)
		{
			Keyed temp = (Keyed)objects.get(i);
			if(key == temp.getKey())
				return temp;
		}
		return null;
	}

	
	protected Object[] getInnerData()
	{
		// Removed entries' data is placed ahead of the live list's data so deletions reach the
		// server.
		return Utility.add(getInnerData(getRemoved()), super.getInnerData());
	}
	
	protected void setInnerData(Object[] objects)
	{
		super.setInnerData(objects);
		
		if(this.objects == null) return;

		// Remove and cache deleted objects
		for(int i=this.objects.size() - 1; i >= 0; i--)
		{
			Keyed o = (Keyed)this.objects.get(i);
			if(o.isDeleted())
			{
				this.objects.remove(i);
				getRemoved().add(o);
			}
		}
	}
}
