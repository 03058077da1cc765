/*
 * Queue-history entry for a lot that resolves its tracked-object key to a Lot. It uses the live
 * lot manager, or the historical store with the site number when isHistorical is true. Rather than
 * caching, fetchLot reloads the lot on every getLot, getName and setName call.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LotQueueHistory
    extends QueueHistory
    implements IBoundObject, Serializable
{
    private Lot mLot = null;

    protected LotQueueHistory(
        DTrackedObjectQueueHistory dtractedObjectQueueHistory,
        Server server)
    {
        super(dtractedObjectQueueHistory, server);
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
        Lot l = getLot();
        // Returns the lot's name rather than its toString, or null when no lot was found.
        return l != null?l.getName():null;
    }

    /**
     * Renames the freshly fetched Lot object itself; this entry stores no name of its own.
     */
    public void setName(String value)
    {
        fetchLot();
        mLot.setName(value);
    }

    private void fetchLot() {
        // Only a positive key triggers a lookup. With zero or below, mLot keeps its previous
        // value; a failed lookup is logged and resets it to null.
        if (this.getTrackedObjectKey()>0) {
            try
            {
                if (isHistorical())
                {
                    mLot
                        = getServerImpl()
                            .getLotManager()
                            .getHdbLot(this.getTrackedObjectKey(), getSiteNumber());
                }
                else
                {
                    mLot
                        = (Lot)getServerImpl().getLotManager().getObject(this.getTrackedObjectKey());
                }
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "fetchLot(" + this.getTrackedObjectKey() + ")");
                mLot = null;
            }
        }
    }
}
