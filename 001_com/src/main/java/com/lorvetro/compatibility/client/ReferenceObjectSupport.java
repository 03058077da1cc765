package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//reference one to one
class ReferenceObjectSupport implements Serializable {
	/**
	 * One-to-one reference: key is persisted while object is transient and fetched on first use.
	 */
	protected Class type;
	protected AbstractClient owner;
	protected long key;
	transient Keyed object;

	/**
	* Instantiates this object support.
	* @param type the type of objects to reference
	* @param owner the owner of this support
	* @param key the existing key to the object in the DB: 0 if new object
	*/
	protected ReferenceObjectSupport(Class type,AbstractClient owner,long key){
		this.type=type;
		this.owner=owner;
		this.key=key;
	}

	private void readObject(ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
	throws IOException{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	// Retrieves the object referenced by this support.
	// If the object is not retrieved, this method grabs it from the server.
	Keyed getObject(){
		// With key 0 this still asks the owner, and a failure is logged and leaves object null so
		// the next call retries.
		if(object==null){
			try{
				object=(Keyed)owner._getObject(type,key);
			}catch(Exception x){
				EventLog.logException(x,this,"getObject("+key+")");
			}
		}
		return object;
	}

	// Sets the object referenced by this support.
	void setObject(Keyed o){
		// Comparing with getObject() loads the current object first, so the removal event carries
		// the real previous object.
		if(o==getObject())
			return;
		if(object!=null){
			Keyed removed = object;
			object=null;
			key=0;
			owner.markChanged();
			owner.fireClientObjectEvent(11001, removed);
		}
		object=o;
		key=(object!=null)?object.getKey():0;
		if(object!=null){
			owner.markChanged();
			owner.fireClientObjectEvent(11000, object);
		}
	}

	// Updates the key from the referenced object so defaultWriteObject
	// writes the current data.
	long getInnerData(){
		// Picks up a key assigned after the object was attached, such as on a later save.
		if(object!=null)
			key=object.getKey();
		return key;
	}
}
