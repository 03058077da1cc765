package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//reference one to a fixed number of objects
class ReferenceArraySupport implements Serializable {
	/**
	 * Fixed-size holder: keys and objects both have exactly count entries, and a key of 0 marks an
	 * empty slot.
	 */
	private Class type;
	private int count;
	private long keys[];
	private Keyed objects[];
	private AbstractClient owner;

	/**
	* Instantiates this object support.
	* @param type the type of objects to reference
	* @param owner the owner of this support
	* @param count the number of references in this support
	* @param keys the existing keys in the array
	*/
	protected ReferenceArraySupport(Class type,AbstractClient owner,int count,long keys[]){
		this.type=type;
		this.count=count;
		this.owner=owner;
		// Objects are resolved lazily from keys, so every slot starts unloaded.
		objects=new Keyed[count];
		if(keys==null){
			this.keys=new long[count];
			for(int i=0;i<count;i++)
				this.keys[i]=0;
		}else{
			// A caller-supplied keys array is kept as is, not copied, so its length must equal
			// count.
			if(keys.length!=count)
			throw new IllegalArgumentException("Count does not match Key length");
			this.keys=keys;
		}
	}

	private void readObject(ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
	throws IOException{
		// Keys are already kept in step by setObject, so this call only mirrors the other supports
		// before default serialization.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	* Gets the object at the specified index position.
	* @param index the index
	* @return the object
	*/
	public Keyed getObject(int index){
		if(index<0 || count<=index)
			return null;
		// Only positive keys are fetched; a 0 key stays null, and a failed fetch is logged and
		// leaves the slot null so a later call retries.
		if(objects[index]==null&&keys[index]>0)
			try{
				objects[index]=(Keyed)owner._getObject(type,keys[index]);
			}catch(Exception x){EventLog.logException(x,this,"getObject()");}
		return objects[index];
	}

	/**
	* Sets the object at the specified positon. The object
	* must already be saved (getKey()>0); its key is set in the
	* array. Passing null clears the position.
	* @param index the index position
	* @param object the object
	*/
	public void setObject(int index, Keyed object){
		// Unlike getObject, which returns null for a bad index, writes out of range throw.
		if(index<0 || count<=index)
			throw new ArrayIndexOutOfBoundsException("Invalid index");
		if (object != null && object.getKey() <= 0)
		throw new IllegalArgumentException("Must save "+object.toString()+" before adding");
		// Setting the same instance again fires no events; setting null on an empty slot also
		// fires none.
		if (object != null && object == objects[index])
		return;	// No changes
		// The old object is cleared and its removal event (11001) fired before the new one is
		// stored and its add event (11000) fired.
		if(objects[index]!=null || keys[index]>0)	// Remove existing object
		{
			Keyed removed = getObject(index);
			objects[index]=null;
			keys[index]=0;
			owner.markChanged();
			if(removed!=null)
				owner.fireClientObjectEvent(11001, removed);
		}
		objects[index]=object;
		keys[index]=(object!=null)?object.getKey():0;
		if(objects[index]!=null)	// Add new object
		{
			owner.markChanged();
			owner.fireClientObjectEvent(11000, objects[index]);
		}
	}

	/**
	* Gets all the objects referenced.
	* @return the array of objects
	*/
	public Keyed[] getObjects(){
		// This is the live internal array, so changes made through it skip key updates and events.
		return objects;
	}

	/**
	* Gets the keys array used to persist the objects.
	* @return the array of keys
	*/
	protected long[] getInnerData(){
		return keys;
	}
}
