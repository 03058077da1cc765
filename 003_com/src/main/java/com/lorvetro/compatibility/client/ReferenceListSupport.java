package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.util.List;
import java.util.Vector;

/**
 * This class encapsulates the functionality for a list of references.
 * These functions relate to the externalization of a list of keys,
 * the maintenance of the list of links to the server (lazy loading)
 * and the monitoring of the changed state of the list.
 */
class ReferenceListSupport 
	implements KeyedStatusListener, java.io.Serializable
{
	protected Class type;		
	protected AbstractClient owner;
	protected long[] keys;		
	protected boolean changed = false;
		
	/**
	 * Loaded Keyed objects, filled lazily from keys on first access; once non-null, this list
	 * rather than keys is the current state until getInnerData collapses it back.
	 */
	transient List objects;		 
								
	/**
	 * Registers with a Keyed owner so that a save of the owner clears the changed flag; call
	 * cleanup to stop listening.
	 */
	protected ReferenceListSupport(Class type, AbstractClient owner, long[] keys)
	{
		this.type = type;
		this. owner = owner;
		this. keys = keys;
		if ( owner instanceof Keyed )
			((Keyed)owner).addKeyedStatusListener(this);
	}

	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
	 //always perform the default de-serialization first
	  aInputStream.defaultReadObject();
	 }

	//Need to do this otherwise transient objects will be lost
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
	    // Refreshes keys from the loaded objects first, because the objects list is transient and
	    // only keys is written.
	    getInnerData();
		//perform the default serialization for all non-transient, non-static fields
	    aOutputStream.defaultWriteObject();
	  }
	
	//Stops listening to the keyed status events of the owner
	protected final void cleanup()
	{
		if ( owner instanceof Keyed )
			((Keyed)owner).removeKeyedStatusListener(this);
	}
	
	/** This method is used to receive keyed status events indicating that
	* the owner has been saved.  We mark the complete list
	* as unchanged by calling setChanged(false);
	*/
	public final void objectSaved(KeyedStatusEvent arg0) {
		setChanged(false);
	}

	public final void objectRefreshed(KeyedStatusEvent arg0) {}

	public final void objectDeleted(KeyedStatusEvent arg0) {}
		
	protected boolean isChanged()
	{
		return changed;
	}
	
	/**
	* This method is used to set the changed status of the list.
	* No action is taken if the status is the same.
    *
	* @param value new changed status value
	*/
	protected void setChanged(boolean value)
	{
		if ( changed != value )
			changed = value;
	}
	
	protected void fetchObjects()
	{
		try 
		{
			// Errors are logged and swallowed; after a failed load the list stays unloaded, so the
			// stored keys are kept.
			objects = owner._getObjects(type, keys);
		}
		catch ( Exception x ) { EventLog.logException(x, this, "fetchObjects()");
			objects = null;
			return;
		}
		if ( objects == null ) objects = new Vector();
	}
		
	public Keyed getObject(long key)
	{
		if(objects==null)
		{
			fetchObjects();
		}
		if ( objects != null )
		{
			// Use indexed loop, because contains uses .equals
			for ( int i = 0; i < objects.size(); i++)
			{
				Keyed temp = (Keyed) objects.get(i);
				// Matches on key only; a loaded object with the same key but a different identity
				// is still returned.
				if ( key ==	temp.getKey() ) return temp;
			}
		}
		return null;
	}
			
	public List getAllObjects()
	{
		if(objects==null)
		{
			fetchObjects();
		}
		if ( objects == null )
			return new Vector();
		// Returns a copy, so changes to the result do not touch this list or fire change events.
		return (Vector)((Vector)objects).clone();
	}
	
	public void addObject(Keyed object)
		throws IllegalArgumentException
	{
		if ( object == null )
		{
			throw new IllegalArgumentException("The specified object parameter cannot be null!");
		}
		// Keys of zero or below mark unsaved objects, which cannot be referenced by key yet.
		if ( object.getKey() <= 0 ) {
			throw new IllegalArgumentException("Cannot add new "+object.toString()+" - save first");
		}

		// Download entire list if has not been done previously
		if ( objects == null )
		{
			fetchObjects();			
		}
		if ( objects == null )
		{
			throw new IllegalStateException("Cannot add "+object.toString()+" - referenced objects could not be loaded");
		}
		// Duplicates are ignored without marking the owner changed or firing an event.
		if ( ! objects.contains(object) )
		{
			objects.add(object);
			owner.markChanged();
	    	// Event 11000 signals an added reference; removeObject fires 11001 for the opposite
	    	// case.
	    	owner.fireClientObjectEvent(11000, object);						
			setChanged(true);			
		}
	}
	public void removeObject(Keyed object)
	{
		if ( object == null )
			return;
			
        // When nothing is loaded yet, the key is removed from keys directly instead of forcing a
        // fetch.
        if ( objects != null )
        {
			objects.remove(object);
        } 
        else
        {
            if ( keys == null )
                return;
   		    keys = Utility.remove(keys, object.getKey());
        }
		// The owner is marked changed and the event fires even if the object was not actually in
		// the list.
		owner.markChanged();
    	owner.fireClientObjectEvent(11001, object);
		setChanged(true);  
	}

	public void setObjects(List objects)
	{
		if(objects == null)
		{
			// This assigns the parameter, not the field, so a null argument makes every loaded
			// object be removed below.
			objects = new Vector();
			if ( this.objects == null )
			{
				fetchObjects();
			}
		}
		else
		{
			// Each incoming object goes through addObject, so each one needs a positive key and
			// existing ones are skipped.
			for ( int i = objects.size() - 1; i >= 0; i-- )
			{
				Keyed o = (Keyed)objects.get(i);
				addObject(o);
			} 
		}
			
		if (this.objects != null)
		{
			// Iterates backwards because removeObject shrinks this.objects during the loop.
			for ( int i = this.objects.size() - 1; i >= 0; i-- )
			{
				Keyed o = (Keyed)this.objects.get(i);
				if(!objects.contains(o))
				{
					removeObject(o);
				} 
			} 
		} 
	}


	// Collapses the loaded objects back into the list of keys
	protected long[] getInnerData()
	{
		if ( objects != null )
		{
			// Rebuilds keys in list order; if nothing was ever loaded, keys is returned unchanged,
			// possibly null.
			keys = new long[objects.size()];
			for ( int i = 0; i < objects.size(); i++ )
			{
				Keyed temp = (Keyed) objects.get(i);
				keys[i] = temp.getKey();
			}
		}
		return keys;		
	}
	
} // ReferenceListSupport
