/*
 * Wraps a DHoldReservation data bean as a keyed client object for a hold placed on a queue for a
 * tracked object, and reads every value straight from that bean. An object is built either with a
 * fresh bean, in which case it is marked new, or around a bean passed in. setInnerData swaps the
 * bean and fires a refresh. Custom serialization writes the bean field and applies initialize
 * again after reading.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DHoldReservation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/*****************************************************************
* This object represents a hold reservation on a queue for a
* tracked object.
*/

public class HoldReservation extends Keyed implements Serializable
{
	/**
	 * All getters read this bean and all setters write to it. The field is not transient, so
	 * default serialization carries it.
	 */
	private DHoldReservation dholdReservation;

	/*****************************************************************
	* Called to create a new hold reservation.
	*/

	protected HoldReservation(Server server)
	{
		this(new DHoldReservation(), server);
		// markNew runs only on this path, after the delegated constructor has finished, so objects
		// built from an existing bean are not marked new.
		markNew();
	}

	/*****************************************************************
	* Called to create a new HoldReservation
	*/

	protected HoldReservation( DHoldReservation dHold, Server server )
	{
		super(dHold, server);
		dholdReservation= dHold;
		initialize(dholdReservation);
	}

	/*****************************************************************
	* Custom serialization read handling.
	*/

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException
	{
		in.defaultReadObject();
		initialize(dholdReservation);
	}

	/*****************************************************************
	* Custom serialization write handling.
	*/

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// getInnerData is called before the fields are written so that the base class's
		// getInnerData runs first; its return value is not used here.
		getInnerData();
		out.defaultWriteObject();
	}

	public String getClassType() {
		return null;
	}

	public String getName() {
		return dholdReservation.getName();
	}

	/*****************************************************************
	* Returns the bean used to transfer the data for this object to the
	* server for persistence.
	*/

	protected Object getInnerData()
	{
		super.getInnerData();
		return dholdReservation;
	}

	protected void setInnerData( DHoldReservation bean )
	{
		super.setInnerData( bean );
		if ( dholdReservation != null )
			;
		// A null bean is stored as given, and no refresh event fires for it. After that, getters
		// such as getName throw NullPointerException.
		dholdReservation = bean;
		if ( bean != null )
		{
			initialize(bean);
			fireRefreshed();
		}
	}

	private void initialize(DHoldReservation dhr)
	{
	}

	private long getHoldReservationKey() {
		return dholdReservation.getKey();
	}

	private String getHoldReason() {
		return dholdReservation.getHoldReason();
	}

	private long getQueueKey() {
		return dholdReservation.getQueueKey();
	}

	private String getQueueName() {
		return dholdReservation.getQueueName();
	}

	private long getTObjKey() {
		return dholdReservation.getTrackedObjectKey();
	}

	private String getTObjType() {
		return dholdReservation.getTrackedObjectType();
	}

	private void setHoldReservationKey(long key) {
		long oldVal = getHoldReservationKey();
		dholdReservation.setKey(key);
		// Each setter reads the old value, writes the bean, then reads the value back. For
		// example, setQueueKey(7) when the key is 3 fires queueKey with 3 and then 7.
		firePropertyChange("holdReservationKey", oldVal, getHoldReservationKey());
	}

	private void setHoldReason(String holdReason) {
		String oldVal = getHoldReason();
		dholdReservation.setHoldReason(holdReason);
		firePropertyChange("holdReason", oldVal, getHoldReason());
	}

	private void setQueueKey(long queueKey) {
		long oldVal = getQueueKey();
		dholdReservation.setQueueKey(queueKey);
		firePropertyChange("queueKey", oldVal, getQueueKey());
	}

	private void setQueueName(String queueName) {
		String oldVal = getQueueName();
		dholdReservation.setQueueName(queueName);
		firePropertyChange("queueName", oldVal, getQueueName());
	}

	private void setTObjKey(long tObjKey) {
		long oldVal = getTObjKey();
		dholdReservation.setTrackedObjectKey(tObjKey);
		firePropertyChange("tObjKey", oldVal, getTObjKey());
	}

	private void setTObjType(String tObjType) {
		String oldVal = getTObjType();
		dholdReservation.setTrackedObjectType(tObjType);
		firePropertyChange("tObjType", oldVal, getTObjType());
	}
}
