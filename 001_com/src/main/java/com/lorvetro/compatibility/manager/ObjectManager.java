package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.VersionHierarchyRoot;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.distributedevent.DistributedEventManagerExtension;
import com.lorvetro.distributedevent.DistributedEventObject;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DAttribute;
import com.lorvetro.shopflow.common.dataobjects.DCrewTicket;
import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;
import com.lorvetro.shopflow.common.dataobjects.DVersionedObject;
import com.lorvetro.shopflow.common.dataobjects.DXRefResults;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.FilterAttributeMapFactory;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javaEventing.EventManager;

import javax.swing.event.EventListenerList;

/**
 * <p>This is the base class that represents the business logic for a particular class of objects.</p>
 */

public abstract class ObjectManager {

    private ServerImpl server;

    /**
     * This is the cache associated with this manager.
     */
    protected ClientCache cache;

    /**
     * Event listeners
     */
    private EventListenerList listeners = null;

    /**
     * Is distributed eventing registered ?
     */
    private boolean isRegisteredJED = false;

    /**
     * Length limit of names
     */
    public static final int MAX_LENGTH = 64;


    /**
     * This is the constructor for the ObjectManager class.
     * @param server This is the server that this manager is attached to.
     * @param cache This is the cache associated with this manager.
     */
    protected ObjectManager(final ServerImpl server, final ClientCache cache) {
         super();
         this.server = server;
         this.cache = cache;
    }

    /**
     * Returns the XRefResults object containing the cross references.
     * @param key The key of the object.
     * @param type The type of the object.
     * @return The cross references.
     * @throws MESException Thrown in case of application errors.
     */
    protected XRefResults getCrossReferences(final long key, final short type)
            throws MESException {
        XRefResults xResult = null;

        try {
            // Keys of zero or less are not persisted, so null is returned without a server call.
            if (key > 0) {
                DXRefResults result =
                    getServer().getProxyFactory().getObjectRetrievalProxy()
                        .getCrossReferences(type, key, null);
                xResult = ManagerSupport
                    .createXRefResults(result, getServer());
            }
            return xResult;
        } catch (final Exception ex) {
            EventLog.logException(ex, this,
                                  new StringBuilder("getCrossReferences(").append(key)
                                                   .append(",").append(type)
                                                   .append(")").toString());
            throw toMESException(ex);
        }
    }

    /**
     * Returns the next key for a new object.
     * @return The next key
     */
    protected long getNextNewKey() {
        // -1 is returned when caching is disabled, so new objects then share one key and cannot be
        // told apart in a cache.
        long key = -1;
        if (isCacheEnabled()) {
            key = cache.getNextNewKey();
        }
        return key;
    }

    /**
     * Returns whether the caching is enabled.
     * @return true if caching is enabled.
     */
    public final boolean isCacheEnabled() {
        boolean enabled = false;
        if (this.cache != null) {
            enabled = this.cache.isCacheEnabled();
        }
        return enabled;
    }

    /**
     * Adds the object to the cache. If an object already exists, that object
     * is updated with the values of this one.
     * @param co The object to be cached.
     * @return The cached object.
     */
    public Keyed addObjectToCache(final Keyed co) {
        Keyed rco = co;
        // Audit and historical objects are returned as given and never cached. Caching them would
        // let an old revision replace the current object under the same key.
        if((co != null) && isCacheEnabled() && !co.isAudit() && !co.isHistorical()) {
            Long lKey = new Long(co.getKey());
            // When an instance is already cached, that instance is returned and refreshed from co.
            // Callers that hold it keep a single shared reference, and co itself is dropped.
            rco = (Keyed) cache.getFromCache(lKey);
            if(rco != null) {
                // The object exists in cache, so we need to sync the
                // values, but keep the references.
                updateObject(rco, co);
            } else {
                cache.addToCache(lKey, co);
                rco = co;
            }
        }
        return rco;
    }

    /**
     * Adds the objects to the cache. If an object already exists, that object
     * is updated with the values of the new one.
     * @param objects The list of objects to be cached.
     * @return The list of cached objects.
     */
    public List addObjectsToCache(final List objects) {
        // With caching disabled, the caller's own list is returned as is, not a copy.
        List rList = null;
        if(isCacheEnabled()) {
            rList = new Vector();
            Keyed co = null;
            for(Iterator i=objects.iterator();i.hasNext();) {
                co = (Keyed) i.next();
                rList.add(addObjectToCache(co));
            }
        } else {
            rList = objects;
        }
        return rList;
    }

