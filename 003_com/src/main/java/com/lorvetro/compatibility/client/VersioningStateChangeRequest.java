/*
 * Client-side wrapper around a DStateChangeRequest that exposes its transition name, extended
 * revision and effectivity window. Getters and setters read and write the wrapped data object
 * directly. Effectivity values are converted between the UI Time type and timestamps through the
 * inherited toTime and toTimestamp helpers. The associated object and the same-named versioned
 * objects are looked up or wrapped anew on each call.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DStateChangeRequest;
import com.lorvetro.shopflow.common.dataobjects.DVersionedObject;

import java.util.Vector;

public class VersioningStateChangeRequest extends AbstractClient implements java.io.Serializable
{
	private DStateChangeRequest innerData;

	/**
	 * The transition name is kept in the data object's transaction-name field, so both accessors
	 * map onto that field.
	 */
	public String getTransitionName()
	{
		return(innerData.getTransactionName());
	}

	public void setTransitionName(String value)
	{
		innerData.setTransactionName(value);
	}

	public String getExtendedRevision()
	{
		return(innerData.getExtendedRevision());
	}

	public void setExtendedRevision(String value)
	{
		innerData.setExtendedRevision(value);
	}

	public com.lorvetro.compatibility.client.Keyed getAssociatedObject()
	{
		try
		{
			// Looks up the object manager for the stored type code, then fetches the object by the
			// stored key; on MESException the failure is logged and null is returned instead of
			// throwing.
			return(getServerImpl().getObjectManager(innerData.getType()).getObject(innerData.getKey()));
		}
		catch(MESException ex)
		{
			com.lorvetro.core.eventlog.EventLog.logException(ex, this, "getAssociatedObject()");
			return null;
		}
	}

	public com.lorvetro.compatibility.ui.Time getEffectivityStart()
	{
		return toTime(innerData.getEffectivityStartTime());
	}

	public com.lorvetro.compatibility.ui.Time getEffectivityEnd()
	{
		return toTime(innerData.getEffectivityEndTime());
	}

	public void setEffectivityStart(com.lorvetro.compatibility.ui.Time value)
	{
		innerData.setEffectivityStartTime(toTimestamp(value));
	}

	public void setEffectivityEnd(com.lorvetro.compatibility.ui.Time value)
	{
		innerData.setEffectivityEndTime(toTimestamp(value));
	}

	/**
	 * Starts from an empty data object and marks the wrapper new, which the data constructor does
	 * not do.
	 */
	protected VersioningStateChangeRequest(Server server)
	{
		this(new DStateChangeRequest(), server);
		markNew();
	}

	protected VersioningStateChangeRequest(DStateChangeRequest data, Server server)
	{
		super(data, server);
		innerData = data;
	}

	private void readObject(java.io.ObjectInputStream aInputStream)
	throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream)
	throws java.io.IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	protected void setInnerData(DStateChangeRequest data)
	{
		innerData = data;
	}

	public String getClassType()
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

	protected Object getInnerData()
	{
		return innerData;
	}

	public String getName()
	{
		return null;
	}

	public Vector getSameNamedVersionObject()
	{
		Vector v = new Vector();
		DVersionedObject[] vObjects = innerData.getSameNamedVersionObject();
		// A null or empty array yields an empty Vector rather than null, so callers can always
		// iterate the result.
		if (vObjects == null || vObjects.length == 0) return v;
		for (int i = 0; i < vObjects.length; i ++)
		{
			// Each element becomes a new client versioned object bound to this wrapper's server,
			// kept in the array's order.
			v.add(ManagerSupport.createVersionedObject(vObjects[i], getServer()));
		}

		return v;
	}
}
