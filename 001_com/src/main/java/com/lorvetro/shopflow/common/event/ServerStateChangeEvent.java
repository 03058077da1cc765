/*
 * An event about a state change of a keyed server object, holding the object, a state object, an
 * instance object and an object type. Equality and hashing use only the keys of the three objects
 * and treat a null object as key 0. The object type and FTPCEvent's JMS identity play no part in
 * them.
 */
package com.lorvetro.shopflow.common.event;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ServerStateChangeEvent extends ServerEvent {

	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;
	private DObjectState dObjectState;
	private DKeyed dKeyed;
	private short objectType;
	
	private DSTAInstance dStaInstance;
	
	/**
	 * ServerStateChangeEvent constructor
	 * @param objectType
	 * @param dObjectState
	 * @param source
	 * @param dstaInstance
	 */
	public ServerStateChangeEvent(short objectType,DObjectState dObjectState,DKeyed source,DSTAInstance dstaInstance) {
		// The keyed object is also the event source, so FTPCEvent stores it as well.
		super(source);
		this.dKeyed = source;		
		this.dObjectState=dObjectState;
		this.dStaInstance=dstaInstance;
		this.objectType = objectType;
	}
	
	public DKeyed getDKeyedObject() {
		return dKeyed;
	}

	public DObjectState getdObjectState() {
		return dObjectState;
	}
	
	public DSTAInstance getdStaInstance() {
		return dStaInstance;
	}

	public short getObjectType() {
		return objectType;
	}
	
	/**
	 * The instance is the only field with a setter; changing it after the event has gone into a
	 * hash-based collection changes its hash code.
	 */
	public void setdStaInstance(DSTAInstance dStaInstance) {
		this.dStaInstance = dStaInstance;
	}

	/**
	 * Both hooks run only the default serialization, so every non-static field is written and read
	 * as declared.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
	    //always perform the default de-serialization first
	    aInputStream.defaultReadObject();
	    
	}
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	    //perform the default serialization for all
		aOutputStream.defaultWriteObject();
			  
	}
	
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each 64-bit key is folded to an int by XOR of its high and low halves, as Long.hashCode
		// does, and then mixed in with the prime 31.
		long objectKey = (this.dKeyed==null)?0:this.dKeyed.getKey();
		long objectStateKey = (this.dObjectState==null)?0:this.dObjectState.getKey();
		long staInstanceKey = (this.dStaInstance==null)?0:this.dStaInstance.getKey();
		result = prime * result + (int) (objectKey ^ (objectKey >>> 32));
		result = prime * result + (int) (objectStateKey ^ (objectStateKey >>> 32));
		result = prime * result + (int) (staInstanceKey^(staInstanceKey >>> 32));
		return result;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ServerStateChangeEvent) {
			long objectKey = (this.dKeyed==null)?0:this.dKeyed.getKey();
			long objectStateKey = (this.dObjectState==null)?0:this.dObjectState.getKey();
			long staInstanceKey = (this.dStaInstance==null)?0:this.dStaInstance.getKey();
			ServerStateChangeEvent other = (ServerStateChangeEvent)obj;
			long otherObjectKey = (other.dKeyed==null)?0:other.dKeyed.getKey();
			long otherObjectStateKey = (other.dObjectState==null)?0:other.dObjectState.getKey();
			long otherSTIKey = (other.dStaInstance==null)?0:other.dStaInstance.getKey();
			// For example, two events on object key 42 with null state and null instance both use
			// 0 for those keys, so they are equal even if their object types differ.
			if ( (objectKey == otherObjectKey) && (objectStateKey == otherObjectStateKey) && (staInstanceKey==otherSTIKey) ) {
				return true;
			}
		}
		return false;
	}
	
	/** 
	  * toString
	  * override the default implementation
	  */
	public String toString(){
		// A missing object prints here as key -1, while equality and hashing treat it as 0.
		return new StringBuilder("ServerStateChangeEvent: objectKey=")
				.append(dKeyed==null?-1:dKeyed.getKey())
				.append(", ")
				.append("objectType=").append(objectType)
				.append(", ")
				.append("stateName=").append(dObjectState==null?"null":dObjectState.getStateName())
				.append(", ")
				.append(super.toString())
				.toString();
	}
}
