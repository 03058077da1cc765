/*
 * Translates data dictionary class records between the server proxies and client
 * DataDictionaryClass objects, filling the ObjectManager hooks for creating, retrieving, saving,
 * deleting, counting, audit revisions, access control and cross-references. Every read path checks
 * whether access control is on and the logged-in user holds the checkout; if so, the checked-out
 * copy replaces the stored record before it is wrapped. Lookups by name can carry a namespace:
 * getObject(name, nameSpace) stores it in the nameSpace field, and later one-argument name lookups
 * reuse it. Type code 141 identifies these objects in filters, revision counts and cross-reference
 * queries.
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
import java.util.Vector;

public class DataDictionaryClassManager extends ObjectManager 
							   implements IAuditManager,IAccessControlManager
{
    /**
     * Written by getObject(name, nameSpace) through setNamespace and read by
     * retrieveObjectFromDB(String). While null, name lookups ignore namespaces.
     */
    String nameSpace = null;

	public DataDictionaryClassManager(ServerImpl server) 
	{
		// The site's data dictionary class cache becomes this manager's cache, so addObjectToCache
		// and getCachedObjects work on it.
		super(server, server.getSiteCache().getDataDictionaryClassCache());
	}

	/**
	 * Null data yields null, so a lookup that finds nothing returns null. Any type other than
	 * DDataDictionaryClass is rejected with its class name.
	 */
	protected Keyed createObject(Object data) 
	{
		if(data instanceof DDataDictionaryClass)
			return ManagerSupport.createDataDictionaryClass((DDataDictionaryClass)data, getServer());
		else if(data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		else
			return null;
	}

	/**
	 * True only when access control is enabled, data is non-null and its checkout user key is the
	 * logged-in user's key.
	 */
	private boolean isCheckedOut(IAccessControlled data)
	{
		return getServer().isAccessControlEnabled() && (data != null) 
			&& data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
	}
	
	private DDataDictionaryClass _retrieveCheckoutObject(DDataDictionaryClass data) throws Exception
	{
		// Asks the server for the checked-out copy by key. If none comes back, the stored record
		// is kept, so callers never get null from this step.
		DDataDictionaryClass result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutDataDictionaryClassByKey(data.getKey(), null);
		return (result != null) ? result : data;
	}

	/**
	 * Copies the new object's data into the existing instance, so references already held to the
	 * old object see the update. Mismatched types are ignored.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) 
	{
		if(oldObj instanceof DataDictionaryClass && newObj instanceof DataDictionaryClass)
		{
			DDataDictionaryClass dDataDictionaryClass = ManagerSupport.getData((DataDictionaryClass)newObj);
			ManagerSupport.setData((DataDictionaryClass)oldObj, dDataDictionaryClass);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException 
	{
		 try 
		 {
			 DDataDictionaryClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getDataDictionaryClassByKey(key, null);
			 // Substitutes the checked-out version for the user who holds the checkout.
			 if(isCheckedOut(data))
			 	data = _retrieveCheckoutObject(data);
			 return createObject(data);
		 } 
		 catch(Exception ex) 
		 {
			 EventLog.logException(ex, this, "retrieveObjectFromDB("+key+")");
			 // Every failure is logged with the key before being converted, so the caller only
			 // sees an MESException.
			 throw toMESException(ex);
		 }
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException 
	{
		// Uses the namespace left by the last getObject(name, nameSpace) call.
		return retrieveObjectFromDB(name,nameSpace);
	}

	protected DataDictionaryClass retrieveObjectFromDB(String name, String nameSpace) throws MESException 
	{
		 try {
			 
			  return (DataDictionaryClass)getDataDictionaryByName(name, nameSpace);
		 } catch(Exception ex) {
			 EventLog.logException(ex, this, "retrieveObjectFromDB("+name+")");
			 throw toMESException(ex);
		 }
	}

	private DataDictionaryClassFilter createDataDictionaryClassFilter()
	{
		return new DataDictionaryClassFilter(getServer());
	}

	protected java.util.Vector retrieveObjectsFromDB(java.util.List keys) throws MESException 
	{
		// A null or empty key list returns an empty Vector without contacting the server.
		if(keys != null && !keys.isEmpty()) 
		{
			 Filter filter = createDataDictionaryClassFilter();
			 filter.addSearchBy((short)2, (short)2, keys);
			 return retrieveObjectsFromDB(filter);
		} 
		else
			return new Vector();
	}

	protected long saveToDB(Keyed obj, java.util.Calendar trxTime, String comment,AccessPrivilege accessPrivilege) throws MESException 
	{
		 try 
		 {
			 DDataDictionaryClass dDataDictionaryClass = ManagerSupport.getData((DataDictionaryClass)obj);
			 // The server returns the persisted key, which replaces the temporary key from
			 // createDataDictionaryClass so the object carries its stored identity.
			 long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveDataDictionaryClass(dDataDictionaryClass, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			 dDataDictionaryClass.setKey(key);
			 return key;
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
			 getServer().getProxyFactory().getObjectStorage2Proxy().removeDataDictionaryClass(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		 } 
		 catch(Exception ex) 
		 {
			 EventLog.logException(ex, this, "deleteFromDB("+obj.getKey()+")");
			 throw toMESException(ex, obj);
		 }
	}

	public long getCount(Filter filter) throws MESException 
	{
		long count=0;
		// A null filter becomes a new filter with no criteria.
		if(filter == null) 
		{
			filter = createDataDictionaryClassFilter();
		}
		try 
		{
			count=getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter),null);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex,this,"getCount(...)");
			throw toMESException(ex,filter);
		}
		return count;
	}

	protected java.util.Vector retrieveObjectsFromDB(Filter filter) throws MESException 
	{
		 try 
		 {
			 // Filters for any type other than 141 are rejected. A null filter passes this check
			 // and is replaced below by a new class filter.
			 if(filter != null && filter.getObjectType() != 141)
				 throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
			 if(filter == null)
			 {
				 filter = createDataDictionaryClassFilter();
			 }
			 DDataDictionaryClass[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getDataDictionaryClasses(FilterSupport.getData(filter), null);
			 // Each record is checked on its own, so one result can mix stored and checked-out
			 // versions.
			 for(int i=0; i<data.length; i++)
			 {
			 	if(isCheckedOut(data[i]))
			 	{
			 		data[i] = _retrieveCheckoutObject(data[i]);
			 	}
			 }
			 return createObjects(data);
		 } 
		 catch(Exception ex) 
		 {
			 EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			 throw toMESException(ex, filter);
		 }
	}


	protected void validateObjectNameLength(Keyed obj) throws MESException
	{
		String objName = getObjectName(obj);
		// Null, empty or whitespace-only names fail with 9104. The length check uses the untrimmed
		// name, so trailing spaces count: a 250-character name with 10 trailing spaces (260
		// characters) fails with 0432, which carries the name and the 255 limit.
		if(objName == null || (objName != null && objName.trim().length() == 0))
			throw ErrorHandling.createMESException(obj, "9104", null);

		//Ensure doesn't exceed db size.
		int maxSize = 255;
		if(objName.length() > maxSize)
			throw ErrorHandling.createMESException(obj, "0432", new String[] {objName, maxSize+""});
	}

	/**
	 * The new class gets a temporary key from getNextNewKey and is cached at once, before any
	 * save; saveToDB later writes the server's key.
	 */
	public DataDictionaryClass createDataDictionaryClass(String className)
	{
		DataDictionaryClass ddClass = ManagerSupport.createDataDictionaryClass(null, getServer());
		ManagerSupport.getData(ddClass).setKey(getNextNewKey());
		ddClass.setName(className);
		addObjectToCache(ddClass);
		return ddClass;
	}

	public Class getType()
	{
		return DataDictionaryClass.class;
	}

	public long getAuditRevisionCount(long objectKey) throws MESException
	{
		return super.getObjectRevisionCount(objectKey, (short)141);
	}

	public java.util.List getAuditRevisions(long objectKey, int numRows) throws MESException
	{
		try
		{
			// Fetches up to numRows revisions of the class with this key.
			DDataDictionaryClass[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getDataDictionaryClassRevisions(objectKey, (short)1, numRows, null);
			List result = createObjects(data);
			for(int i=0; i<result.size(); i++)
			{
				// Only the first active revision is swapped for the live object from getObject, so
				// the list shares that instance. The break stops further replacements.
				if(((Keyed)result.get(i)).isActive())
				{					
					result.set(i, getObject(objectKey));
					break;
				}
			}
			return result;
		}
		catch(Exception ex)
		{
			throw toMESException(ex);
		}
	}
	//for Access Control methods
	public void changeAccessLevel(Keyed object, short value,AccessPrivilege accessPrivilege) throws MESException 
	{
		try 
		{
			// A null Calendar is converted for the transaction time.
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelDataDictionaryClass(object.getKey(), toTimestamp((Calendar)null), value, getCurrentTrxInfo(accessPrivilege));
		} 
		catch(Exception ex) 
		{
			throw toMESException(ex);
		}
	}
	
	public void checkIn(Keyed object, boolean bRefresh,AccessPrivilege accessPrivilege) throws MESException
	{
		try 
		{
		    DDataDictionaryClass data = getServer().getProxyFactory().getAccessControlProxy().checkinDataDictionaryClass(object.getKey(), toTimestamp((Calendar)null), 
		    	getCurrentTrxInfo(accessPrivilege));
		    // With bRefresh false, the client object keeps its current data and the server's
		    // returned record is discarded.
		    if(bRefresh){
		       ManagerSupport.setData((DataDictionaryClass)object, data);
			}
		} 
		catch(Exception ex) 
		{
			throw toMESException(ex);
	    }
	}
	public void checkOut(Keyed object, boolean bRefresh,AccessPrivilege accessPrivilege) throws MESException
	{
		try 
		{
		    DDataDictionaryClass data = getServer().getProxyFactory().getAccessControlProxy().checkoutDataDictionaryClass(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
		    if(bRefresh){
		       ManagerSupport.setData((DataDictionaryClass)object, data);
			}
		} 
		catch(Exception ex) 
		{
			throw toMESException(ex);
	    }
	}
	
	public void undoCheckOut(Keyed object,AccessPrivilege accessPrivilege) throws MESException
	{
		try 
		{
		    DDataDictionaryClass data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutDataDictionaryClass(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
		    // Unlike checkIn and checkOut, undoing a checkout always refreshes the object with the
		    // returned data.
		    ManagerSupport.setData((DataDictionaryClass)object, data);
		} 
		catch(Exception ex) 
		{
			throw toMESException(ex);
	    }
	}
	
	public XRefResults xref(Keyed target) throws MESException
	{
		return getCrossReferences(target.getKey(),(short)141);
	}

	private void setNamespace(String newNameSpace)
	{
	    // In every case, including a null newNameSpace, the field ends up equal to newNameSpace.
	    boolean change = null == nameSpace;
	    change = change || !nameSpace.equals(newNameSpace);
	    if(change)
	    {
	      nameSpace = newNameSpace;
	    }
	}

	private Keyed getDataDictionaryByName(String name, String nameSpace) throws Exception
	{
		// Without a namespace the lookup is by name alone, with the same checkout substitution as
		// the key lookup.
		if(null == nameSpace)
		{
			DDataDictionaryClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getDataDictionaryClassByName(name, null);
			if(isCheckedOut(data))
				data = _retrieveCheckoutObject(data);
			return createObject(data);
		}

		DataDictionaryClassFilter filter = new DataDictionaryClassFilter(getServer());
		// With a namespace, the filter asks for at most one row matching both name and namespace.
		// The first match is returned, or null if there is none.
		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		filter.forNameSpaceEqualTo(nameSpace);
		List ddClassList = getObjects(filter);
		if(ddClassList != null && ddClassList.size() > 0)
		{
			DataDictionaryClass co = (DataDictionaryClass)ddClassList.get(0);
			if(co != null)
			{
				// With caching disabled a found class is returned without being cached.
				if(isCacheEnabled())
				{
					Long key = new Long(co.getKey());
					addObjectToCache(co);
					return co;
				}
				return co;
			}
		}
		return null;
	}

	public synchronized DataDictionaryClass getObject(String name, String nameSpace) throws MESException
	{
		// setup namespace for later getObject(name)
	    setNamespace(nameSpace);
 		// A null namespace falls through to ObjectManager's name lookup. Because the field was set
 		// to null first, one-argument lookups made afterwards also ignore namespaces.
 		if(null == nameSpace)
 		     return (DataDictionaryClass)super.getObject(name);

        DataDictionaryClass ddClassObj = null;
        //first check the objects already in cache
		java.util.ListIterator cachedObjects = getCachedObjects().listIterator();
        // The cached objects are searched first. A hit requires both the name and the namespace to
        // match.
        while (cachedObjects.hasNext())
        {
        	ddClassObj = (DataDictionaryClass)cachedObjects.next();
            boolean found = equals(name,  ddClassObj.getName());
            found = found && equals(nameSpace, ddClassObj.getNameSpace());
            if (found)
               return ddClassObj;
        }
		//not found in cache, retrieve from database
        ddClassObj = retrieveObjectFromDB(name,nameSpace);
 		addObjectToCache(ddClassObj);
        return ddClassObj;
	}
}
