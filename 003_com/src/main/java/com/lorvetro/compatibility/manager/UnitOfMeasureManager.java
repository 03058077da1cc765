package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UnitOfMeasureFilter;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.client.UoMConversionFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasureManager;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 *
 * Used for management of all defined UnitOfMeasures.  Provides
 * UnitOfMeasure services such as creation and retrieval.
 *
 */
public class UnitOfMeasureManager extends ObjectManager implements IUnitOfMeasureManager, IAuditManager {
    /**
     * Create a new instance.  The cache is obtained from the SiteCache for
     * this site.
     */
    public UnitOfMeasureManager(ServerImpl server) {
        super(server, server.getSiteCache().getUnitOfMeasureCache());
    }

    @Override
    public IUnitOfMeasure getUnitOfMeasureBySymbol(String symbol) throws Exception {
        // A null or empty symbol returns null at once, so no lookup reaches the cache or the
        // database.
        if (symbol == null || symbol.isEmpty())
            return null;
        return (IUnitOfMeasure) getObject(symbol);
    }


    /**
     * Every defined unit is returned as an array, built from an unrestricted UnitOfMeasureFilter.
     */
    public IUnitOfMeasure[] getAllUnitOfMeasures() throws Exception {
        return Utility.toArray(IUnitOfMeasure.class, getObjects(new UnitOfMeasureFilter(getServer())));
    }

    /**
     * Instantiate an Unitofmeasure of the proper type.
     * It's type is determined by the data object class.
     *
     * @param data the data object containing the Unitofmeasure data
     *
     * @return a Unitofmeasure, or null
     */
    protected Keyed createObject(Object data) {
        // A data object of any other class throws IllegalArgumentException naming that class; only
        // null yields null.
        if (data instanceof DUnitOfMeasure)
            return ManagerSupport.createUnitOfMeasure((DUnitOfMeasure)data, getServer());
        if (data != null)
            throw new IllegalArgumentException(data.getClass().getName());
        return null;
    }

    /**
     * Symbol and name both take the given value. The key comes from getNextNewKey, and the object
     * goes into the cache before it is ever saved.
     */
    public UnitOfMeasure createUnitOfMeasure(String name) {
        UnitOfMeasure unitOfMeasure = ManagerSupport.createUnitOfMeasure(null, getServer());
        unitOfMeasure.setSymbol(name);
        unitOfMeasure.setName(name);
        ManagerSupport.getData(unitOfMeasure).setKey(getNextNewKey());
        addObjectToCache(unitOfMeasure);
        return unitOfMeasure;
    }

