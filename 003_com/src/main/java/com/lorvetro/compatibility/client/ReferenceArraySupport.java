package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The ReferenceArraySupport class simplifies the implementation of array properties which reference collections
 * of Keyed objects.
 */
class ReferenceArraySupport implements Serializable
{
	/**
	 * Constructs a new ReferenceArraySupport instance to support a reference array.
	 */
	protected ReferenceArraySupport(Class type, AbstractClient owner, int count, long[] keys)
	{
		this.type = type;
		this.count = count;
		this.owner = owner;
		
		objects = new Keyed[count];
		// With no keys given, every slot starts at 0, which marks it as empty.
		if (keys == null)
		{
			this.keys = new long[count];
			for (int i = 0; i < count; i++)
				this.keys[i] = 0;
		}
		else
		{
			if (keys.length != count)
				throw new IllegalArgumentException("Count does not match Key length");
			
			// The array passed in is kept as is, not copied, so later writes through either
			// reference are seen by both.
			this.keys = keys;
		}
	}
	
   /**
    * This method is used to allow deserialization from clients
    */
   private void readObject(ObjectInputStream aInputStream)  throws ClassNotFoundException, IOException {
      aInputStream.defaultReadObject();
   }
   /**
    * This method is used to allow serialization with clients
    */
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException
   {
      //Retrieve the persistent object
      getInnerData(); 
      aOutputStream.defaultWriteObject();
   }
	/**
	 * Gets the object at the specified index in the reference array.
	 */
	public Keyed getObject(int index)
	{
		// An index outside 0 to count-1 gives null instead of throwing.
		if (index < 0 || count <= index)
			return null;
			
		// Loads a slot only when a positive key has no cached object; if the load fails, the error
		// is logged and null is returned.
		if (objects[index] == null && keys[index] > 0)
		{
			try
			{
				objects[index] = (Keyed)owner._getObject(type, keys[index]);
			}
			catch (Exception x)
			{
            EventLog.logException(x, this, "getObject()");
			}
		}
		return objects[index];
	}
	/**
	 * Sets the object at the specified index of the array, firing a removal event for the previous object
	 * and an addition event for the new one.
	 */
	public void setObject(int index, Keyed object)
	{
		if (index < 0 || count <= index)
         throw new ArrayIndexOutOfBoundsException("Invalid index");
			
		// Only saved objects with a positive key can be stored, since only the key is kept as
		// inner data.
		if (object != null && object.getKey() <= 0)
			throw new IllegalArgumentException("Must save " + object.toString() + " before adding");
		
		// Setting the same object again does nothing and fires no events.
		if (object != null && object == objects[index])
			return;

		Keyed oldValue;
		
      if (objects[index] != null || keys[index] > 0)
      {
         oldValue = getObject(index);
			objects[index] = null;
			keys[index] = 0;
			
			owner.markChanged();
         // Event 11001 reports the removed object and 11000 the added one. A replacement fires
         // both, in that order, and marks the owner changed twice.
         if (oldValue != null)
            owner.fireClientObjectEvent(11001, oldValue);
      }

      objects[index] = object;
		keys[index] = (object != null) ? object.getKey() : 0;
		
      if (objects[index] != null)
      { 
			owner.markChanged();
         owner.fireClientObjectEvent(11000, objects[index]);
      }
	}
	/**
	 * Gets the objects in the reference array.
	 */
	public Keyed[] getObjects()
	{
		// Returns the internal array, not a copy; unloaded slots in it are null.
		return objects;
	}
	/**
	 * Gets the keys which make up the inner data for the property which consumes this ReferenceArraySupport instance.
	 */
	protected long[] getInnerData()
	{
		return keys;
	}
	
	private Class type;
	private int count;
	private long[] keys;
	private Keyed[] objects;
	private AbstractClient owner;
}
