/*
 * Wraps a DSourceSublotInfo record that holds a quantity plus keys for an order step input and a
 * sublot. Setters store the quantity and keys, and getters resolve the keys through the server's
 * order step and sublot managers. When a lookup throws MESException, the getter logs it and
 * returns null. The class type and name are null, and it reports itself as neither audit nor
 * historical.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSourceSublotInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SourceSublotInfo extends AbstractClient implements Serializable
{
	/**
	 * Not transient, so default serialization carries the whole record and readObject needs no
	 * rebuild.
	 */
	private DSourceSublotInfo innerData = null;
		
	protected SourceSublotInfo(Server server)
	{
		this(new DSourceSublotInfo(), server);
		markNew();
	}

	protected SourceSublotInfo(DSourceSublotInfo dSourceSublotInfo, Server server)
	{
		super(dSourceSublotInfo, server);
		this.innerData = dSourceSublotInfo;
	}
	
	/**
	 * @serial exclude
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}
	
	/**
	 * @serial exclude
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	protected Object getInnerData()
	{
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
	
	public String getName()
	{
		return null;
	}
	
	public boolean isAudit()
	{
		return false;
	}
	
	public boolean isHistorical()
	{
		return false;
	}
	
	public MeasuredValue getQuantity() {
		// toMeasuredValue converts in both directions, from the stored form here and back to it in
		// setQuantity.
		return toMeasuredValue(innerData.getQuantity());
	}
	
	public void setQuantity(MeasuredValue quantity) {
		innerData.setQuantity(toMeasuredValue(quantity));
	}
	
	public void setOrderStepInput(OrderStepInput osi){
		// A null argument stores -1 as the key.
		innerData.setOrderStepInputKey(osi != null ? osi.getKey() : -1);
	}
	
	public OrderStepInput getOrderStepInput()
	{
		OrderStepInput returnObject = null;
		try {
			// A failed lookup is logged and yields null, just as a missing object does.
			Object object = this.getServerImpl().getOrderStepManager().getOrderStepInput(innerData.getOrderStepInputKey());
			if (null != object) {
				returnObject = (OrderStepInput) object;
			}
		} catch (MESException ex) {
			EventLog.logException(ex, this, "getOrderStepInput()");
		}
		return returnObject;
	}
	
	public Sublot getSublot()
	{
		Sublot returnObject = null;
		try {
			// Same handling as getOrderStepInput: a logged exception and a missing sublot both
			// return null.
			Object object = this.getServerImpl().getSublotManager().getObject(innerData.getSublotKey());
			if (null != object) {
				returnObject = (Sublot) object;
			}
		} catch (MESException ex) {
			EventLog.logException(ex, this, "getSublot()");
		}
		return returnObject;
	}
	
	public void setSublot(Sublot sublot)
	{
		// A null sublot is ignored, leaving any key stored earlier in place.
		if (null != sublot) {
			innerData.setSublotKey(sublot.getKey());
		}
	}
}
