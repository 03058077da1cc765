/*
 * Manages label history entries as cached client objects. createObject wraps each server record in
 * a LabelHistory and caches it. The retrieval methods fetch records through the object retrieval
 * proxy by key, by key list, by owning label or by filter, and the key-based paths build a
 * LabelHistoryFilter and pass it to the filter overload. New entries are written only through
 * doLabelHistory, which sends the owning label's data to the label handling proxy and stores the
 * returned label data back into the label. Saving, deleting and lookup by name always fail with a
 * logged MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelHistory;
import com.lorvetro.compatibility.client.LabelHistoryFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DLabel;
import com.lorvetro.shopflow.common.dataobjects.DLabelHistory;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class
LabelHistoryManager
    extends ObjectManager
{
    
    protected
    LabelHistoryManager(
        ServerImpl server,
        ClientCache cache)
    {
        super(server, cache);
    }
    
    /**
     * Uses the site cache's label history cache, while the other constructor takes the cache from
     * the caller.
     */
    protected
    LabelHistoryManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getLabelHistoryCache());
    }

    @Override
    protected Keyed
    createObject(Object data)
    {
        // A DLabelHistory is wrapped and added to the cache before it is returned, so every
        // retrieval that passes through here caches its results. Null gives null, and any other
        // type throws IllegalArgumentException naming its class.
        if (data instanceof DLabelHistory)
        {
                DLabelHistory ds = (DLabelHistory)data;
                LabelHistory obj = ManagerSupport.createLabelHistory(ds, getServer());
                addObjectToCache(obj);
                return obj;
        }
        else if (data != null)
        {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }
    
    @Override
    protected Keyed
    retrieveObjectFromDB(long key)
        throws MESException
    {
        try
        {
            DLabelHistory data = getServer()
                .getProxyFactory()
                .getObjectRetrieval2Proxy()
                .getLabelHistoryByKey(key, null);
            
            // If the proxy yields null for the key, createObject returns null rather than
            // throwing.
            return createObject(data);
        }
        catch (Exception ex)
        {
            // Any failure, including a runtime one, is logged with the key and rethrown as
            // MESException.
            EventLog.logException(ex, this, "retrieveObjectFromDB(long " + key + ")");
            throw toMESException(ex);
        }
    }
    
    @Override
    protected Vector
    retrieveObjectsFromDB(List keys)
        throws MESException
    {
        // A null or empty key list returns an empty Vector without a server call.
        if (keys == null || keys.isEmpty())
        {
            return new Vector<>();
        }
        
        Filter filter = new LabelHistoryFilter(getServer());
        // All keys go into one search criterion, so a single server request serves the whole list.
        filter.addSearchBy((short)10, (short)2, keys);
        return retrieveObjectsFromDB(filter);
    }
    
    /**
     * Retrieves the history entries attached to the given label.
     * 
     * @param labelKey key of the label
     * @return Vector of LabelHistory objects
     * @throws MESException
     */
    protected Vector
    retrieveObjectsFromDBAttachedToLabel(long labelKey)
        throws MESException
    {
        Filter filter = new LabelHistoryFilter(getServer());
        // Same path as the key-list lookup but on a different search field with one label key, so
        // it returns every entry the server matches for that label.
        filter.addSearchBy((short)5, (short)2, labelKey);
        return retrieveObjectsFromDB(filter);
    }
    
    
    @Override
    public Vector
    retrieveObjectsFromDB(Filter filter)
        throws MESException
    {
        try
        {
            // A filter for another object type is rejected, and the IllegalArgumentException is
            // caught below and converted together with the filter. A null filter skips this check
            // and is passed on unchanged.
            if (filter != null &&
                filter.getObjectType() != 122)
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            
            DLabelHistory[] data = getServer()
                .getProxyFactory()
                .getObjectRetrieval2Proxy()
                .getLabelHistory(FilterSupport.getData(filter), null);
            
            return  createObjects(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public long
    doLabelHistory(
        Keyed obj,
        Calendar trxTime,
        String type,
        String result,
        String printer,
        String workstation,
        String guid,
        String comment,
        byte[] data,
        AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
            // Only a Label can take a history entry. For any other object, the
            // IllegalArgumentException below is caught by the same handler, logged and converted.
            if (obj instanceof Label)
            {
                DLabel oldDLabel = (DLabel)ManagerSupport.getData((Label)obj);
                
                // The server receives the label's current data, the entry fields, trxTime as a
                // timestamp and the transaction info, and returns the label data after recording
                // the entry.
                DLabel dLabel = getServer()
                    .getProxyFactory()
                    .getLabelHandlingProxy()
                    .doLabelHistory(oldDLabel, type, result, printer, workstation, guid, comment, toTimestamp(trxTime), data,
                        getCurrentTrxInfo(accessPrivilege));
                
                // Replacing the label's data keeps the client object in step with the server. The
                // value returned is the label's key, not a key of the new history entry.
                ManagerSupport.setData((Label)obj, dLabel);
                
                return dLabel.getKey();
            }
            
            throw new IllegalArgumentException(
                    "Keyed object of type \"Label\" expected (recieved: " + obj.getClass() + ").");
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    public long
    saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        // Always fails: the exception is logged and rethrown as a MESException tied to obj, so the
        // server is never contacted.
        Exception ex = new Exception("LabelHistory objects are generated by the server and could not be saved manually.");
        EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
        throw toMESException(ex, obj);
    }
    
    
    /**
     * Update from created object.
     */
    @Override
    protected void
    updateObject(Keyed oldObj, Keyed newObj)
    {
        // Copies the new object's data into the existing instance, so code holding oldObj sees the
        // fresh values. A type mismatch is only logged and never thrown, and oldObj stays
        // unchanged.
        if ((oldObj instanceof LabelHistory) && (newObj instanceof LabelHistory))
        {
            DLabelHistory data = (DLabelHistory)ManagerSupport.getData((LabelHistory)newObj);
            ManagerSupport.setData((LabelHistory)oldObj, data);
        }
        else
        {
            Exception e = new IllegalArgumentException(oldObj.getClass().getName() +
                " or " + newObj.getClass().getName() +
                " is not instance of LabelHistory.");
            EventLog.logException(e, this,
                    "updateObject((Keyed " + oldObj + ", Keyed" + newObj + ")");
        }
    }
    
    /**
     * History objects have no name, so lookup by name always fails.
     * @throws MESException
     */
    @Override
    protected Keyed
    retrieveObjectFromDB(String name)
        throws MESException
    {
        // Always fails, and each call logs before throwing.
        Exception ex = new Exception("History objects got no name.");
        EventLog.logException(ex, this,
                "retrieveObjectFromDB(String " + name + ")");
        throw toMESException(ex);
    }
    
    @Override
    protected void
    deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        // Deletion is refused in the same way as saving: the exception is logged and rethrown
        // against obj.
        Exception ex = new Exception("LabelHistory objects are generated by the server and could not be deleted manually.");
        EventLog.logException(ex, this, "deleteFromDB(" + obj.getName() + ")");
        throw toMESException(ex, obj);    
    }
    
}
