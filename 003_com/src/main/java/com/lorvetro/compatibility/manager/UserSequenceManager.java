/*
 * Loads, saves, deletes and advances user sequences through the server's proxy factory, wrapping
 * DUserSequence data in UserSequence objects for ObjectManager. The superclass is given null
 * instead of a cache. Writes go to the object storage proxy and lookups to the object retrieval
 * proxy. New sequences start with a temporary key that saveToDB swaps for the stored one. reset
 * and changeTag update the store first and change the local tag only afterwards, while the remove
 * methods report failures in a Response instead of throwing.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.UserSequence;
import com.lorvetro.compatibility.client.UserSequenceFilter;
import com.lorvetro.compatibility.client.UserSequenceValue;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUserSequence;
import com.lorvetro.shopflow.common.dataobjects.DUserSequenceValue;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class UserSequenceManager extends ObjectManager {

    public UserSequenceManager(ServerImpl server) {
        super(server, null);
    }

    /**
     * Wraps DUserSequence data, returns null for null, and rejects any other type with
     * IllegalArgumentException.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DUserSequence)
            return ManagerSupport.createUserSequence((DUserSequence)data, getServer());
        else if (data != null) throw new IllegalArgumentException(data.getClass().getName());
        else return null;
    }

    /**
     * The temporary key and the cache entry make the unsaved sequence reachable before saveToDB
     * assigns its stored key.
     */
    public UserSequence createUserSequence(String name) {
        UserSequence sequence = ManagerSupport.createUserSequence(null, getServer());
        sequence.setName(name);
        ManagerSupport.getData(sequence).setKey(getNextNewKey());
        addObjectToCache(sequence);
        return sequence;
    }

    protected void deleteFromDB(Keyed obj,
                                Calendar trxTime,
                                String comment,
                                AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeUserSequence(obj.getKey(),
                                                   toTimestamp(trxTime), comment,
                                                   getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.toString() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Asks the store for n values in one call; getNextValue, for example, passes n=1. A null reply
     * yields null rather than an exception.
     */
    public UserSequenceValue getNextNValues(UserSequence sequence, int n) throws MESException {
        try {
            DUserSequenceValue data = getServer().getProxyFactory().getObjectRetrievalProxy().
                                      getNextUserSequenceValues(sequence.getKey(), n, null);
            return ((data != null) ? ManagerSupport.createUserSequenceValue(data, getServer()) : null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getNextNValues(...)");
            throw toMESException(ex, sequence);
        }
    }

    public UserSequenceValue getNextValue(UserSequence sequence) throws MESException {
        return getNextNValues(sequence, 1);
    }

    public Class getType() {
        return UserSequence.class;
    }

    public void reset(UserSequence userSequence, String newTag, AccessPrivilege ap) throws MESException {
        try {
            // The stored reset is sent with a null third argument, and the local tag is set only
            // after it returns, so a failed reset leaves the object's tag unchanged.
            getServer().getProxyFactory().getObjectStorageProxy().resetUserSequence(ManagerSupport.getData(userSequence),
                    newTag, null, getCurrentTrxInfo(ap));
            userSequence.setTag(newTag);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "reset(...)");
            throw toMESException(ex, userSequence);
        }
    }

    public void changeTag(UserSequence userSequence, String newTag, AccessPrivilege ap) throws MESException {
        try {
            // Uses the same ordering as reset: the store changes first, and the local tag is
            // updated only if that call succeeds.
            getServer().getProxyFactory().getObjectStorageProxy().
                changeUserSequenceTag(ManagerSupport.getData(userSequence),
                    newTag, null, getCurrentTrxInfo(ap));

            userSequence.setTag(newTag);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "changeTag(...)");
            throw toMESException(ex, userSequence);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DUserSequence data = getServer().getProxyFactory().getObjectRetrievalProxy().getUserSequenceByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DUserSequence data = getServer().getProxyFactory().getObjectRetrievalProxy().getUserSequenceByName(name,null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // Unlike the user manager, this query runs with no object-type check on the filter.
            DUserSequence[] data = getServer().getProxyFactory().getObjectRetrievalProxy().
                                   getUserSequences(FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without a query. Otherwise the keys
        // become a UserSequenceFilter search.
        if ((keys == null) || (keys.isEmpty())) return new Vector();
        else {
            Filter filter = new UserSequenceFilter(getServer());
            filter.addSearchBy((short)2, (short)2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
                            AccessPrivilege accessPrivilege) throws MESException {
        long result = -1;
        // A non-UserSequence raises RuntimeException before the try, so it is neither logged nor
        // converted to MESException.
        if (!(obj instanceof UserSequence)) throw new RuntimeException("Invalid type in saveToDB");
        try {
            DUserSequence data = ManagerSupport.getData((UserSequence)obj);
            result = getServer().getProxyFactory().getObjectStorageProxy().
                saveUserSequence(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            if (data.getKey() != result) {
                // Assume new object, so update it with the new key
                data.setKey(result);
            }
            return result;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Moves the newer sequence's data object into the existing instance. Pairs where either side
     * is not a UserSequence are ignored.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if ((oldObj instanceof UserSequence) && (newObj instanceof UserSequence)) {
            DUserSequence data = ManagerSupport.getData((UserSequence)newObj);
            ManagerSupport.setData((UserSequence)oldObj, data);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response removeUserSequenceByKey(long userSequenceKey) {
        return removeUserSequenceByKey(userSequenceKey, null);
    }
    
    /**
     * A sequence that is not found counts as success, and the fresh Response is returned
     * untouched. Deletion runs through the inherited delete with null time and comment, and any
     * MESException is turned into its Response.
     */
    public Response removeUserSequenceByKey(long userSequenceKey, AccessPrivilege ap) {
        Response r = new Response();
        try {
            UserSequence userSequence = (UserSequence)retrieveObjectFromDB(userSequenceKey);
            if (userSequence != null) {
                delete(userSequence, null, null, ap);
            }
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    public Response removeUserSequenceByName(String name) {
        return removeUserSequenceByName(name, null);
    }
    
    /**
     * Same as the key variant, but looks the sequence up by name.
     */
    public Response removeUserSequenceByName(String name, AccessPrivilege ap) {
        Response r = new Response();
        try {
            UserSequence userSequence = (UserSequence)retrieveObjectFromDB(name);
            if (userSequence != null) {
                delete(userSequence, null, null, ap);
            }
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }
}
