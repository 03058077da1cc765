/*
 * Wraps a DTrackedObjectQueueHistory record as a client object whose getters read that record,
 * converting begin and end times with toTime. The production line, production queue, route and
 * queue key getters resolve stored names through lookups and return -1 when nothing is found or
 * the lookup throws. setInnerData swaps the record and fires a refresh. setupDCInstance copies the
 * route reference into a DCInstance when the object is persisted.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Client-side view of a tracked object's queue history record.
 */
public class QueueHistory extends Keyed implements IBoundObject, Serializable
{
    protected QueueHistory(DTrackedObjectQueueHistory data, com.lorvetro.compatibility.client.Server server)
    {
        super(data, server);
        // The typed reference is kept here alongside the one handed to the superclass, so the
        // getters read the record without casting.
        mInnerData = data;
        initialize();
    }

   /**
    * This method is used to allow deserialization from clients
    */
   private void readObject(ObjectInputStream aInputStream)  throws ClassNotFoundException, IOException {
      aInputStream.defaultReadObject();
      // Runs after the default fields, including mInnerData, have been restored; initialize has an
      // empty body, so this adds no further effect.
      initialize();
   }
   /**
    * This method is used to allow serialization with clients
    */
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException
   {
      //Retrieve the persistent object
      getInnerData();
      aOutputStream.defaultWriteObject();
   }

    public String getClassType()
    {
        // Returns null for every instance.
        return null;
    }

    public synchronized Object getInnerData()
    {
        return mInnerData;
    }

    public synchronized void setInnerData(DTrackedObjectQueueHistory data)
    {
        super.setInnerData(data);
        mInnerData = data;
        initialize();
        // The record is replaced before fireRefreshed, so listeners that read the object see the
        // new data.
        fireRefreshed();
    }

    private void initialize()
    {
    }
    public String getName() {
        return mInnerData.getName();
    }
    public synchronized String getBeginComment() {
        return mInnerData.getBeginComment();
    }
    public synchronized Time getBeginTime() {
        return toTime(mInnerData.getBeginTime());
    }
    public synchronized String getBeginUserName() {
        return mInnerData.getBeginUserName();
    }
    public synchronized int getBoxRevision() {
        return mInnerData.getBoxRevision();
    }
    public synchronized String getEndComment() {
        return mInnerData.getEndComment();
    }
    public synchronized Time getEndTime() {
        return toTime(mInnerData.getEndTime());
    }
    public synchronized String getEndUserName() {
        return mInnerData.getEndUserName();
    }
    public synchronized int getPauseDuration() {
        return mInnerData.getPauseDuration();
    }
    public synchronized long getProductionLineKey() {
        try
        {
            // The line is found by its name, not by a stored key; a null result and any exception
            // both give -1, so -1 means either not found or failed.
            Keyed line = _getProductionLine(getProductionLineName());
            if (line == null)
                return -1;
            else
                return line.getKey();
        }
        catch (Exception x)
        {
            return -1;
        }
    }
    public synchronized String getProductionLineName() {
        return mInnerData.getProductionLineName();
    }
    public synchronized long getProductionQueueKey() {
        try
        {
            Keyed queue = _getProductionQueue(getProductionQueueName());
            if (queue == null)
                return -1;
            else
                return queue.getKey();
        }
        catch (Exception x)
        {
            return -1;
        }
    }
    public synchronized String getProductionQueueName() {
        return mInnerData.getProductionQueueName();
    }
    public long getQueueKey() {
        try
        {
            Keyed route;
            // A positive stored route key is used first, otherwise the route is looked up by name.
            // For example, with route key 0 and a name that resolves, the route's key and name are
            // written back, so the next call takes the key path.
            if (mInnerData.getRouteKey() > 0)
            {
                route = getServerImpl().getRouteManager().getObject(mInnerData.getRouteKey());
            }
            else
            {
                route = _getRoute(getRouteName());
            }
            if (route == null)
                return -1;
            else
            {
                //update for future operations
                mInnerData.setRouteKey(((Route)route).getKey());
                mInnerData.setRouteName(((Route)route).getName());

                // The queue key is found by queue name within the resolved route, so the same
                // queue name under another route gives a different key or -1.
                Keyed queue = ((Route)route).getQueue(getQueueName());
                if (queue == null)
                    return -1;
                else
                    return queue.getKey();
            }
        }
        catch (Exception x)
        {
            return -1;
        }
    }

    public String getQueueName() {
        return mInnerData.getQueueName();
    }
    public long getRouteKey() {
        try
        {
            // Unlike getQueueKey, a key resolved here from the name is returned but not written
            // back to the record, so each call with a key of 0 repeats the name lookup.
            if (mInnerData.getRouteKey() > 0)
            {
                return mInnerData.getRouteKey();
            }
            else
            {
                Keyed route = _getRoute(getRouteName());
                if (route == null)
                    return -1;
                else
                    return route.getKey();
            }
        }
        catch (Exception x)
        {
            return -1;
        }
    }
    public String getRouteName() {
        return mInnerData.getRouteName();
    }
    public synchronized long getTrackedQueueHistoryKey() {
        return mInnerData.getKey();
    }
    public synchronized long getTrackedObjectKey() {
        return mInnerData.getTrackedObjectKey();
    }
    public synchronized String getTrackedObjectType() {
        return mInnerData.getTrackedObjectType();
    }

    /**
     * Store persistent data as instance of this class is being made persistent
     */
    protected void setupDCInstance(DCInstance dc)
    {
        // The raw stored key is used rather than getRouteKey, so no lookup happens and a key of 0
        // is stored as is next to the name.
        super.setupDCInstance(dc);

        // also store the route reference
        dc.setRouteName(getRouteName());
        dc.setRouteKey(mInnerData.getRouteKey());
    }

    /**
     * Not transient, so defaultWriteObject writes it and defaultReadObject restores it.
     */
    private DTrackedObjectQueueHistory mInnerData;
}
