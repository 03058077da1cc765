package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UnitQueueHistory
extends QueueHistory
implements IBoundObject, Serializable {


	private Unit mUnit= null;


	/**
	 * Create a new UnitQueueHistory object.
	 * @param dTrackedObjectQueueHistory 
	 * @param server the UnitQueueHistory object's host server
	 */
	protected UnitQueueHistory(DTrackedObjectQueueHistory dTrackedObjectQueueHistory, Server server) {

		super(dTrackedObjectQueueHistory, server);
	}	

    
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
    {
      	aInputStream.defaultReadObject();
    }
	
	/**
	 * getInnerData() is called before writing so the data element exists when the default fields
	 * are written.
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException
	{
		//"ensure the existence of the data elements"
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

    /**
     *  Gets the name of the object
     *
     *@return                 the name
     */
    public String getName() {
		// Returns null when no unit could be fetched.
		Unit u= getUnit();

		return (u != null) ? u.getName() : null;
	}


    /**
     *  Gets the SerialNumber of the object
     *
     *@return                 the SerialNumber
     */
	public String getSerialNumber() {
		Unit u= getUnit();

		return (u != null) ? u.getSerialNumber() : null;
	}


	public Unit getUnit() {
		fetchUnit();

		return mUnit;
	}

	public void setSerialNumber(String serialNumber) {
		fetchUnit();

		mUnit.changeSerialNumber(serialNumber);
	}
	
	/**
	 * The unit is fetched again on every call, from historical storage with the site number or
	 * from the live manager. A key <= 0 leaves any previously fetched unit in place, and a failure
	 * is logged and clears it.
	 */
	private void fetchUnit() {
		try {
			if (getTrackedObjectKey() > 0) {
				if (isHistorical()) {
					mUnit = (Unit)getServerImpl().getUnitManager().getHdbUnit(getTrackedObjectKey(), getSiteNumber(), null);
				} else {
					mUnit = (Unit)getServerImpl().getUnitManager().getObject(getTrackedObjectKey());
				}
			}

		} catch (Exception e) {
			EventLog.logException(e, this, "fetchUnit(" + getTrackedObjectKey() + ")");
			mUnit = null;
		}
	}
}