    /**
     * The displayed name is the symbol, while the full name is kept separately in the data object.
     */
    public UnitOfMeasure createUnitOfMeasure(String symbol, String fullName, String type, String system) {
        UnitOfMeasure result = ManagerSupport.createUnitOfMeasure(null, getServer());

        result.setName(symbol);

        DUnitOfMeasure  data = ManagerSupport.getData(result);
        data.setKey(getNextNewKey());
        data.setSymbol(symbol);
        data.setFullName(fullName);
        data.setType(type);
        data.setSystem(system);
        // Units created here are always marked as not system defined.
        data.setSystemDefined(false);

        ManagerSupport.setData(result, data);

        // The new object is cached under its new key before any save, so lookups can find it
        // first.
        addObjectToCache(result);

        return result;
    }
    /**
     * Deletion removes the unit's conversion record by the conversion's key, not by the unit's own
     * key.
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeUoMConversion(
                ((UnitOfMeasure)obj).getUoMConversion().getKey(), toTimestamp(trxTime),
                comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(e, obj);
        }
    }

    /**
     * Retrieve a UnitOfMeasure from the database, by Unitofmeasure key,
     * and returns the equivalent Keyed object.
     *
     * @param key the key of the Unitofmeasure to retrieve
     *
     * @return the object, null if not found
     *
     * @exception MESException if an error occurs
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DUnitOfMeasure data = getServer().getProxyFactory()
                .getObjectRetrieval2Proxy().getUnitOfMeasureByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieve a UnitOfMeasure from the database, by Unitofmeasure symbol,
     * and returns the equivalent Keyed object.
     *
     * @param name the symbol of the Unitofmeasure to retrieve
     *
     * @return the object, null if not found
     *
     * @exception MESException if an error occurs
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DUnitOfMeasure data = getServer().getProxyFactory()
                .getObjectRetrieval2Proxy().getUnitOfMeasureBySymbol(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieve a collection of UnitOfMeasures from the database, by Filter,
     * and returns the equivalent Keyed object.
     *
     * @param filter the Filter of the Unitofmeasure to retrieve
     *
     * @return a Vector of matching objects
     *
     * @exception MESException if an error occurs
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // Only a filter whose object type is 91 is accepted, and a null filter passes straight
            // through. Any other type is thrown and then turned into an MESException.
            if (filter != null && filter.getObjectType() != 91)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            DUnitOfMeasure data[] = getServer().getProxyFactory()
                .getObjectRetrieval2Proxy().getUnitOfMeasures(FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Retrieve a collection of UnitOfMeasures from the database, for a specified
     * collection of keys, and returns the equivalent Keyed objects.
     *
     * @param keys the keys of the UnitOfMeasures to retrieve
     *
     * @return a Vector of matching objects
     *
     * @exception MESException if an error occurs
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // An empty or null key list returns an empty Vector without querying.
        if (keys == null || keys.isEmpty())
            return new Vector();
        Filter filter = new UnitOfMeasureFilter(getServer());
        // The keys go through the filter path, so the type check on that path applies here as
        // well.
        filter.addSearchBy((short) 2,
                           (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Save a new or modified UnitOfMeasure to the database.
     *
     * @param obj the object to write.
     *
     * @param trxTime the transaction time for the audit trail
     *
     * @param comment the comment for the audit trail
     *
     * @return the Unitofmeasure key
     *
     * @exception MESException if an error occurs
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // A unit is persisted only through its conversion, and saving without one raises error
        // 9227.
        try {
            UnitOfMeasure uomObject = (UnitOfMeasure) obj;
            DUnitOfMeasure  dUnitOfMeasure = ManagerSupport.getData((UnitOfMeasure) obj);
            UoMConversion uomConversion = uomObject.getUoMConversion();

            if (uomConversion == null) {
                throw ErrorHandling.createMESException("9227", new String[] { uomObject.getName() }, getServer());
            }

            DUoMConversion dUoMConversion = ManagerSupport.getData(uomConversion);

            // The saved conversion comes back with the stored source unit, and that unit carries
            // the authoritative key.
            dUoMConversion =
                    getServer().getProxyFactory().getObjectStorage2Proxy().saveUoMConversion(
                            dUoMConversion, toTimestamp(trxTime), comment, getCurrentTrxInfo(
                                    accessPrivilege));
            // take over the key of the conversion's saved source unit
            if (dUnitOfMeasure.getKey() != dUoMConversion.getSourceDUnitOfMeasure().getKey())
                dUnitOfMeasure.setKey(dUoMConversion.getSourceDUnitOfMeasure().getKey());

            // Only when the data is flagged unchanged after the save is the object marked
            // unchanged and refreshed from its stored form.
            if (dUnitOfMeasure.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                refresh(obj);
            }
            // The returned key is the source unit's key whenever the save assigned a different
            // one.
            return dUnitOfMeasure.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Update the client reference with the contents of another. Does not copy the cache reference.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Both objects must be units of measure, or nothing is copied. The old object then shares
        // the new object's data instance.
        if (oldObj instanceof UnitOfMeasure && newObj instanceof UnitOfMeasure) {
            DUnitOfMeasure data = ManagerSupport.getData((UnitOfMeasure)newObj);
            ManagerSupport.setData((UnitOfMeasure)oldObj, data);
        }
    }

    /**
     * Requires a non-blank name of at most 9 characters.
     */
    protected void validateObjectNameLength(Keyed obj) throws MESException {
        String objName = getObjectName(obj);
        if (objName == null  ||  (objName.trim().length() == 0))
            throw ErrorHandling.createMESException(obj, "9104", null);
        else {
            // Example: "kilograms" has 9 characters and passes, while "kilogramss" with 10 fails
            // with 0432. Whitespace counts toward the length but not toward the blank check.
            int maxSize = 9;
            if (objName.length() > maxSize)
                throw ErrorHandling.createMESException(obj, "0432", new String[] {objName, maxSize+""});
        }
    }

    /**
     * Collects shop object cross references for persistant UnitOfMeasures that reference this Unitofmeasure.
     *
     * @param  target the UnitOfMeasures
     *
     * @return the reference report for shop object cross references
     *
     * @exception MESException on errors
     */
    public XRefResults xref(Keyed target) throws MESException {
        // Type code 91 is the same one this manager requires on filters.
        return getCrossReferences(target.getKey(), (short) 91);
    }

    /**
     * Gets the total number of revisions to the Unitofmeasure's data.
     *
     * @param objectKey the client object for the Unitofmeasure being audited
     *
     * @return the number of revisions
     *
     * @exception MESException on errors
     */
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 91);
    }

    /**
     * Gets the Unitofmeasure's revision data.
     *
     * @param objectKey the client object for the Unitofmeasure being audited
     *
     * @param numRows the number of rows to return
     *
     * @return the Unitofmeasure revision data
     *
     * @exception MESException on errors
     */
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try
        {
            // Revisions are fetched with the fixed argument 1, and numRows caps how many rows come
            // back.
            DUnitOfMeasure[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getUnitOfMeasureRevisions(
                objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            //  replace the active revision with the current object
            for (int i = 0; i < result.size(); i++)
            {
                // Only the first active revision is replaced by the live object from getObject,
                // and scanning stops there.
                if (((Keyed) result.get(i)).isActive())
                {
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;
        }
        catch (Exception ex)
        {
            // Unlike the other database methods, failures here are not logged before they are
            // rethrown.
            throw toMESException(ex);
        }
    }

    /**
     * Retrieves units of measure through a conversion sub-filter on units of the given type.
     */
    public IUnitOfMeasure[] getHubUnitOfMeasures(String type) throws Exception {
        // The inner filter selects conversions whose units have the given type, using distinct
        // rows only. The outer filter then picks the units those conversions link to by search
        // field 9.
        UoMConversionFilter filter = new UoMConversionFilter(getServer());
        UnitOfMeasureFilter subfilter = new UnitOfMeasureFilter(getServer());
        subfilter.forTypeEqualTo(type);
        filter.addSearchForSubFilter((short) 9, (short) 2, (short) 3, subfilter);
        filter.setDistinctOnly(true);
        UnitOfMeasureFilter uomFilter = new UnitOfMeasureFilter(getServer());
        uomFilter.addSearchForSubFilter((short) 3, (short) 2,
                (short) 9, filter);
        return Utility.toArray(IUnitOfMeasure.class, getObjects(uomFilter));
    }
}
