/*
 * Manages data dictionary class objects. It builds client objects from transfer objects and loads
 * them by key, by name, by name plus namespace, or through a filter using the retrieval proxy.
 * Whenever the logged-in user holds the checkout, it substitutes the checked-out copy. It saves
 * and removes objects through the storage proxy, and also serves audit revisions, access control
 * (check in, check out, access level) and cross references. The nameSpace field is shared state:
 * getObject(name, nameSpace) sets it and the single-argument name lookup reads it. Proxy failures
 * are logged where noted and rethrown as MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DataDictionaryClassFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class DataDictionaryClassManager extends ObjectManager
        implements IAuditManager, IAccessControlManager {

    /**
     * Namespace last passed to getObject(name, nameSpace). When it is null, the single-argument
     * name lookup searches by name only, without a namespace condition.
     */
    String nameSpace = null;

    public DataDictionaryClassManager(ServerImpl server) {
        super(server, server.getSiteCache().getDataDictionaryClassCache());
    }

    protected Keyed createObject(Object data) {
		// Null data yields null, so a missing row becomes a null result rather than an error. Any
		// type other than DDataDictionaryClass is rejected with its class name as the message.
		if (data instanceof DDataDictionaryClass) return ManagerSupport.createDataDictionaryClass((DDataDictionaryClass)data, getServer());
		else  if (data != null) throw new IllegalArgumentException(data.getClass().getName());
		return null;
    }


    /**
     * This method determines if the input object is checked out by the logged in user.
     * @param data an <code>IAccessControlled</code> input object.
     * @return a boolean value indicating whether the object is checked out by the logged
     * in user.
     */
    private boolean isCheckedOut(IAccessControlled data) {
        boolean bIsCheckedOut = false;
        // Data counts as checked out only when three things hold: access control is enabled on the
        // server, the data is non-null, and its checkout user key equals the server's logged-in
        // user. Otherwise callers keep the regular version.
        if (getServer().isAccessControlEnabled() &&
            data != null &&
            data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser) {
            bIsCheckedOut = true;
        }
        return bIsCheckedOut;
    }

    /**
     * This method returns the checked out version of the object.
     * @param data a <code>DDataDictionaryClass</code> object
     * which is checked out by the logged in user.
     * @return <code>DDataDictionaryClass</code> object
     */
    private DDataDictionaryClass _retrieveCheckoutObject(DDataDictionaryClass data) throws Exception {
        DDataDictionaryClass checkedOutObjectData = null;
        // Asks the retrieval proxy for the checkout copy stored under the same key.
        checkedOutObjectData = (DDataDictionaryClass)getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutDataDictionaryClassByKey(data.getKey(), null);
        // If no checkout copy comes back, the given data is returned unchanged, so this step never
        // turns a non-null input into null.
        if (checkedOutObjectData != null) {
            data = checkedOutObjectData;
        }
        return data;
    }

    /**
     * Every time we refresh data, we need to synchronize cache with database. Caching issue means all
     * objects must be cached properly __while checking reference__
     * @param oldObj Old object in cache
     * @param newObj New data object just retrieved from server
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Copies the new transfer data into the existing cached instance instead of replacing it,
        // so holders of the old reference see the refreshed values. Pairs of any other types are
        // ignored.
        if (oldObj instanceof DataDictionaryClass && newObj instanceof DataDictionaryClass) {
		    DDataDictionaryClass dDataDictionaryClass = (DDataDictionaryClass)ManagerSupport.getData((DataDictionaryClass)newObj);
            ManagerSupport.setData((DataDictionaryClass)oldObj, dDataDictionaryClass);
        }
    }

    /**
     * This method retrieve the object data from the database.
     * @param key the key to obtain the object data
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        Keyed result = null;
        try {
            DDataDictionaryClass data = getServer().getProxyFactory().
            		getObjectRetrieval2Proxy().getDataDictionaryClassByKey(key, null);
            // Swaps in the user's own checked-out copy so the cached object shows their pending
            // edits.
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
			result = createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            // The exception is logged with the key before conversion, so the failing lookup can be
            // traced.
            throw toMESException(ex);
        }
        return result;
    }

    /**
     * This method retrieve the object data from the database.
     * @param name the name to obtain the object data
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
    	// Delegates using the namespace last recorded by getObject(name, nameSpace).
    	return retrieveObjectFromDB(name, nameSpace);
    }
    

	protected DataDictionaryClass retrieveObjectFromDB(String name, String nameSpace) throws MESException {
        DataDictionaryClass result = null;
        try {
            result = (DataDictionaryClass) getDataDictionaryByName(name, nameSpace);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
        return result;
    }

    private DataDictionaryClassFilter createDataDictionaryClassFilter() {
        DataDictionaryClassFilter filter = new DataDictionaryClassFilter(getServer());
        return filter;
    }

    /**
     * Retrieves objects of given keys
     * @param keys List of keys
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without calling the proxy.
        if (keys == null || keys.isEmpty())
            return new Vector();

        Filter filter = createDataDictionaryClassFilter();
        // Puts the key list into the filter's search criteria and reuses the filter path, so
        // checkout substitution applies to key lookups too.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
			DDataDictionaryClass dDataDictionaryClass = (DDataDictionaryClass)ManagerSupport.getData((DataDictionaryClass)obj);
            long key = getServer().getProxyFactory().getObjectStorage2Proxy().
					saveDataDictionaryClass(dDataDictionaryClass, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			// Writes the key returned by storage back into the transfer object. A new object's
			// provisional key from getNextNewKey is replaced by the stored key this way.
			dDataDictionaryClass.setKey(key);
            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().
					removeDataDictionaryClass(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /*******************
     * Methods for Data Dictionary management
     *******************/

    public long getCount (Filter filter) throws MESException {

        long count = 0;
        // A null filter is replaced by a default filter, so the count covers what that default
        // filter selects.
        if (filter == null) {
            filter = createDataDictionaryClassFilter();
        }
        try {
            count = this.getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount (FilterSupport.getData(filter),null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getCount(...)");
            throw toMESException(ex, filter);
        }
        return count;
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // Filters for any object type other than 141 are rejected before any proxy call. A
            // null filter passes this check and gets a default filter on the next line.
            if (filter != null && filter.getObjectType() != 141)
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
            if (filter == null) filter = createDataDictionaryClassFilter();
            DDataDictionaryClass[] data = getServer().getProxyFactory().
            		getObjectRetrieval2Proxy().getDataDictionaryClasses(FilterSupport.getData(filter), null);
            // Each returned row is checked separately, so one result set can mix regular rows with
            // the user's checked-out copies.
            for (int i=0; i<data.length; i++)
                if (isCheckedOut(data[i])) data[i] = _retrieveCheckoutObject(data[i]);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    protected void validateObjectNameLength(Keyed obj) throws MESException {
        String objName = getObjectName(obj);
        // A null, empty or whitespace-only name is rejected with error code 9104. No upper length
        // limit is checked here.
        if (objName == null || (objName != null && objName.trim().length() == 0)) throw ErrorHandling.createMESException(obj, "9104", null);
    }

    public DataDictionaryClass createDataDictionaryClass(String className) {
        // Creates the object with no data, then gives it a key from getNextNewKey and a name, and
        // caches it. This lets lookups find it before its first save.
        DataDictionaryClass ddClass = ManagerSupport.createDataDictionaryClass(null, getServer());
        DDataDictionaryClass data = (DDataDictionaryClass)ManagerSupport.getData(ddClass);
		data.setKey(getNextNewKey());
        ddClass.setName(className);
        addObjectToCache(ddClass);
        return ddClass;
    }

    public Class getType() {
        return DataDictionaryClass.class;
    }

    /*******************
     * IAuditManager implementation
     *******************/
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Uses the same type code 141 as the filter check.
        return getObjectRevisionCount(objectKey, (short) 141);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DDataDictionaryClass[] transferObjectArray =
                getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
					getDataDictionaryClassRevisions(objectKey, (short)1, numRows, null);
            List result = createObjects(transferObjectArray);
            // Replaces only the first active revision with the current object from
            // getObject(objectKey), so that entry is the managed instance. The other entries
            // remain revision snapshots.
            for (int i=0; i<result.size(); i++) {
                Keyed keyed = (Keyed)result.get(i);
                if (keyed.isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /*******************
     * IAccessControlManager implementation
     *******************/
    public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getAccessControlProxy().
					changeAccessLevelDataDictionaryClass(object.getKey(), toTimestamp((Calendar)null), value, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DDataDictionaryClass data = getServer().getProxyFactory().getAccessControlProxy().
					checkinDataDictionaryClass(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // The returned data is copied into the caller's object only when bRefresh is true.
            // Otherwise the object keeps its data from before the check-in.
            if (bRefresh) ManagerSupport.setData((DataDictionaryClass)object, data);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DDataDictionaryClass data = getServer().getProxyFactory().getAccessControlProxy().
					checkoutDataDictionaryClass(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // Same refresh rule as checkIn. Without bRefresh the caller's object does not receive
            // the checkout data.
            if (bRefresh) ManagerSupport.setData((DataDictionaryClass)object, data);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DDataDictionaryClass data = getServer().getProxyFactory().getAccessControlProxy().
					undoCheckoutDataDictionaryClass(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // Unlike checkIn and checkOut, undoing a checkout always copies the returned data back
            // into the object.
            ManagerSupport.setData((DataDictionaryClass)object, data);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short) 141);
    }
    
    /**
     * This method sets the current namespace.
     * @param newNameSpace the new namespace
     */
    private void setNamespace(String newNameSpace) {
		// After this, the field always equals newNameSpace. Assignment is skipped only when the
		// current non-null value already equals it.
		boolean change = (nameSpace == null);
		change = change || (! nameSpace.equals(newNameSpace));
		if (change) {
			nameSpace = newNameSpace;
		}
	}
	
	/**
     * This method retrieves a Data Dictionary/Keyed object for the given cds file.
     * @param name the name of the domain class
     * @param nameSpace the namespace or the API of the domain class    
     */
    private Keyed getDataDictionaryByName(String name, String nameSpace) throws Exception {

        // With no namespace, looks up directly by name and applies the same checkout substitution
        // as the key lookup.
        if (nameSpace == null) {
            DDataDictionaryClass data = getServer().getProxyFactory().
            		getObjectRetrieval2Proxy().getDataDictionaryClassByName(name, null);
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);
        }

        // With a namespace, filters on both name and namespace, capped at one row, and takes the
        // first match. It returns null when nothing matches.
        DataDictionaryClassFilter filter = new DataDictionaryClassFilter(getServer());
		filter.setMaxRows(1);
        filter.forNameEqualTo(name);
        filter.forNameSpaceEqualTo(nameSpace);
        List ddClassList = getObjects(filter);
        if (ddClassList != null && ddClassList.size()>0) {
        	DataDictionaryClass co = (DataDictionaryClass)ddClassList.get(0);
			if( co != null ) {
				// The match is added to the cache only when caching is enabled; it is returned
				// either way.
				if( isCacheEnabled() ) {
					Long key = new Long(co.getKey());
					addObjectToCache(co);
					return co;
				}            
				return co;
			}
        }
		return null;
	}
	
	/**
	 * Synchronized so that updating the namespace field and scanning the cache happen as one step
	 * per caller on this manager.
	 */
	public synchronized DataDictionaryClass getObject(String name, String nameSpace) throws MESException {
		// Records the namespace before the lookup, so the single-argument name path that follows
		// sees it.
		setNamespace(nameSpace);
		if (nameSpace == null) {
			DataDictionaryClass ddClassObj = (DataDictionaryClass) super.getObject(name);
			return ddClassObj;
		}
    
		// Scans every cached object for one matching both name and namespace. For example, a
		// request for name A in namespace X will not return a cached A whose namespace is Y.
		ListIterator cachedObjects = getCachedObjects().listIterator();
		while (cachedObjects.hasNext()) {
			DataDictionaryClass ddClassObj = (DataDictionaryClass) cachedObjects.next();
			boolean found = equals(name, ddClassObj.getName());
			found = found && equals(nameSpace, ddClassObj.getNameSpace());
			if (found) {
				return ddClassObj;
			}
		}
	
		// On a cache miss, loads from the database by name and namespace and adds the result to
		// the cache.
		DataDictionaryClass ddClassObj = (DataDictionaryClass) retrieveObjectFromDB(name, nameSpace);
		addObjectToCache(ddClassObj);
		return ddClassObj;
	}	
}
