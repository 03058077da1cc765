package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DataDictionaryClassFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DXRefResult;
import com.lorvetro.shopflow.common.dataobjects.DXRefResults;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This is the manager class for DataDictionary
 *
 */
public class DataDictionaryManager extends ObjectManager  {

    public DataDictionaryManager(ServerImpl server) {
        super(server, server.getSiteCache().getDataDictionaryCache());
    }

    protected Keyed createObject(Object data) {
		// Null data yields null. Any type other than DDataDictionary throws
		// IllegalArgumentException carrying the class name.
		if (data instanceof DDataDictionary) return ManagerSupport.createDataDictionary((DDataDictionary)data, getServer());
		 else if (data != null) throw new IllegalArgumentException(data.getClass().getName());
		return null;
    }

    /**
     * The dictionary gets a provisional key and is cached immediately, before any save.
     */
    public DataDictionary createDataDictionary(String name) {
    	DataDictionary result = ManagerSupport.createDataDictionary(null, getServer());
        result.setName(name);
        DDataDictionary data = (DDataDictionary)ManagerSupport.getData(result);
        data.setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    /**
     * Every time we refresh data, we need to synchronize cache with database. Caching issue means all
     * objects must be cached properly __while checking reference__
     * @param oldObj Old object in cache
     * @param newObj New data object just retrieved from server
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof DataDictionary && newObj instanceof DataDictionary) {
		    DDataDictionary data = (DDataDictionary)ManagerSupport.getData((DataDictionary)newObj);
            ManagerSupport.setData((DataDictionary)oldObj, data);
        }
    }



    /**
     * This method retrieve the object data from the database.
     * @param key the key to obtain the object data
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        // A dictionary has no stored row of its own, and its key is Math.abs(name.hashCode()). The
        // key is resolved by scanning every name and comparing hashes; for example, "ab" hashes to
        // 97*31+98 = 3105. If two names share a hash, the first listed wins.
        String[] names = new String[0];
        Vector l = new DataDictionaryClassFilter(getServer()).getArrayData( names);
        for (int i=0; i<l.size(); i++) {
            String cdsName = (String)l.get(i);
            if (Math.abs(cdsName.hashCode()) == key)
                return retrieveObjectFromDB(cdsName);
        }
        return null;
    }

    /**
     * This method retrieve the object data from the database.
     * @param name the name to obtain the object data
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        DataDictionaryClassFilter filter = new DataDictionaryClassFilter(getServer());
        // The name of a dictionary is a namespace. A result is returned only when exactly one
        // group comes back; zero or several yield null.
        filter.forNameSpaceEqualTo(name);
        List l = retrieveObjectsFromDB(filter);
        return l.size() == 1? (Keyed)l.get(0): null;
    }


    /**
     * Retrieves objects of given keys
     * @param keys List of keys
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        Vector result = new Vector();
        // A null key list gives an empty result, and keys that match no name are skipped. Each key
        // triggers a full scan of names.
        if (keys != null)
        for (ListIterator e = keys.listIterator(); e.hasNext(); ) {
            long key = ((Number)e.next()).longValue();
            Object o = retrieveObjectFromDB(key);
            if (o != null) result.add(o);
        }
        return result;
    }

    /**
     * This method saves the data to the data store for a Data Dictionary object.
     * @param obj a <code>Keyed</code> object
     * @param trxTime the database transaction timestamp
     * @param comment the database transaction comment string
     * @param accessPrivilege Access privilege object
     * @return the primary key for the data object
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
			// An empty dictionary cannot be saved. This exception is wrapped into an MESException
			// below.
			if (((DataDictionary)obj).getClasses().isEmpty()) throw new RuntimeException("No classes defined");

            // Delete deleted classes
            DDataDictionary data = (DDataDictionary)ManagerSupport.getData((DataDictionary)obj);
            DDataDictionaryClass[] classes = data.getClasses();
            for (int i = 0; i < classes.length; i++)
                if (classes[i].getModificationFlag() == 3) {
                    DataDictionaryClass ddc = (DataDictionaryClass)getServer().getDataDictionaryClassManager().getObject(classes[i].getKey());
                    ddc.Delete(trxTime!=null? new Time(trxTime): null, comment, accessPrivilege);
                }

            // Save active classes
            for (ListIterator e = ((DataDictionary)obj).getClasses().listIterator(); e.hasNext(); ) {
                DataDictionaryClass ddc = (DataDictionaryClass)e.next();
                ddc.Save(trxTime!=null? new Time(trxTime): null, comment, accessPrivilege);
            }

            // The key is recomputed with the same formula used for retrieval, so a saved
            // dictionary keeps a key that retrieveObjectFromDB(long) can match. This replaces the
            // provisional key from createDataDictionary.
            long key = Math.abs(obj.getName().hashCode());
            if (data.getKey() != key) data.setKey(key);
            return data.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * This method deletes the data from the data store for a DataDictionary class object.
     * @param obj a <code>Keyed</code> object
     * @param trxTime the database transaction timestamp
     * @param comment the database transaction comment string
     * @param accessPrivilege Access privilege object
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Deleting a dictionary means deleting each of its classes; nothing else is removed.
            for (ListIterator e = ((DataDictionary)obj).getClasses().listIterator(); e.hasNext(); ) {
                DataDictionaryClass ddc = (DataDictionaryClass)e.next();
                ddc.Delete(trxTime!=null? new Time(trxTime): null, comment, accessPrivilege);
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /*******************
     * Methods for data dictionary management
     *******************/

    public long getCount (Filter filter) throws MESException {
        // This sets distinct on the caller's filter, and the flag stays set after return. The
        // count is the number of distinct rows returned.
        filter.setDistinctOnly(true);
        List l = filter.getArrayData(new String[0]);
        return l.size();
    }

    public Class getType() {
        return DataDictionary.class;
    }

    /**
    * This method retrieves the object data from the database.
    * @param filter a <code>Filter</code> object which will be used for the search criteria
    * @exception MESException error occurred while attempting to retrieve database data
    */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // Only class filters of type 141 are accepted. The classes are fetched through the
            // class manager and then grouped into one dictionary per namespace.
            if (filter != null && filter.getObjectType() != 141)
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
            List objects = getServer().getDataDictionaryClassManager().getObjects(filter);

            // Arrange by cds
			Hashtable map = new Hashtable();
            // The keys list keeps namespaces in first-seen order, which the Hashtable alone would
            // lose.
            List keys = new Vector();
			for (int i=0; i<objects.size(); i++) {
				DataDictionaryClass ddc = (DataDictionaryClass)objects.get(i);
	            List l = (List)map.get(ddc.getNameSpace());
                if (l == null) {
                    l = new Vector();
                    map.put(ddc.getNameSpace(), l);
                    keys.add(ddc.getNameSpace());
                }
                l.add(ManagerSupport.getData(ddc));
            }

            List l = new Vector();
            for (int i = 0; i < keys.size(); i++) {
                String name = (String)keys.get(i);
                DDataDictionaryClass[] classes = Utility.toArray(DDataDictionaryClass.class, (List)map.get(name));
                DDataDictionary ddd = new DDataDictionary();
                ddd.setName(name);
                // The key uses the same hash formula as saveToDB and retrieveObjectFromDB(long).
                ddd.setKey(Math.abs(name.hashCode()));
                ddd.setClasses(classes);
                ddd.setModificationFlag((short)1);
                l.add(ddd);
            }

            return createObjects(Utility.toArray(DDataDictionary.class, l));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        DXRefResults result = new DXRefResults();
        try {
           for (ListIterator e = ((DataDictionary)target).getClasses().listIterator(); e.hasNext(); ) {
               DataDictionaryClass ddc = (DataDictionaryClass)e.next();
               // Counts and result rows are summed over all classes of the dictionary into one
               // combined result.
               DXRefResults r = getServer().getProxyFactory().getObjectRetrievalProxy().getCrossReferences((short)141, ddc.getKey(), null);
                result.setAtRowCount(result.getAtRowCount() + r.getAtRowCount());
                result.setBoxCount(result.getBoxCount() + r.getBoxCount());
                result.setLotCount(result.getLotCount() + r.getLotCount());
                result.setUnitCount(result.getUnitCount() + r.getUnitCount());
                result.setResults((DXRefResult[])Utility.add(result.getResults(), r.getResults()));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "xref(" + target.getName() + ")");
            throw toMESException(ex);
        }
		return ManagerSupport.createXRefResults(result, getServer());
	}
}
