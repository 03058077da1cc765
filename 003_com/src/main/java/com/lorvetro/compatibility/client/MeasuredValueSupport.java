/*
 * Holds one MeasuredValue attribute for an AbstractClient owner, converting from DMeasuredValue in
 * the constructor and back again in getInnerData through owner.toMeasuredValue. setObject marks
 * the owner changed and fires a removal event for the old value and an addition event for the new
 * one, each only when that value is non-null.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A class supporting a MeasuredValue attribute.
 */
class MeasuredValueSupport implements Serializable{

	/* the owner */
	protected AbstractClient owner;
	
	/* the value */
	protected MeasuredValue data;

	protected MeasuredValueSupport(AbstractClient owner, DMeasuredValue data) {
        this.owner = owner;
        this.data = owner.toMeasuredValue(data);
	}
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		aOutputStream.defaultWriteObject();
	}
	
	/**
	 * Get methods
	 */

	MeasuredValue getObject() {
		return data;
	}
	
	/**
	 * Set methods
	 */

	void setObject(MeasuredValue data) {
		// Going from null to a value fires only the add event, going from a value to null fires
		// only the remove event, and replacing one value with another fires both, even if it is
		// the same object.
		if (this.data != null) {
			owner.markChanged();
			// 11001: child will be removed
			owner.fireClientObjectEvent(11001,
				this.data);
		}
		this.data = data;
		if (this.data != null) {
			owner.markChanged();
			// 11000: child is being added
			owner.fireClientObjectEvent(11000,
				this.data);
		}
	}
	
	DMeasuredValue getInnerData() {
	    return owner.toMeasuredValue(data);
	}

	
}
