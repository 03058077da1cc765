/*
 * Client wrapper around a DSourceSublotInfo data object that stores a quantity, an order step
 * input key and a sublot key. The setters write keys or converted values into the data object. The
 * getters resolve keys to client objects through the server's managers; lookup failures are logged
 * and give null.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSourceSublotInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SourceSublotInfo extends AbstractClient
	implements Serializable { 

	/**
	 * The only state; getInnerData returns it as is, with no copying of helper state.
	 */
	private DSourceSublotInfo innerData = null;

	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException {
		// Calls getInnerData before default serialization, although it only returns the field
		// here.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	protected SourceSublotInfo(Server server) {
		// Starts from an empty data object and flags the instance as new.
		this(new DSourceSublotInfo(), server);
		markNew();
	}

	protected SourceSublotInfo(DSourceSublotInfo dSourceSublotInfo, Server server) {
		super(dSourceSublotInfo, server);
		innerData = dSourceSublotInfo;
	}

	protected Object getInnerData() {
		return innerData;
	}

	protected void setInnerData(DSourceSublotInfo innerData)
	{
		this.innerData = innerData;

	}

	public String getClassType() 
	{
		return null;
	}

	/**
	 * @see com.lorvetro.compatibility.client.AbstractClient#getName()
	 */
	public String getName() {
		return null;
	}

	/**
	 * @see com.lorvetro.compatibility.client.AbstractClient#isAudit()
	 */
	public boolean isAudit() {
		return false;
	}

	/**
	 * @see com.lorvetro.compatibility.client.AbstractClient#isHistorical()
	 */
	public boolean isHistorical() {
		return false;
	}
	
	public MeasuredValue getQuantity()
	{
		// Converts the stored quantity into the client MeasuredValue type; the setter converts the
		// other way.
		return toMeasuredValue(innerData.getQuantity());
	}

	public void setQuantity(MeasuredValue quantity)
	{
		innerData.setQuantity(toMeasuredValue(quantity));
	}
	
	public void setOrderStepInput( OrderStepInput osi ) {
		// A null input is stored as key -1.
		innerData.setOrderStepInputKey( osi != null ? osi.getKey() : -1 );
	}
	
	public OrderStepInput getOrderStepInput() {
		OrderStepInput returnObject = null;
		try {			
			// Resolves the stored key through the order step manager; a MESException is logged and
			// null is returned.
			Object object = this.getServerImpl().getOrderStepManager()
				.getOrderStepInput(innerData.getOrderStepInputKey());
			if ( object != null ) {
			  returnObject = (OrderStepInput)object;
		  	}
		} catch (MESException ex) {
		  EventLog.logException(ex, this, "getOrderStepInput()");
		}
		return returnObject;
	}

	public Sublot getSublot() {
		Sublot returnObject = null;

		try {
			Object object = 
			  this.getServerImpl().getSublotManager().getObject(innerData.getSublotKey());
			
			if (object != null) {
			  returnObject = (Sublot)object;
		  }
		} catch (MESException ex) {
		  EventLog.logException(ex, this, "getSublot()");
		}
		return returnObject;
	}
	
	public void setSublot(Sublot sublot) {
		// Null leaves the stored sublot key unchanged, unlike setOrderStepInput, which writes -1.
		if ( sublot != null ) 
		{
			innerData.setSublotKey(sublot.getKey());
		}
	}

}
