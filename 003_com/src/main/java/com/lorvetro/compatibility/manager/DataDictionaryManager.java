/*
 * Builds data dictionaries as virtual objects: each one is the group of DataDictionaryClass
 * objects that share a namespace. Retrieval fetches classes through the
 * DataDictionaryClassManager, groups them by namespace and keys each group by
 * Math.abs(namespace.hashCode()). Retrieval by key scans the namespace column for a value with
 * that hash. Saving and deleting work class by class through the class objects, and
 * cross-references add up the results of every member class.
 */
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

import java.util.List;

/**
 * NOTE: The data dictionary is simply a group by of
 * DataDictionaryClass. In other words, it's a virtual object made of other
 * objects if you search it by DataDictionaryClass.nameSpace.
 */

public class DataDictionaryManager extends ObjectManager
{

	public DataDictionaryManager(ServerImpl server)
	{
		// Dictionaries have their own site cache, separate from the class cache.
		super(server, server.getSiteCache().getDataDictionaryCache());
	}

	protected Keyed createObject(Object data)
	{
		if(data instanceof DDataDictionary)
			return ManagerSupport.createDataDictionary((DDataDictionary)data, getServer());
		else if(data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		else
			return null;
	}

	/**
	 * The temporary key from getNextNewKey lasts until saveToDB replaces it with the name-derived
	 * key.
	 */
	public DataDictionary createDataDictionary(String name)
	{
		DataDictionary result = ManagerSupport.createDataDictionary(null, getServer());
		result.setName(name);
		ManagerSupport.getData(result).setKey(getNextNewKey());
		addObjectToCache(result);
		return result;
	}
	public long getCount(Filter filter) throws MESException
	{
		// Counts distinct namespace values matching the filter. The filter must be non-null and is
		// left set to distinct-only.
		filter.setDistinctOnly(true);
		String[] columns = new String[]{"DATA_DICT_CLASS.name_space"};
		java.util.List l = filter.getArrayData(columns);
		return l.size();
	}

	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		if(oldObj instanceof DataDictionary && newObj instanceof DataDictionary)
		{
			DDataDictionary data = ManagerSupport.getData((DataDictionary)newObj);
			ManagerSupport.setData((DataDictionary)oldObj, data);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		String[] columns = new String[]{"DATA_DICT_CLASS.name_space"};
		// Reads the namespace column across all classes. The first value whose absolute hash
		// equals the key is loaded; for example, namespace "A" has hashCode 65, so key 65 finds
		// it. When two namespaces share that hash, the first one read wins. No match gives null.
		java.util.Vector l = new DataDictionaryClassFilter(getServer()).getArrayData(columns);
		for(int i=0; i<l.size(); i++)
		{
			String name = (String)l.get(i);
			if(Math.abs(name.hashCode()) == key)
				return retrieveObjectFromDB(name);
		}
		return null;
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		DataDictionaryClassFilter filter = new DataDictionaryClassFilter(getServer());
		filter.forNameSpaceEqualTo(name);

		java.util.List l = retrieveObjectsFromDB(filter);
		// Filtering on one namespace yields one group. A result is returned only when there is
		// exactly one group; otherwise the result is null.
		return (l.size() == 1) ? (Keyed)l.get(0) : null;
	}

	protected java.util.Vector retrieveObjectsFromDB(java.util.List keys) throws MESException
	{
		java.util.Vector result = new java.util.Vector();
		// A null key list gives an empty result. Keys that match no namespace are dropped, and
		// each key repeats the full namespace scan.
		if(keys != null)
		{
			java.util.ListIterator e = keys.listIterator();
			while(e.hasNext())
			{
				long key = ((Number)e.next()).longValue();
				Object o = retrieveObjectFromDB(key);
				if(o != null)
					result.add(o);
			}
		}
		return result;
	}

	protected long saveToDB(Keyed obj, java.util.Calendar trxTime, String comment,AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// A dictionary with no classes cannot be saved. The RuntimeException is logged and
			// converted to an MESException by the catch below.
			if(((DataDictionary)obj).getClasses().isEmpty())
				throw new RuntimeException("No classes defined");

			DDataDictionary data = ManagerSupport.getData((DataDictionary)obj);
			DDataDictionaryClass[] classes = data.getClasses();
			for(int i=0; i<classes.length; i++)
			{
				// Classes in the data array whose modification flag is 3 are deleted through the
				// class manager. Every class in getClasses() is then saved.
				if(classes[i].getModificationFlag() == (short)3)
				{
					DataDictionaryClass ddc = (DataDictionaryClass)getServer().getDataDictionaryClassManager().getObject(classes[i].getKey());
					ddc.Delete((trxTime != null) ? new Time(trxTime) : null, comment,accessPrivilege);
				}
			}

			java.util.ListIterator e = ((DataDictionary)obj).getClasses().listIterator();
			while(e.hasNext())
			{
				DataDictionaryClass ddc = (DataDictionaryClass)e.next();
				ddc.Save((trxTime != null) ? new Time(trxTime) : null, comment,accessPrivilege);
			}

			// The key is derived from the name in the same way retrieval derives it, so "A" saves
			// under key 65 and is found again by that key.
			long key = Math.abs(obj.getName().hashCode());
			if(data.getKey() != key)
				data.setKey(key);

			return data.getKey();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "saveToDB("+obj.getName()+")");
			throw toMESException(ex, obj);
		}
	}
	protected void deleteFromDB(Keyed obj, java.util.Calendar trxTime, String comment,AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// Deleting a dictionary means deleting each member class in turn. An exception stops
			// the loop, leaving earlier deletions in place.
			java.util.ListIterator e = ((DataDictionary)obj).getClasses().listIterator();
			while(e.hasNext())
			{
				DataDictionaryClass ddc = (DataDictionaryClass)e.next();
				ddc.Delete((trxTime != null) ? new Time(trxTime) : null, comment,accessPrivilege);
			}
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "deleteFromDB("+obj.getKey()+")");
			throw toMESException(ex, obj);
		}
	}

	protected java.util.Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
			// The filter is passed to the class manager, so it must be a class filter of type 141.
			if(filter != null && filter.getObjectType() != 141)
				throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());

			java.util.List objects = getServer().getDataDictionaryClassManager().getObjects(filter);
			// Maps each namespace to its class data. The keys list keeps first-seen order, which
			// decides the order of the returned dictionaries.
			java.util.Hashtable map = new java.util.Hashtable();
			java.util.List keys = new java.util.Vector();
			for(int i=0; i<objects.size(); i++)
			{
				DataDictionaryClass ddc = (DataDictionaryClass)objects.get(i);
				java.util.List l = (java.util.List)map.get(ddc.getNameSpace());
				if(l == null)
				{
					l = new java.util.Vector();
					map.put(ddc.getNameSpace(), l);
					keys.add(ddc.getNameSpace());
				}
				l.add(ManagerSupport.getData(ddc));
			}

			java.util.List l = new java.util.Vector();
			for(int i=0; i<keys.size(); i++)
			{
				String name = (String)keys.get(i);
				DDataDictionaryClass[] classes = Utility.toArray(DDataDictionaryClass.class, (List)map.get(name));

				DDataDictionary ddd = new DDataDictionary();
				ddd.setName(name);
				// Builds the dictionary from the grouped classes with the same name-hash key as
				// saveToDB.
				ddd.setKey(Math.abs(name.hashCode()));
				ddd.setClasses(classes);
				ddd.setModificationFlag((short)1);
				l.add(ddd);
			}
			return createObjects(Utility.toArray(DDataDictionary.class, l));
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	public Class getType()
	{
		return DataDictionary.class;
	}

	public XRefResults xref( Keyed target) throws MESException
	{
		// Row, box, lot and unit counts are summed over all member classes, and their result
		// entries are combined into one list with Utility.add.
		DXRefResults result = new DXRefResults();
		try
		{
			java.util.ListIterator e = ((DataDictionary)target).getClasses().listIterator();
			while(e.hasNext())
			{
				DataDictionaryClass ddc = (DataDictionaryClass)e.next();
				DXRefResults r = getServer().getProxyFactory().getObjectRetrievalProxy().getCrossReferences((short)141, ddc.getKey(), null);
				result.setAtRowCount(result.getAtRowCount() + r.getAtRowCount());
				result.setBoxCount(result.getBoxCount() + r.getBoxCount());
				result.setLotCount(result.getLotCount() + r.getLotCount());
				result.setUnitCount(result.getUnitCount() + r.getUnitCount());
				result.setResults((DXRefResult[])Utility.add(result.getResults(), r.getResults()));
			}
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "xref("+target.getName()+")");
			throw toMESException(ex);
		}

		return ManagerSupport.createXRefResults(result, getServer());
	}
}
