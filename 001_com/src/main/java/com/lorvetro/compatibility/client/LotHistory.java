/*
 * Step-history entry for a lot that resolves its tracked-object key to a Lot on first use and
 * caches the result. getLot and getName both go through fetchLot. fetchLot reads from the
 * historical store with the site number when isHistorical is true, and from the live lot manager
 * otherwise.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LotHistory
    extends TrackedObjectHistory
    implements IBoundObject, Serializable
{
    private Lot mLot = null;

    protected LotHistory(DTrackedObjectStepHistory dtractedObjectStepHistory,
                         Server server) {
        super(dtractedObjectStepHistory, server);
    }

	/**
     * New readObject() to use DTO data
     */
    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException {
	  //always perform the default de-serialization first
	  aInputStream.defaultReadObject();
	}

    /**
     * New writeObject() to use DTO data
     */
    private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException {
      getInnerData();  //sync the DTO data before writing
      aOutputStream.defaultWriteObject();
    }

    public synchronized Lot getLot()
    {
        fetchLot();
        return mLot;
    }

    public String getName()
    {
        Lot lot = getLot();
        // Uses the lot's toString, or returns null when no lot could be fetched.
        return lot!=null ? lot.toString() : null;
    }

    private void fetchLot() {
        long key = this.getTrackedObjectKey();
        // Fetches only while nothing is cached and the key is positive. A failed lookup is logged
        // and leaves mLot null, so the next getLot tries again; a key of zero or below always
        // yields null.
        if (mLot == null && key>0)
        {
            try
            {
                if (isHistorical())
                {
                    mLot
                        = getServerImpl()
                            .getLotManager()
                            .getHdbLot(key, getSiteNumber());
                }
                else
                {
                    mLot
                        = (Lot)getServerImpl().getLotManager().getObject(key);
                }
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "fetchLot(" + key + ")");
            }
        }
    }
}
