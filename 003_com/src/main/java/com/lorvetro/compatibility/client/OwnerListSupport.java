/*
 * Keeps a list of child client objects for an owner and listens to each child, so that child
 * events are fired again as property changes on the owner. Every path that adds a child here
 * registers this list as its listener, and removal and cleanup unregister it, keeping the list and
 * the listener registrations in step.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.core.utility.Utility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ListIterator;
import java.util.Vector;

abstract class OwnerListSupport extends AbstractClientListSupport
	implements ClientObjectListener, Serializable
{
	protected OwnerListSupport(AbstractClient owner, Object[] objects)
	{
		super(owner, objects);

		// Each element must be an AbstractClient, or the cast below throws ClassCastException.
		if (this.objects != null)
		{
			// add ourselves as a listener to the objects added
			ListIterator e = this.objects.listIterator();
			while (e.hasNext())
			{
				((AbstractClient) e.next()).addClientObjectListener(this);
			}
		}
	}
    
    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException 
    {
        aInputStream.defaultReadObject();
    }    
    
    private void writeObject(ObjectOutputStream aOutputStream) 
    throws IOException 
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

	protected void cleanup()
	{
		if (objects != null)
		{
			ListIterator e = objects.listIterator();
			while (e.hasNext())
			{
				((AbstractClient) e.next()).removeClientObjectListener(this);
			}
		}
		
		super.cleanup();
	}
	
	public boolean addObject(int position, Object object)
	{
		if ((object != null))
		{
			// The list is created lazily, so position must be 0 on the first add; Vector.add
			// throws for a position past the end.
			if (objects == null)
			{
				objects = new Vector();
			}
			// Null and duplicate objects (by equals) are rejected and return false without any
			// event.
			if (!objects.contains(object))
			{
				// method returns true if object added to list
				objects.add(position, object);
				
				// set owner changed state
				owner.markChanged();
				
				// fire the object added event (11000)
				owner.fireClientObjectEvent(11000, object);
				
				// The object is already in the list when event 11000 fires, so handlers of that
				// event can find it there.
				setChanged(true);
				((AbstractClient) object).addClientObjectListener(this);

				return true;
			}
		}
		return false;
	}

	public void dispatch(ClientObjectEvent e)
	{
		// Every event marks the list changed; the property name built next joins the stripped
		// class names of the event's parent and child with a dot.
		setChanged(true);

		// make a string out of the assembly we're changing
		String propertyName = Utility.stripClassName(e.getParent().getClass().getName())
				+ "." + Utility.stripClassName(e.getChild().getClass().getName());

		switch (e.getID())
		{
			// object added
			case 11000 :
				owner.firePropertyChange(propertyName, null, e.getChild());
				break;

			// object removed
			case 11001 :
				owner.firePropertyChange(propertyName, e.getChild(), null);
				break;

			// Any other event id reports the event's text as the new value, with no old value.
			default :
				owner.firePropertyChange(propertyName, null, e.toString());
		}
	}

	protected boolean removeObject(Object object)
	{
		boolean rc = super.removeObject(object);
		// The listener is removed only when the base class reports that the object was actually
		// removed.
		if (rc)
		{
			((AbstractClient) object).removeClientObjectListener(this);
		}
		return rc;
	}

	protected final Object getObject(String name)
	{
		if (objects != null)
		{
            if (name != null)
            {
                // Linear scan returning the first child whose name equals the given one; a null
                // name always gives null.
                for (int i = 0; i < objects.size(); i++)
                {
                    AbstractClient temp = (AbstractClient) objects.get(i);
                    if (name.equals(temp.getName()))
                    {
                        return temp;
                    }
                }
            }
		}
		return null;
	}
}
