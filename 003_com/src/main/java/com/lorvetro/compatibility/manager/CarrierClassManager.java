/*
 * Reads, caches and stores carrier classes by turning the DCarrierClass records returned through
 * the server's proxy factory into CarrierClass client objects and back. Lookups by key and by name
 * call the retrieval proxy directly, while a key list is turned into a CarrierClassFilter and
 * handled by the filter lookup. Every read ends in createObject. saveToDB sends the object's data
 * to the storage proxy and copies any keys the server assigns back onto the data object and its
 * carriers. Audit counts, revision lists, cross references and the filter check all use type code
 * 67. createCarrierClass keys and caches a new object locally, and unloadObject drops one from the
 * cache.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClassCarrier;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class CarrierClassManager extends ObjectManager implements IAuditManager {
    //--------------------------------------------------------------------------
	public CarrierClassManager(ServerImpl server) {
        // The site's carrier class cache becomes the cache this manager's base class works with.
        super(server, server.getSiteCache().getCarrierClassCache());
    }

    //--------------------------------------------------------------------------
	protected Keyed createObject(Object obj) {
        // Null data maps to a null result rather than an error. Any type other than DCarrierClass
        // is rejected, with its class name as the message.
        if (obj instanceof DCarrierClass) {
            return ManagerSupport.createCarrierClass((DCarrierClass) obj, getServer());
        }
        else if (obj == null) {
            return null;
        }
        else {
            throw new IllegalArgumentException(obj.getClass().getName());
        }
    }

    //--------------------------------------------------------------------------
	protected void updateObject(Keyed dst, Keyed src) {
        // Gives dst the data object held by src. If either one is not a CarrierClass, nothing
        // happens.
        if ((dst instanceof CarrierClass) && (src instanceof CarrierClass)) {
            DCarrierClass data  = ManagerSupport.getData((CarrierClass) src);
            ManagerSupport.setData((CarrierClass) dst, data);
        }
    }

    //--------------------------------------------------------------------------
	public long getAuditRevisionCount(long carrierClassKey) throws MESException {
        // Revision counts are requested under type code 67, which is the same code
        // retrieveObjectsFromDB(Filter) demands of a filter.
        return getObjectRevisionCount(carrierClassKey, (short) 67);
    }

    //--------------------------------------------------------------------------
	public List getAuditRevisions(long carrierClassKey, int numRevisions) throws MESException {
        try {
            DCarrierClass[] carrierClasses = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getCarrierClassRevisions(
				carrierClassKey, (short) 1, numRevisions, null);

            // Each revision record becomes a client object, in the order the revision proxy
            // returned them.
            List carriers = createObjects(carrierClasses);

            // the active revision is replaced by the cached object
            for (int i = 0; i < carriers.size(); i++) {
                Keyed carrier = (Keyed) carriers.get(i);
                if (carrier.isActive()) {
                    carriers.set(i, getObject(carrierClassKey));
                    break;
                }
            }

            return carriers;
        }
        catch (Exception e) {
            // Any failure here is converted to an MESException without being logged, unlike in the
            // retrieve and save methods.
            throw toMESException(e);
        }
    }

    //--------------------------------------------------------------------------
	public XRefResults xref(Keyed carrierClass) throws MESException {
        // Cross references are looked up by the object's key under type code 67.
        return getCrossReferences(carrierClass.getKey(), (short) 67);
    }

    //--------------------------------------------------------------------------
	public Class getType() {
        return CarrierClass.class;
    }

    //--------------------------------------------------------------------------
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DCarrierClass data =  getServer().getProxyFactory().getObjectRetrieval2Proxy().getCarrierClassByKey(key, null);
            // A null record from the proxy yields null through createObject.
            return createObject(data);
        }
        catch (Exception e) {
            // The key is logged with the failure before the exception is converted, which makes
            // the failing lookup traceable.
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(e);
        }
    }

    //--------------------------------------------------------------------------
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DCarrierClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCarrierClassByName(name, null);
            return createObject(data);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(e);
        }
    }

    //--------------------------------------------------------------------------
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without contacting the server.
        if ((keys == null) || (keys.isEmpty() == true)) {
            return new Vector();
        }

        Filter filter = new CarrierClassFilter(getServer());
        // The whole key list becomes one search criterion. The filter overload then does the query
        // and builds the objects.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    //--------------------------------------------------------------------------
	public long saveToDB(Keyed object, Calendar timestamp, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The cast requires a CarrierClass. Any other Keyed fails here, and the catch below
            // converts that failure.
            DCarrierClass carrierClass = ManagerSupport.getData((CarrierClass) object);
            DKeySet keys = getServer().getProxyFactory().getObjectStorage2Proxy().saveCarrierClass(
				carrierClass, toTimestamp(timestamp), comment, getCurrentTrxInfo(accessPrivilege));
            // Keys are written back only when the server returns a positive object key. Otherwise
            // the data keeps its current key, and that key is what gets returned.
            if ((keys != null) && (keys.getObjectKey() > 0)) {
                carrierClass.setKey(keys.getObjectKey());
                if ((keys.getItemKeys() != null) && (keys.getItemKeys().length > 0) && (keys.getItemKeys()[0] != null)) {
                    // Carrier keys come from the first item-key array and are assigned by
                    // position, so the w-th returned key goes to the w-th carrier. For example,
                    // keys [41, 42] set carrier 0 to 41 and carrier 1 to 42.
                    long[] ccc_keys = keys.getItemKeys()[0].getLongArray();
                    DCarrierClassCarrier ccarr[] = carrierClass.getCarrierClassCarriers();
                    for (int w = 0; ((ccc_keys != null) && (w < ccc_keys.length)); w++){
                        ccarr[w].setKey(ccc_keys[w]);
                    }
                }
            }
            // After a successful save, this is the server's key. For example, a locally keyed
            // object saved as 1234 returns 1234.
            return carrierClass.getKey();
        }
        catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
            throw toMESException(e, object);
        }
    }

    //--------------------------------------------------------------------------
    protected void deleteFromDB(Keyed object, Calendar timestamp, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeCarrierClass(
				object.getKey(), toTimestamp(timestamp), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
            throw toMESException(e,object);
        }
    }

    //--------------------------------------------------------------------------
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes this check and goes to the proxy unchanged. A filter of any
            // other type fails before a server call, and the catch then converts the
            // IllegalArgumentException.
            if ((filter != null) && (filter.getObjectType() != 67)) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DCarrierClass[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCarrierClasses(
				FilterSupport.getData(filter), null);

            return createObjects(data);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toMESException(e, filter);
        }
    }

    //--------------------------------------------------------------------------
	public CarrierClass createCarrierClass(String carrierClassName) {
        // The object starts without server data, takes a local key from getNextNewKey and is
        // cached at once. It exists only in the cache until saveToDB stores it.
        CarrierClass carrierClass = ManagerSupport.createCarrierClass(null, getServer());
        ManagerSupport.getData(carrierClass).setKey(getNextNewKey());
        carrierClass.setName(carrierClassName);
        addObjectToCache(carrierClass);
        return carrierClass;
    }

    //--------------------------------------------------------------------------
	public boolean unloadObject(CarrierClass carrierClass) {
        // Returns true only when the object was found in the cache and removed from it. The
        // database is not touched.
        return (getAndRemoveObjectFromCache(carrierClass) != null);
    }
}