    /**
     * This creates the Java Object representing a particular DataObject.
     * @param dataObject This is the DataObject to be used.
     * @return This is the new inititalized Java Object.
     */
    public Keyed createKeyedObject(final Object dataObject) {
                return createObject(dataObject);
    }

    /**
     * This creates the Java Object representing a particular DataObject.
     * @param dataObject The DataObject to be used
     * @return The new inititalized Java Object
     */
    protected abstract Keyed createObject(Object dataObject);

    /**
     * Gets the type of Java Objects this ObjectManager manages.
     * @return The object type information
     */
    public Class getType() {
            return Keyed.class;
    }

    /**
     * Helper function to create a list of Java Objects.
     * @param data The array of DataObjects to be converted
     * @return The converted DataObjects
     */
    protected final Vector createObjects(final Object[] data) {
        // Never returns null. A null input gives an empty Vector.
        Vector l = new Vector(data != null ? data.length : 0);
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                l.add(createObject(data[i]));
            }
        }
        return l;
    }

    /**
     * Helper function to create an array of Java Objects.
     * @param data The array of DataObjects to be converted
     * @param clazz The class type of objects
     * @return The converted DataObjects
     */
    protected final Object createObjectsArray(final Object[] data, final Class  clazz) {
        Object objects;
        // An empty or null input yields null rather than an empty array, so callers must check for
        // null.
        if (data == null || data.length == 0) {
            objects = null;
        } else {
            // The array is created with the runtime class clazz, so every value from createObject
            // must be an instance of it. Otherwise Array.set throws IllegalArgumentException.
            objects = (Object[]) Array.newInstance(clazz, data.length);
            for (int i = 0; i < data.length; i++) {
                Array.set(objects, i, createObject(data[i]));
            }
        }
        return objects;
    }

    /**
     * Compares two <code>Object</code> objects for equality.
     * @param a The first obejct.
     * @param b The second object.
     * @return <code>true</code> if and only if both objects are
     * <code>null</code> references or if <code>a.equals(b)</code>
     * returns <code>true</code>, <code>false</code> otherwise.
     */
    protected boolean equals(final Object a, final Object b) {
        if (a == null) {
            if (b == null) {
                return true;
            } else {
                return false;
            }
        } else {
            return a.equals(b);
        }
    }

    /**
     * Gets a Java Object from the cache and removes it.
     * @param co The element to be removed
     * @return The removed element
     */
    protected Object getAndRemoveObjectFromCache(final Keyed co) {
        Object o = null;
        if (isCacheEnabled()) {
            Long lKey = new Long(co.getKey());
            o = cache.removeFromCache(lKey);
        }
        return o;
    }

    /**
     * Removes an object from the cache.
     * @param key The key of the element to be removed
     */
    protected void removeObjectFromCache(final long key) {
        if (isCacheEnabled()) {
            Long lKey = new Long(key);
            cache.removeFromCache(lKey);
        }
    }

    /**
     * Removes an object from the cache.
     * @param co The element to be removed
     */
    protected void removeObjectFromCache(final Keyed co) {
        if (co != null) {
            removeObjectFromCache(co.getKey());
        }
    }

    /**
     * Returns the value of a particular column.
     * @param attributes The attributes to be retrieved
     * @param filter Where clause
     * @return The value of a particular column
     * @throws MESException Thrown in case of application errors (invalid attributes)
     */
    public Vector getObjectAttributes(final DAttribute[] attributes, final Filter filter)
            throws MESException {
        Vector vArrayData = new Vector();
        try {
            DDataSet dataset =
                getServer().getProxyFactory().getObjectRetrievalProxy()
                    .getObjectAttributes(attributes,
                                         FilterSupport.getData(filter),
                                         null);

            if (dataset != null) {
                DRow[] rows = dataset.getDataRows();
                // Metadata gives the column count. With more than one column each element is a
                // row's value array. With one column it is that row's single value. For example, 3
                // rows of 2 columns give 3 arrays, while 3 rows of 1 column give 3 plain values.
                int attributeCount =
                    dataset.getMetaData() != null ? dataset.getMetaData().length : 0;
                if (rows != null) {
                    if (attributeCount > 1) {
                        for (int i = 0; i < rows.length; i++) {
                            vArrayData.add(rows[i].getValues());
                        }
                    } else {
                        for (int i = 0; i < rows.length; i++) {
                            vArrayData.add(rows[i].getValues()[0]);
                        }
                    }
                }
            }

            return vArrayData;
        } catch (final Exception ex) {
            EventLog.logException(ex, this, "getObjectAttributes(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Returns the value of a particular column.
     * @param qualifiedColumnNames The full names (TABLE.COLUMN) to be retrieved
     * @param filter Where clause
     * @return The value of a particular column
     * @throws MESException Thrown in case of application errors (invalid attributes)
     */
    public Vector getObjectAttributes(final String[] qualifiedColumnNames,
                                      final Filter filter) throws MESException {
        DAttribute[] attributes = new DAttribute[qualifiedColumnNames.length];

        for (int i = 0; i < qualifiedColumnNames.length; i++) {
            attributes[i] = new DAttribute();
            // The empty DAttribute is replaced at once by the mapped attribute for the qualified
            // column name.
            attributes[i] = FilterAttributeMapFactory.getAttribute(ManagerSupport.getData(filter),
                                                                    qualifiedColumnNames[i]);
        }
        return getObjectAttributes(attributes, filter);
    }

    /**
     * Returns the cached objects.
     * @return The cached objects
     */
    public final List getCachedObjects() {
        List values = null;
        if (isCacheEnabled()) {
            // A copy, so callers can change the list without affecting the cache.
            values = new Vector(cache.values());
        } else {
            values = new Vector();
        }
        return values;
    }

    /**
     * Gets the total number of objects in the database.
     *
     * @param filter The filter to use.
     *
     * @return The total number of Object in the database for this filter,
     *         0 if the filter is <code>null</code>.
     *
     * @throws MESException A generic exception occurred.
     */
    public long getCount(final Filter filter) throws MESException {
        long count = 0;

        try {
            // A null filter yields 0 without a server call.
            if (filter != null) {
                count =
                    getServer().getProxyFactory().getObjectRetrievalProxy()
                        .getObjectCount(FilterSupport.getData(filter),
                                        null);
            }
        } catch (final Exception ex) {
            EventLog.logException(ex, this,
                                  new StringBuilder("getCount(...) filter ").append(filter.getClass()
                                                                                          .getName())
                                                                            .toString());
            throw toMESException(ex, filter);
        }
        return count;
    }

    /**
     * Gets an object. If the object is in the cache, that object is returned.
     * Otherwise, the object is retrieved from the database and cached.
     *
     * @param key The key of the Object to be retrieved..
     * @return The Object.
     * @throws MESException Thrown in case of application errors.
     */
    public Keyed getObject(final long key) throws MESException {
        Keyed co = null;
        Long lKey = new Long(key);
        if (isCacheEnabled()) {
            co = (Keyed)cache.getFromCache(lKey);
        }
        // Keys of zero or less never reach the database. Temporary keys from getNextNewKey start
        // below zero, and a miss on one of them returns null.
        if (co == null && key > 0) {
            // Not in cache (or not in cache yet, so retrieve it
            // from the database)
            co = retrieveObjectFromDB(key);
            // retrieveObjectFromDB may return null, and null is never cached.
            if (co != null && isCacheEnabled()) { // still need to check because object may not exist
                cache.addToCache(lKey, co);
            }
        }
        return co;
    }

    /**
     * Gets an object from the database.  If the object is in the cache, that
     * object is returned.  Otherwise, the object is retrieved from the database,
     * cached and returned.
     * @param name The name of the Object to be retrieved
     * @return The Object..
     * @throws MESException Thrown in case of application errors.
     */
    public Keyed getObject(final String name) throws MESException {
        Keyed co = null;
        // If caching is enabled, try to retrieve the object from the cache
        // first, otherwise, retrieve the object from the database.
        if (isCacheEnabled()) {
            co = (Keyed)cache.getFromCache(name);
        }
        // A cached ActivitySet that is not fully loaded counts as a miss and is read again by
        // name. The fresh object is then stored under its key in place of the partial one.
        if (co == null ||
            (co instanceof ActivitySet && !((ActivitySet)co).isFullLoaded())) {
            // Not in cache (or not in cache yet, so retrieve it
            // from the database)
            co = retrieveObjectFromDB(name);
            if (co != null && isCacheEnabled()) { // still need to check because object may not exist
                Long lKey = new Long(co.getKey());
                cache.addToCache(lKey, co);
            }
        }
        return co;
    }

    /**
     * Forces retrieval of a Object object with the given name from the database.
     * @param name The name of the Object to be retrieved
     * @return The Object
     * @throws MESException Thrown in case of application errors.
     */
    public Keyed getObjectFromDB(final String name) throws MESException {
        // Get the object and if its in cache update its values.
        // The original versions remain the same to prevent binding issues
        Keyed co = retrieveObjectFromDB(name);
        if(co != null && isCacheEnabled()) {
            Long lKey = new Long(co.getKey());
            // This differs from getObject(String): a cached instance is updated in place and
            // returned, so existing references see the new values.
            Keyed rco = (Keyed) cache.getFromCache(lKey);
            if(rco != null) {
                // The object exists in cache, so we need to sync the
                // values, but keep the references.
                updateObject(rco, co);
                co = rco;
            } else {
                cache.addToCache(lKey, co);
            }
        }
        return co;
    }

    /**
     * Gets an object from the cache (if it exists).
     * @param key The slot key
     * @return The object or null if it does not exist
     */
    protected Keyed getObjectFromCache(final long key) {
        Keyed rco = null;
        if(isCacheEnabled()) {
            Long lKey = new Long(key);
            rco = (Keyed)cache.getFromCache(lKey);
        }
        return rco;
    }

    /**
     * Gets an object from the cache (if it exists).
     * @param name The slot name
     * @return The object or null if it does not exist
     */
    public Keyed getObjectFromCache(final String name) {
        Keyed rco = null;
        if(isCacheEnabled()) {
            rco = (Keyed)cache.getFromCache(name);
        }
        return rco;
    }

    /**
     * Gets the list of objects with the given keys. Objects found in the cache
     * are taken from there, the others are retrieved from the database.
     *
     * @param keys The keys of the objects to be retrieved
     * @return The list of objects.
     * @throws MESException A generic exception.
     */
    public List getObjects(final long[] keys) throws MESException {
        List rList = new Vector();
        List missing = new Vector();
        // Order is not kept. Cache hits come first and fetched objects follow, so callers must not
        // pair the result with keys by index.
        for(int i=0;i<keys.length;i++) {
            Long lKey = new Long(keys[i]);
            Keyed co = null;
            if (isCacheEnabled()) {
                co = (Keyed)cache.getFromCache(lKey);
            }
            if(co != null) {
                rList.add(co);
            } else {
                missing.add(lKey);
            }
        }
        // A single missing key is retrieved through getObject(long).
        if(missing.size() == 1) {
            Long lKey = (Long) missing.get(0);
            Keyed co = getObject(lKey.longValue());
            if(co != null) {
                rList.add(co);
            }
        } else if(missing.size() > 1) {
            // Two or more missing keys are fetched in one batch. Each object then passes through
            // addObjectToCache, so instances already cached win.
            List fetched = retrieveObjectsFromDB(missing);
            if(isCacheEnabled()) {
                Keyed co = null;
                for(Iterator i=fetched.iterator();i.hasNext();) {
                    co = (Keyed)i.next();
                    rList.add(addObjectToCache(co));
                }
            } else {
                // Safe to replace here: with caching disabled no object came from the cache, so
                // rList was still empty.
                rList = fetched;
            }
        }
        return rList;
    }

    /**
     * Gets the list of <code>Object</code> objects containing data from the
     * database and adds them to the cache.
     *
     * @param filter The supplied filter.
     * @return The list of <code>Keyed</code> objects.
     * @throws MESException A generic exception.
     */
    public List getObjects(final Filter filter) throws MESException {
        return addObjectsToCache(retrieveObjectsFromDB(filter));
    }

    /**
     * Gets the list of <code>Object</code> objects containing data from the
     * database, without using the cache.
     *
     * @param filter The supplied filter.
     * @return The list of <code>Keyed</code> objects.
     * @throws MESException A generic exception.
     */
    public final Vector getObjectsFromDB(final Filter filter) throws MESException {
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Gets the number of revisions for a given object.
     *
     * @param key - key of the object
     * @param objectType - object type
     */
    protected long getObjectRevisionCount(final long key, final short objectType) throws MESException {
        try {
            return getServer().getProxyFactory()
                          .getObjectRevisionRetrievalProxy()
                          .getObjectRevisionCount(key, objectType,
                                                  (short) 1, null);
        } catch (final Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * Returns the number of historical revisions for this object type
     * that match the given filter.
     *
     * @param filter The filter used to determine the objects to be retrieved
     * @return The number of versions for this object type
     */
    public long getVersionCount(final Filter filter) throws MESException {
        try {
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                              .getObjectCount(FilterSupport.getData(filter), null);
        } catch (final Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * Returns the revision records that match the given filter.
     *
     * @param filter The filter used to determine the objects to be retrieved
     * @return The list of the row values of the revision records
     */
    public List getVersionSummaries(final Filter filter) throws MESException {
        try {
            DRow[] data =
                getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getObjectSummaries(FilterSupport.getData(filter),
                                        null);
            List l = new Vector();
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    l.add(data[i].getValues());
                }
            }
            return l;
        } catch (final Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * Deletes the <code>Object</code> from the database.
     *
     * @param obj the object to be deleted.
     * @param trxTime This is the transaction timestamp (used for backdated
     *                transactions). If <code>null</code>, the current time
     *                should be used.
     * @param comment This is the comment to be sent with the transaction
     *                (e.g., processor comment) Thiswill show up in the audit table.
     * @param accessPrivilege This is the access privilege that justifies the
     *                        delete.  If <code>null</code>, the default access privilege is used.
     * @throws MESException Thrown in case of an application level exception.
     */
    public final void delete(final Keyed obj, final Time trxTime,
                       final String comment,
                       final AccessPrivilege accessPrivilege)
            throws MESException {

        // If object is not already deleted, not in the middle of creation, and
        // not in a reverse temporal state, have the implementation of this
        // method in the subclass delete it from the database.   If it is in
        // the middle of creation, we simply remove it from the cache and
        // preserve its original database state.
        if(!obj.isNew() && !obj.isAudit() && !obj.isHistorical()) {
            deleteFromDB(obj, trxTime == null ? null : trxTime.getCalendar(), comment,
                         accessPrivilege);
        }
        // Remove the object from the cache (returned object not needed).
        // removeObjectFromCache handles the case when caching is not enabled (noop)
        if(isCacheEnabled()) {
            removeObjectFromCache(obj);
        }
    }

    /**
     * This stores an <code>Object</code> to the database.
     *
     * @param obj The object to be stored.
     * @param trxTime The time to use for the created or changed date/time in
     *                the audit
     *             trial (null indicates current system time).
     * @param comment The comment to be stored in audit trial.
     * @param accessPrivilege The access privilege to be used for the save
     *                        (authorization) if one is required.  If the value is
     *                        <code>null</code> then the default access privileage
     *                        will automatically be used.
     * @return The key of the stored object.
     * @throws MESException Application-level exception (validation, crud, etc.).
     */
    public final long save(final Keyed obj, final Time trxTime,
                    final String comment, final AccessPrivilege accessPrivilege)
            throws MESException {
        // For an existing object this value is replaced by whatever saveToDB returns.
        long key = obj.getKey();
        // Names must be present and not longer than MAX_LENGTH characters
        validateObjectNameLength(obj);
        if (obj.isNew()) {
            // A new object is still cached under its temporary key, which getNextNewKey hands out.
            // The key has to be read before saveToDB assigns the persisted one.
            long oldKey = obj.getKey();
            key =
 saveToDB(obj, trxTime == null ? null: trxTime.getCalendar(), comment,
                     accessPrivilege);
             // The persisted key is written into the data object before the cache is touched.
             // Otherwise addObjectToCache would file the object under its old temporary key again.
             DKeyed dKeyed = ManagerSupport.getData(obj);
             dKeyed.setKey(key);
             // After an insert the object matches the database, so it is marked unchanged.
             ManagerSupport.markUnchanged(obj);
            // The cache entry is moved from the temporary key to the persisted key, with the same
            // instance kept. Reversing these two steps would make addObjectToCache look up the new
            // key while the stale entry remained under the old one.
            removeObjectFromCache(oldKey);
            addObjectToCache(obj);
        } else {
            key = saveToDB(obj, trxTime == null ? null: trxTime.getCalendar(), comment,
                           accessPrivilege);
        }
        return key;
    }

    /**
     * Refreshes an object from the database.
     *
     * @param oldobj An <code>Object</code> object to be refreshed.
     * @throws MESException Thrown in case of application level errors.
     */
    public final void refresh(final Keyed oldobj) throws MESException {
            long key = oldobj.getKey();
            // Only negative keys are rejected. The old object is refreshed in place, so references
            // to it stay valid.
            if (key < 0) {
            throw new IllegalArgumentException(
                    "Object needs to be persisted before refresh");
        }
        // Now retrieve the object from database (always go to the database)
        Keyed newobj = retrieveObjectFromDB(key);
        // update the old object and return with the old one "freshened" up
        updateObject(oldobj, newobj);
    }

    /**
     * Returns the transaction info for this thread.
     * @return the transaction info for this thread
     */
    protected DTrxInfo getCurrentTrxInfo() {
        return getServer().getTrxInfo().getCurrentTrxInfo();
    }

    /**
     * Returns the transaction info for this thread including a new
     * access privilege.
     * @param accessPrivilege Access Privilege to use for save operation.
     * @return The transaction info for this thread with the specified access
     *         privilege
     * @throws Exception Copy errors
     */
    protected DTrxInfo getCurrentTrxInfo(final AccessPrivilege accessPrivilege)
            throws Exception {
        // The returned info is a separate structure, so changing its access privilege does not
        // alter this thread's current transaction info.
        DTrxInfo currentTrxInfo =
            getServer().getTrxInfo().getCurrentTrxInfo();
        DTrxInfo newTrxInfo = new DTrxInfo();

        // copy current transaction details to new structure that is to be
        // modified
        DataObjectCopier.copy(currentTrxInfo, newTrxInfo);
        // Each ticket is given a new object of its own, so the returned info does not share ticket
        // instances with the current one. Null tickets stay null.
        if (currentTrxInfo.getSignatureUserTicket() != null) {
            DUserTicket newSignatureUserTicket = new DUserTicket();
            DataObjectCopier.copy(currentTrxInfo.getSignatureUserTicket(),
                                  newSignatureUserTicket);
            newTrxInfo.setSignatureUserTicket(newSignatureUserTicket);
        }
        if (currentTrxInfo.getApprovingUserTicket() != null) {
            DUserTicket newApprovingUserTicket = new DUserTicket();
            DataObjectCopier.copy(currentTrxInfo.getApprovingUserTicket(),
                                  newApprovingUserTicket);
            newTrxInfo.setApprovingUserTicket(newApprovingUserTicket);
        }
        if (currentTrxInfo.getCrewTicket() != null) {
            DCrewTicket newCrewTicket = new DCrewTicket();
            DataObjectCopier.copy(currentTrxInfo.getCrewTicket(), newCrewTicket);
            newTrxInfo.setCrewTicket(newCrewTicket);
        }
        // -1 stands for no explicit privilege when none is given.
        newTrxInfo
            .setAccessPrivilegeKey(accessPrivilege == null ?
                                        -1 : accessPrivilege.getKey());
        return newTrxInfo;
    }

    /**
     * Gets the server used by the manager.
     * @return The server
     */
    public ServerImpl getServer() {
        return server;
    }

    /**
     * This converts a <code>java.util.Calendar</code> into a
     * <code>DTimestamp</code>.
     *
     * @param value
     *                The <code>java.util.Calendar</code> to be converted
     * @return The converted value
     */
    protected DTimestamp toTimestamp(final Calendar value) {
        DTimestamp result = new DTimestamp();
        // A null calendar gives a timestamp with only the server's time zone set and no time
        // value.
        if (value == null) {
            result.setTimezone(getServer().getTimeZone().getID());
        } else {
            result.setTimestamp(ISO8601CalendarFormat.format(value));
            result.setTimezone(value.getTimeZone().getID());
        }
        return result;
    }

    /**
     * This converts a <code>Time</code> into a
     * <code>DTimestamp</code>.
     *
     * @param value
     *                The <code>Time</code> to be converted
     * @return The converted value
     */
    protected DTimestamp toTimestamp(final Time value) {
        return toTimestamp(value != null ? value.getCalendar() : null);
    }

    /**
     * This converts a <code>MeasuredValue</code> into a
     * <code>DMeasuredValue</code>.
     *
     * @param data The <code>MeasuredValue</code> to be converted
     * @return The converted value
     */
    protected DMeasuredValue toMeasuredValue(final MeasuredValue data) {
        if (data != null) {
            DMeasuredValue result = new DMeasuredValue();
            result.setValue(data.getValue());
            result.setScale(data.getScale());
            result.setUnitOfMeasure(data.getSymbol());
            return result;
        } else {
            return null;
        }
    }

    /**
     * This converts a <code>Throwable</code> into a
     * <code>MESException</code>.
     *
     * @param x The <code>Throwable</code> to be wrapped.
     * @return The generated <code>MESException</code>
     */
    protected MESException toMESException(final Throwable x) {
        return ExceptionHandling.toMESException(x, getServer());
    }

    /**
     * This converts a <code>Throwable</code> into a
     * <code>MESException</code>.
     *
     * @param x The <code>Throwable</code> to be wrapped.
     * @param obj The object that was being modified.
     * @return The generated <code>MESException</code>
     */
    protected MESException toMESException(final Throwable x,
                                          final Keyed obj) {
        return ExceptionHandling.toMESException(x, obj);
    }

    /**
     * This converts a <code>Throwable</code> into a
     * <code>MESException</code>.
     *
     * @param x The <code>Throwable</code> to be wrapped.
     * @param obj The filter that was being used.
     * @return The generated <code>MESException</code>
     */
    protected MESException toMESException(final Throwable x,
                                          final Filter obj) {
        return ExceptionHandling.toMESException(x, obj);
    }

    /**
     * Returns a <code>Response</code> based on an exception that was
     * generated.
     *
     * @param x
     *                The exception that was thrown
     * @return The response that was generated
     */
    protected Response toResponse(final Exception x) {
        return ExceptionHandling.toResponse(x, getServer());
    }

    /**
     * Returns a <code>Response</code> based on an exception that was
     * generated.
     *
     * @param x
     *                The exception that was thrown
     * @param obj
     *                The object that the exception was loaded into
     * @return The response that was generated
     */
    protected Response toResponse(final Exception x, final Keyed obj) {
        return ExceptionHandling.toResponse(x, obj);
    }


    /**
     * Updates the objectToBeUpdated from updatedObject's data. Classes
     * extending this abstract class are expected to copy/update the
     * object's data accordingly.
     *
     * @param objectToBeUpdated The object that will be updated.
     * @param updatedObject The object to be updated into.
     */
    protected abstract void updateObject(Keyed objectToBeUpdated,
                                         Keyed updatedObject);

    /**
     * Retrieves a <code>Object</code> object from the database.
     *
     * @param key The key for the object.
     * @return The retrieved <code>Keyed</code> object
     * @throws MESException Thrown in case of application exceptions
     */
    protected abstract Keyed retrieveObjectFromDB(long key) throws MESException;

    /**
     * Retrieves a <code>Object</code> object from the database.
     *
     * @param name The name of the Object
     * @return The retrieved <code>Keyed</code> object
     * @throws MESException Thrown in case of application exceptions
     */
    protected abstract Keyed retrieveObjectFromDB(String name) throws MESException;


    /**
     * Retrieves a list of <code>Object</code> objects from the database.
     *
     * @param keys
     *                The keys of the Objects to be retrieved.
     * @return A list of <code>Object</code> objects.
     * @throws MESException Thrown in case of application exceptions
     */
    protected abstract Vector retrieveObjectsFromDB(List keys)
            throws MESException;

    /**
     * Retrieves a list of <code>Object</code> objects from the database.
     *
     * @param filter
     *                The filter to use for retrieving the Object objects.
     * @return A list of <code>Object</code> objects.
     * @throws MESException Thrown in case of application exceptions
     */
    protected abstract Vector retrieveObjectsFromDB(Filter filter)
            throws MESException;

    /**
     * Saves a Object to the database.
     * This saves both new Objects (insert) and existing Objects
     * (update).
     *
     * @param obj The object to be saved to the database
     * @param createdDate The creation date of the object
     * @param comment This is the comment to be sent with the transaction
     *                (eg. processor comment).
     * @param accessPrivilege This is the access privilege that justifies the
     *                        save.
     *                        If null, the default access privilege is used.
     * @return The key of the object
     * @throws MESException Thrown in case of application exceptions
     */
    protected abstract long saveToDB(Keyed obj,
                                     Calendar createdDate, String comment,
                                     AccessPrivilege accessPrivilege)
            throws MESException;

    /**
     * Deletes a <code>Object</code> from the database.
     *
     * @param obj the object to be deleted.
     * @param trxTime This is the transaction timestamp (used for backdated
     *                transactions).
     *                If null, the current time should be used.
     * @param comment This is the comment to be sent with the transaction
     *                (eg. processor comment).
     * @param accessPrivilege This is the access privilege that justifies the
     *                        delete.
     *                        If null, the default access privilege is used.
     * @throws MESException Thrown in case of application exceptions
     */
    protected abstract void deleteFromDB(final Keyed obj, final Calendar trxTime,
                          final String comment,
                          final AccessPrivilege accessPrivilege)
        throws MESException;

    protected VersionHierarchyRoot getVPHierarchy(long key, short type)
            throws MESException {
        try {
            DVersionedObject data =
                getServer().getProxyFactory().getObjectRetrieval2Proxy()
                    .getVPHierarchy(key,type);
            VersionHierarchyRoot rData =
                ManagerSupport.createVersionHierarchyRoot(data, getServer());

            return rData;
        } catch (Exception ex) {
            EventLog.logException(ex, this, new StringBuilder("getVPHierarchy(").append(key)
                    .append(")").toString());
            // Errors are logged and turned into a null result instead of an exception, so callers
            // must check for null.
            return null;
        }

    }
    
    /**
     * Gets an object. Dependent object types are resolved through
     * getDependentObject.
     *
     * @param key The key of the Object to be retrieved..
     * @param objectType The type of the Object to be retrieved.
     * @return The Object.
     * @throws MESException Thrown in case of application errors.
     */
    public Keyed getObject(final long key, final short objectType) throws MESException {
        if (isDependent(objectType)) {
            return getDependentObject(key, objectType);
        }
        return getObject(key);
    }

    ///////////////////////////
    // Dependent object handling
    ///////////////////////////

    /** Allows a descendant to indicate depending types. */
    protected short[] getDependentTypes() {
        // By default no type is dependent, so getObject(long, short) always falls back to
        // getObject(long).
        return new short[]{};
    }
    
    protected boolean isDependent(short objectType) {
        short[] dependents = getDependentTypes();
        for (int i=0; i<dependents.length; i++) {
            if (dependents[i] == objectType) {
                return true;
            }
        }
        return false;
    }
        
    /**
     * Default returns null. Subclasses that list dependent types must override this method.
     */
    protected Keyed getDependentObject(final long key, final short objectType) throws MESException {
        return null;
    }

    /** 
     * Returns the name of the object that is validated before saving.
     */
    protected String getObjectName(Keyed obj) {
        return obj.getName();
    }
    
    /**
     * Throws a MESException with code 9104 if the object name is missing or
     * blank, or with code 0432 if it is longer than MAX_LENGTH characters.
     */
    protected void validateObjectNameLength(Keyed obj) throws MESException {
        String objName = getObjectName(obj);
        // A name made only of whitespace counts as missing.
        if (objName==null || (objName!=null && objName.trim().length()==0) ) {
            throw ErrorHandling.createMESException(obj, "9104", null);
        }
        // Length is checked on the untrimmed name, so spaces count. A name of 65 characters is
        // rejected because MAX_LENGTH is 64.
        if (objName.length()>MAX_LENGTH) {
            throw ErrorHandling.createMESException(obj, "0432", new String [] {objName, "" + MAX_LENGTH});
        }
    }
    
    /**
     * This adds a <code>EventListener</code> to listen for events.
     * @param type The type of the event to be listened to.
     * @param listener The listener to be added to the list.
     */
    protected synchronized void addEventListener(final Class type, final EventListener listener) {
        // Distributed eventing is registered when the first listener arrives, not when the manager
        // is built.
        if (listeners == null) {
            listeners = new EventListenerList();
            registerJavaEventingDistribution();
        }
        listeners.add(type, listener);
    }

    /**
     * This removes a <code>EventListener</code> for listening for events.
     * @param type The type of the event to be removed.
     * @param listener The listener to be removed from the list.
     */
    protected synchronized void removeEventListener(final Class type, final EventListener listener) {
        if (listeners != null) {
            listeners.remove(type, listener);
        }
    }

    /**
     * This returns the listeners associated with a particular class of events.
     * @param type The type of the events to be listened to.
     * @return The listeners associated with a particular class of events.
     */
    protected EventListener[] getEventListeners(final Class type) {
        if (listeners == null) {
            // Without listeners, an empty array of the requested type is returned and never null.
            return (EventListener[]) Array.newInstance(type, 0);
        } else {
            return listeners.getListeners(type);
        }
    }

    /**
     * This method is called for distributed events received for this
     * particular class. Subclasses override it to handle them.
     *
     * @param event The event to be processed.
     */
    protected void processDistributedEvent(final EventManager.Event event) {
    }

    /**
     * This method publishes an event as a distributed event when distributed
     * events are enabled.
     *
     * @param event The event to be published.
     */
    protected void publishDistributedEvent(final EventObject event) {
        // Events are published only when the database info enables distributed events, and a null
        // event is ignored.
        if (getServer().getDBInfo().isEnableDistributedEvent() && event != null) {
            registerJavaEventingDistribution();
            EventManager.triggerEvent(null, new DistributedEventObject(event));
        }
    }

    private void registerJavaEventingDistribution() {
        // The flag makes registration happen at most once per manager, whichever of the
        // add-listener or publish paths reaches it first.
        if (!isRegisteredJED) {
            EventManager.setEventManagerExtension(new DistributedEventManagerExtension());
            EventManager.registerEventListener(new EventManager.GenericEventListener() {
                    public void eventTriggered(Object sender, EventManager.Event event) {
                        // Incoming distributed events are passed to the overridable hook. By
                        // default that hook does nothing.
                        processDistributedEvent(event);
                    }
                }, new DistributedEventObject());
            isRegisteredJED = true;
        }
    }
}
