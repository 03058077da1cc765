package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Represents a "historical" view of a Lot
 */
public class LotHistory extends TrackedObjectHistory implements IBoundObject, Serializable
{
	//----------------
	//	Instance data
	//----------------
	private Lot mLot = null;

	//--------------
	//	Constructor
	//--------------
	protected LotHistory(DTrackedObjectStepHistory aLotDTO, Server aServer)
	{
		super(aLotDTO, aServer);
	}

	///////// SERIALIZATION //////////
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		//fetch the inner data before serializing
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	/**
	 * Gets the Lot for this history record.
	 * @return Lot Current Lot for this history record.
	 */
	public synchronized Lot getLot()
	{
		// The lot is loaded on first use and then kept; the synchronized method stops two threads
		// from loading it at once.
		this.fetchLot();
		return mLot;
	}

	//---------------------------------------------
	//	Override of getName() method.
	//---------------------------------------------
	/**
	 * Gets the name of the Lot.
	 * 
	 * @return The name of the Lot.
	 */
	@Override
	public String getName()
	{
		Lot lot = this.getLot();
		// Returns null when the lot could not be loaded, so callers must allow for a null name.
		return (lot != null ? lot.toString() : null);
	}
	
	//----------------------
	//	Helper methods
	//----------------------

	private void fetchLot()
	{
		long handle = this.getTrackedObjectKey();
		// Does not load again once the lot is held, and does not load at all when the key is zero
		// or negative.
		if(mLot == null && handle > 0)
		{
			try
			{
				// Historical records are read by key and site number, the others by key alone.
				if(this.isHistorical())
				{
					mLot = getServerImpl().getLotManager().getHdbLot(handle, this.getSiteNumber());
				}
				else
				{
					mLot = (Lot)getServerImpl().getLotManager().getObject(handle);
				}
			}
			catch(Exception e)
			{
				// A failure is only logged, so mLot stays null and the next call will try again.
				EventLog.logException(e, this, "fetchLot("+handle+")");
			}
		}
	}
}
