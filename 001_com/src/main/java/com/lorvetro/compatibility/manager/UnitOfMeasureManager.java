/*
 * Manages client-side unit-of-measure objects for one server, kept in the site cache's
 * unit-of-measure cache that is handed to the base ObjectManager. Public lookups work by symbol,
 * through a default unit filter, or through a nested unit/conversion filter. The protected methods
 * fetch DUnitOfMeasure records through the retrieval proxy and wrap them with createObject. New
 * units get a key from getNextNewKey and are cached before they are ever saved. Saving and removal
 * both go through the unit's UoMConversion, and audit and cross-reference calls use object type
 * code 91, the same code that retrieveObjectsFromDB(Filter) requires of a non-null filter.
 */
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
 * Tracks a collection of unit of measure objects as they are requested from the server.
 */
public class UnitOfMeasureManager extends ObjectManager implements IUnitOfMeasureManager, IAuditManager
{
    public UnitOfMeasureManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getUnitOfMeasureCache());
    }

    /**
     * A null or empty symbol returns null without touching the cache or the server; any other
     * symbol goes to the inherited getObject lookup as the object's name.
     */
    public IUnitOfMeasure getUnitOfMeasureBySymbol(String symbol) throws Exception 
    {
        IUnitOfMeasure result = null;

        if (symbol != null && !symbol.isEmpty()) {
            result = (IUnitOfMeasure)getObject(symbol);
        }

        return result;
    }

    public IUnitOfMeasure[] getAllUnitOfMeasures() throws Exception 
    {
        // No search conditions are added to this filter, so the result is whatever the default
        // unit filter selects.
        UnitOfMeasureFilter filter = new UnitOfMeasureFilter(getServer());
        return Utility.toArray(IUnitOfMeasure.class, getObjects(filter));
    }

    /**
     * A null record maps to null, so a missing key or symbol on the server yields null rather than
     * an error; any other type is rejected with its class name as the message.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DUnitOfMeasure) {
            return ManagerSupport.createUnitOfMeasure((DUnitOfMeasure)data, getServer());
        }
        else if (data != null) {
            // must be unexpected type
            throw new IllegalArgumentException(data.getClass().getName());
        }
        else {
            // can't create one from null
            return null;
        }
    }

    /**
     * Creates a UnitOfMeasure object and adds it to the cache.
     */
    public UnitOfMeasure createUnitOfMeasure(String name) 
    {
        // Unlike the four-argument overload, the single string becomes both symbol and name, and
        // type, system and the system-defined flag keep whatever values a newly created object
        // starts with.
        UnitOfMeasure uom = ManagerSupport.createUnitOfMeasure(null, getServer());
        uom.setSymbol(name);
        uom.setName(name);
        DUnitOfMeasure duom = ManagerSupport.getData(uom);
        // The provisional key lets the object sit in the cache before the server has assigned one;
        // saveToDB later replaces it with the key the server returns.
        duom.setKey(getNextNewKey());
        addObjectToCache(uom);
        return uom;
    }

    /**
     * Creates a UnitOfMeasure object and adds it to the cache.
     */
    public UnitOfMeasure createUnitOfMeasure(String symbol, String fullName, String type, String system) 
    {
        UnitOfMeasure uom = ManagerSupport.createUnitOfMeasure(null, getServer());
        // The name is set through the wrapper and the symbol on the data record, both from the
        // same string, and systemDefined is false so the unit counts as user-created.
        uom.setName(symbol);
        DUnitOfMeasure duom = ManagerSupport.getData(uom);
        duom.setKey(getNextNewKey());
        duom.setSymbol(symbol);
        duom.setFullName(fullName);
        duom.setType(type);
        duom.setSystem(system);
        duom.setSystemDefined(false);
        // Writes the record edited by the direct setter calls back into the wrapper before the
        // wrapper is cached.
        ManagerSupport.setData(uom, duom);
        addObjectToCache(uom);
        return uom;
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try {
            // Removal deletes the unit's conversion record by the conversion's key, not by the
            // unit's own key; any exception, including one from a unit with no conversion, is
            // logged and rethrown as an MESException.
            getServer().getProxyFactory().getObjectStorage2Proxy().removeUoMConversion(((UnitOfMeasure)obj).getUoMConversion().getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(e, obj);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        try {
            DUnitOfMeasure obj = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUnitOfMeasureByKey(key, null);
            return createObject(obj);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {
        try {
            DUnitOfMeasure obj = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUnitOfMeasureBySymbol(name, null);
            return createObject(obj);

        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try {
            // make sure this is one of our kind of object
            if (filter != null && filter.getObjectType() != 91) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType()); 
            }
            DUnitOfMeasure[] uoms = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUnitOfMeasures(FilterSupport.getData(filter), null);
            return createObjects(uoms);

        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        // A null or empty key list returns an empty Vector without calling the server.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }

        // Get the uoms from the db using a filter
        Filter filter = new UnitOfMeasureFilter(getServer());
        // Restricts a unit filter to the given keys, then reuses the filter-based retrieval so the
        // type check and the wrapping happen in one place.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try {
            UnitOfMeasure uomObject = (UnitOfMeasure)obj;
            DUnitOfMeasure dUnitOfMeasure = ManagerSupport.getData(uomObject);
            // The unit is stored by saving its conversion; a unit without one fails with message
            // 9227, which receives the unit's name.
            UoMConversion conversionObject = uomObject.getUoMConversion();
            if (conversionObject == null)
                throw ErrorHandling.createMESException("9227", new String[] {uomObject.getName()}, getServer());

            DUoMConversion dUoMConversion = ManagerSupport.getData(conversionObject);
            dUoMConversion = getServer().getProxyFactory().getObjectStorage2Proxy().saveUoMConversion(dUoMConversion, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            // Example: a unit created with a provisional key from getNextNewKey is saved, and the
            // returned conversion's source unit carries the server key; that key is copied into
            // the unit's data and returned.
            if (dUnitOfMeasure.getKey() != dUoMConversion.getSourceDUnitOfMeasure().getKey())    // the object is really a new object
                dUnitOfMeasure.setKey(dUoMConversion.getSourceDUnitOfMeasure().getKey());

            // Only a modification flag of zero after the save marks the object unchanged and
            // refreshes it; any other flag leaves the object as it is.
            if (dUnitOfMeasure.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                refresh(obj);
            }
            return dUnitOfMeasure.getKey();
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() +  ")");
            throw toMESException(ex, obj);
        }
    }

    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        // The cached instance is kept and only its data record is swapped, so callers holding the
        // old object see the new values.
        if (oldObj instanceof UnitOfMeasure && newObj instanceof UnitOfMeasure) {
            // the new data should be saved in the old object
            DUnitOfMeasure data = ManagerSupport.getData((UnitOfMeasure)newObj);
            // maintain object state
            ManagerSupport.setData((UnitOfMeasure)oldObj, data);
        }
    }

    protected void validateObjectNameLength(Keyed obj) throws MESException
    {
        String objName = super.getObjectName(obj);
        // Blank or whitespace-only names fail with message 9104, and longer names are checked
        // against a limit of 9 on the untrimmed length, so a 10-character symbol such as
        // "kilometres" fails with message 0432, which receives the name and the limit.
        if (objName == null || (objName != null && objName.trim().length() == 0)) {
            throw ErrorHandling.createMESException(obj, "9104", null);
        }
        else {
            int maxSize = 9;

            if (objName.length() > maxSize) {
                throw ErrorHandling.createMESException(obj, "0432", new String[] {objName, "" + maxSize});
            }
        }
    }

    public XRefResults xref(Keyed target) throws MESException
    {
        return getCrossReferences(target.getKey(), (short) 91);
    }

    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        return getObjectRevisionCount(objectKey, (short) 91);

    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException
    {
        try {
            // Only the first active revision in the server's list is replaced by the current
            // object from getObject; the loop then stops, so any later active revisions stay as
            // the server returned them.
            DUnitOfMeasure[] revisions = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getUnitOfMeasureRevisions(objectKey, (short) 1, numRows, null); 
            List result = createObjects(revisions);

            // if the user inactivated the object, the value in the cache is the good value
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed)result.get(i)).isActive() == true) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }

            return result;
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public IUnitOfMeasure[] getHubUnitOfMeasures(String dimensionType) throws Exception 
    {
        UoMConversionFilter filter = new UoMConversionFilter(getServer());

        // The outer unit filter selects units through a sub-filter on conversions, which in turn
        // matches through a sub-filter on units of the given dimension type; setDistinctOnly keeps
        // the conversion sub-query free of duplicate rows.
        UnitOfMeasureFilter subfilter = new UnitOfMeasureFilter(getServer());
        subfilter.forTypeEqualTo(dimensionType);

        filter.addSearchForSubFilter((short) 9, (short) 2, (short) 3, subfilter);

        filter.setDistinctOnly(true);

        UnitOfMeasureFilter filter11 = new UnitOfMeasureFilter(getServer());
        filter11.addSearchForSubFilter((short) 3, (short) 2, (short) 9, filter);

        return Utility.toArray(IUnitOfMeasure.class, getObjects(filter11));
    }
}
