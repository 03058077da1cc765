package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;

/**
 * This class encapsulates the functionality for a single reference.
 * These functions relate to the externalization of a key,
 * and the maintenance of the link to the server (lazy loading).
 */
class ReferenceObjectSupport 
	implements java.io.Serializable	
{
	protected Class type;		
	protected AbstractClient owner;
	protected long key;		
	
	/**
	 * Loaded lazily from key on first getObject; only key is serialized.
	 */
	transient Keyed object;		
														  
	protected ReferenceObjectSupport(Class type, AbstractClient owner, long key)
	{
		this.type = type;
		this. owner = owner;
		this.key = key;
	}
	
	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
	 //always perform the default de-serialization first
	  aInputStream.defaultReadObject();
	 }

	//Need to do this otherwise transient objects will be lost
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
	    getInnerData();
		//perform the default serialization for all non-transient, non-static fields
	    aOutputStream.defaultWriteObject();
	  }
	
	Keyed getObject()
	{
		if ( object == null )
		{
			try 
			{
				// A failed lookup is logged and leaves object null, so a later call retries the
				// load.
				object = (Keyed)owner._getObject(type, key);
			}
			catch ( Exception x ) 
			{ 
				EventLog.logException(x, this, "getObject("+key+")");
			}
		}
		return object; 
	}
	
		
	void setObject(Keyed o)
	{
		//don't do anything if there's no change
		if ((o == getObject()))
		{
			return;
		}
		
        //remove an old object
		if ( object != null )
		{
			Keyed removed = object;
			object = null;
			// Key is reset before the removal event so listeners see the reference as cleared.
			key = 0;
			owner.markChanged(); 
            owner.fireClientObjectEvent(11001, removed);		
		}
			
		object = o;
		// A null argument clears the reference and stores key 0.
		key = object != null ? object.getKey() :0;
		
		//add a new object
		if (object != null)
		{
			owner.markChanged(); 
		    owner.fireClientObjectEvent(11000, object);		
		}

	}
	
	long getInnerData()
	{
		if ( object != null )
		{
			key = object.getKey();
		}
		return key;
	}
} // ReferenceObjectSupport
