/*
 * Holds a batch's data as a JAXB-bound object: expiration time, potency and quantity as measured
 * values, a sublot sequence number, a part key, a completion flag, an object type code, current
 * states and user-defined attributes. The accessors only read and write fields, and none of them
 * enforces any rule between quantity, potency and completion.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DBatch", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DBatch extends DCategorical implements IExtendable, IAuditable, IStateful {
	/**
	 * The timestamp and the measured values are held by reference. Each setter stores the given
	 * object itself, and a null is stored as is.
	 */
	private DTimestamp expirationTime;
	private DMeasuredValue potency;
	private DMeasuredValue quantity;
	/**
	 * An int that starts at 0; setSublotSequenceNumber stores any value, including a negative one.
	 */
	private int sublotSequenceNumber;
	private long partKey;
	/**
	 * Defaults to false and changes only through setComplete.
	 */
	private boolean complete;
	private short objectType;

	private DObjectState[] currentStates;
	
	private DUDAInstance userDefinedAttributes;

	@Override
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}

	public DTimestamp getExpirationTime() {
		return this.expirationTime;
	}

	public DMeasuredValue getPotency() {
		return this.potency;
	}
	
	public DMeasuredValue getQuantity() {
		return this.quantity;
	}

	public int getSublotSequenceNumber() {
		return this.sublotSequenceNumber;
	}

	@Override
	public DUDAInstance getUserDefinedAttributes() {
		return this.userDefinedAttributes;
	}

	public void setExpirationTime(DTimestamp expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setPotency(DMeasuredValue potency) {
		this.potency = potency;
	}

	public void setQuantity(DMeasuredValue quantity) {
		this.quantity = quantity;
	}

	public void setSublotSequenceNumber(int subLotSequenceNumber) {
		this.sublotSequenceNumber = subLotSequenceNumber;
	}

	@Override
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	@Override
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}

	public long getPartKey() {
		return partKey;
	}

	public void setPartKey(long partKey) {
		this.partKey = partKey;
	}

	public short getObjectType() {
		return objectType;
	}

	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}

}
