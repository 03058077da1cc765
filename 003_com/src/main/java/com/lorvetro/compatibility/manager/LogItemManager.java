/*
 * Manages LogItem objects on top of ObjectManager, using the site's log item cache, and reads them
 * through the system proxy rather than the object retrieval proxy. Lookups by key, by name, by
 * filter and by key list all end in createObject, which wraps DLogItem records through
 * ManagerSupport. Both saveToDB overloads throw UnsupportedOperationException, and deleteFromDB
 * does nothing. The filter check and cross-references use type code 205.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LogItem;
import com.lorvetro.compatibility.client.LogItemFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLogItem;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LogItemManager extends ObjectManager {
    //==========================================================================
    //= Constructors
    
    public LogItemManager(ServerImpl server) {
        // The base manager receives the log item cache from the server's site cache.
        super(server, server.getSiteCache().getLogItemCache());
    }
    
    /**
     * The new item has no backing record and gets its key from getNextNewKey. It is cached at
     * once, although saveToDB cannot store it.
     */
    public LogItem createLogItem(String name) {
        LogItem logItem = ManagerSupport.createLogItem(null, getServer());
        logItem.setName(name);
        ManagerSupport.getData(logItem).setKey(getNextNewKey());
        addObjectToCache(logItem);
        
        return logItem;
    }
    
    //==========================================================================
    //= ObjectManager
    
    protected Keyed createObject(Object data) {
        // Null maps to null, and any type other than DLogItem is rejected with its class name.
        if (data instanceof DLogItem) {
            return ManagerSupport.createLogItem((DLogItem)data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        } else {
            return null;
        }
    }
    
    public Class getType() {
        return LogItem.class;
    }
    
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            // A null DLogItem from the proxy becomes a null result. Any failure is logged with the
            // key and rethrown as MESException.
            DLogItem data = getServer().getProxyFactory().getSystemProxy().getLogItemByKey(key,
                    null);
            
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }
    
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes through unchecked. A filter of another type throws inside the
            // try and so reaches the caller as an MESException.
            if (filter != null && filter.getObjectType() != 205) {
                throw new IllegalArgumentException("Invalid type: " +
                        filter.getObjectType());
            }
            
            DLogItem[] data = getServer().getProxyFactory()
                    .getSystemProxy().getLogItems(FilterSupport.getData(filter), null);
            
            return createObjects(data);
            
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(...)");
            throw toMESException(ex, filter);
        }
    }
    
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty list returns an empty Vector without a proxy call. Otherwise the keys
        // become a filter condition for the filter overload.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        } else {
            Filter filter = new LogItemFilter(getServer());
            filter.addSearchBy((short)2, (short)2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    
    /**
     * Any call throws UnsupportedOperationException, whatever its arguments.
     */
    public long saveToDB(Keyed obj, Calendar trxTime, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        
        throw new UnsupportedOperationException();
        
    }
    
    /**
     * Like the overload above, this throws UnsupportedOperationException for any data.
     */
    public long saveToDB(DLogItem data) {
        
        throw new UnsupportedOperationException();
        
    }

    
    /**
     * Copies the new item's data into the existing cached instance. Pairs that are not both
     * LogItems are left unchanged.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof LogItem && newObj instanceof LogItem) {
            DLogItem data = (DLogItem) ManagerSupport.getData((LogItem)newObj);
            ManagerSupport.setData((LogItem) oldObj, data);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Uses type code 205, the same code the filter check in retrieveObjectsFromDB requires.
        return getCrossReferences(target.getKey(), (short)205);
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        //intentionally empty, since delete is not supported
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            // A name with no record yields a null result through createObject. Failures are logged
            // with the name and rethrown as MESException.
            DLogItem data = getServer().getProxyFactory().getSystemProxy().getLogItemByName(name, null);
            
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }    }
    
}
