/*
 * Manages PartClass objects held in the server's site part-class cache. It turns DPartClass data
 * records into PartClass objects, fetches them by filter, key or name through the retrieval proxy,
 * and saves or removes them through the storage proxy. The protected methods carry out the data
 * access. The public methods create new cached objects, look objects up by name, and answer
 * audit-revision and cross-reference queries. Failures are converted to MESException, and most
 * methods log them to EventLog first.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartClassPart;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * This manager is the local object for handling PartClass data.
 *
 */
public class PartClassManager
    extends ObjectManager 
    implements IAuditManager
{
    public PartClassManager(ServerImpl server)
    {
        // Every object this manager loads or creates goes into the part-class cache taken from the
        // site cache, which is handed to the superclass here.
        super(server, server.getSiteCache().getPartClassCache());
    }


    protected Keyed createObject(Object data)
    {
        // A null record, such as an empty key lookup, gives null rather than an error. A record of
        // any other type is rejected, with its class name as the message.
        if (data instanceof DPartClass) {
            return ManagerSupport.createPartClass((DPartClass)data, getServer());
        }
        else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        else {
            return null;
        }
    }

    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
    	// Copies the newer object's data record into the existing instance, so holders of oldObj
    	// see the update. If either object is not a PartClass, nothing happens.
    	if (oldObj instanceof PartClass && newObj instanceof PartClass) {
    		DPartClass data = (DPartClass)ManagerSupport.getData((PartClass)newObj);
    		ManagerSupport.setData((PartClass)oldObj, data);
    	}
    }

    protected Vector retrieveObjectsFromDB(Filter filter)
        throws MESException
    {
        try {
            // A null filter passes straight through. A non-null filter must carry object type 69,
            // the same code used below for revision counts and cross-references.
            if (filter!=null && (filter.getObjectType()!=69))
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
            DPartClass[] data = (DPartClass[])getServer().getProxyFactory()
                .getObjectRetrieval2Proxy()
                .getPartClasses(FilterSupport.getData(filter), null);

            return createObjects(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    protected Keyed retrieveObjectFromDB(long key)
        throws MESException
    {
        try {
            DPartClass data=(DPartClass)getServer().getProxyFactory()
                .getObjectRetrieval2Proxy()
                .getPartClassByKey(key, null);
            return createObject(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB("+key+")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name)
        throws MESException
    {
        // The name check runs before any lookup. The lookup itself goes through getPartClass,
        // which searches by name rather than reading the record directly.
        if (name==null || name.length()==0)
            throw new IllegalArgumentException("PartClass Name cannot be null or empty.");

        return getPartClass(name);
    }

    protected Vector retrieveObjectsFromDB(List keys)
        throws MESException
    {
        // An empty or null key list returns an empty Vector without querying storage.
        if (keys==null || keys.isEmpty()) {
            return new Vector();
        }
        else {
            Filter filter=new PartClassFilter(getServer());
            // The key list becomes a search criterion on a part-class filter. Reusing the filter
            // path means the type check and error handling apply here too.
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    protected long saveToDB(Keyed obj,
                            Calendar trxTime,
                            String comment,
                            AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            // The cast assumes obj is a PartClass. A ClassCastException is caught below and
            // converted like any storage failure.
            DPartClass data=(DPartClass)ManagerSupport.getData((PartClass)obj);

            DKeySet keys = getServer().getProxyFactory()
                   .getObjectStorage2Proxy()
                   .savePartClass(data,
                                  toTimestamp(trxTime),
                                  comment,
                                  getCurrentTrxInfo(accessPrivilege));
            // Only a positive object key from storage is written back. Otherwise the data record
            // keeps its existing key, and that key is what gets returned.
            if (keys != null && keys.getObjectKey() > 0)
            {
            	data.setKey(keys.getObjectKey());

            	// Setting new generated key for PartClassPart
            	if (keys != null && keys.getItemKeys() != null && keys.getItemKeys().length > 0 && keys.getItemKeys()[0] != null)
            	{
            		// Item keys are matched to part-class parts by position. For example, returned
            		// keys {501, 502} set the first part to 501 and the second to 502. The parts
            		// array must therefore hold at least as many entries as there are keys.
            		long[] keyInt  = keys.getItemKeys()[0].getLongArray();
            		DPartClassPart[] pcp = (DPartClassPart[]) data.getPartClassParts();
            		for (int i=0; keyInt != null && i < keyInt.length; i++ )
            		{
            			pcp[i].setKey(keyInt[i]);
            		}
            	}
            }

            return data.getKey();
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB("+obj.toString()+")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj,
                                Calendar trxTime,
                                String comment,
                                AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            getServer().getProxyFactory()
                .getObjectStorage2Proxy()
                .removePartClass(obj.getKey(),
                        toTimestamp(trxTime),
                        comment,
                        getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB("+obj.getKey()+")");
            throw toMESException(ex, obj);
        }
    }

    public PartClass createPartClass(String name)
    {
        return create(name);
    }


    public PartClass create(String name)
    {
        // The new object gets a key from getNextNewKey and is cached at once, so it can be found
        // before it is ever saved.
        PartClass partClass = ManagerSupport.createPartClass(null, getServer());
        ManagerSupport.getData(partClass).setKey(getNextNewKey());
        partClass.setName(name);
        addObjectToCache(partClass);
        return partClass;

    }


    /**
     * Gets a PartClass with the given name.
     *
     * @param name The name of the PartClass.
     * @return The part class.
     * @exception MESException for any MES related exception.
     */
    public PartClass getPartClass(String name)
            throws MESException
    {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("PartClass name cannot be null or empty.");
        }
        
        PartClassFilter filter = new PartClassFilter(getServer());
        // Only the first match is kept. When no part class has this name, the method returns null.
        filter.setMaxRows(1);
        filter.forNameEqualTo(name);
        
        PartClass partClass = null;
        
        try {
            List results = getObjects(filter);
            if (results != null && results.size() > 0) {
                partClass = (PartClass)results.get(0);
            }
            return partClass;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getPartClass("+name+")");
            throw toMESException(ex, filter);
        }
    }


    public Class getType()
    {
        return PartClass.class;
    }

    public boolean unloadObject(PartClass obj)
    {
		// Returns true only when the object was actually present in the cache and has now been
		// removed.
		if (getAndRemoveObjectFromCache(obj) != null)
        {
			return true;
        }
		else
        {
			return false;
        }
    }

    /*=================================================================*\
     |           IAuditManager implementation methods                   |
     \*=================================================================*/

    public long getAuditRevisionCount(long objectKey)
        throws MESException
    {
        // Counts revisions for object type 69, the part-class code used throughout this manager.
        return (getObjectRevisionCount(objectKey, (short) 69));
    }

    public List getAuditRevisions(long objectKey, int numRows)
        throws MESException
    {
        try {
            DPartClass[] data;

            data = (DPartClass[])getServer().getProxyFactory()
                        .getObjectRevisionRetrievalProxy()
                        .getPartClassRevisions(objectKey,
                                (short) 1,
                                numRows,
                                null);

            // the first active revision is replaced by the current object
            List result = createObjects(data);
            // The first active revision is swapped for the object returned by
            // getObject(objectKey), so callers get that instance instead of a separate copy. Any
            // later active entries stay as loaded.
            for (int i = 0; i < result.size(); i++)
            {
            	if (((Keyed)result.get(i)).isActive())
            	{
            		result.set(i, getObject(objectKey));
            		break;
            	}
            }
            return result;
        } catch (Exception ex) {
            // Unlike the other data-access methods here, failures are converted without writing an
            // EventLog entry.
            throw toMESException(ex);
        }
    }

	public XRefResults xref(Keyed target) throws MESException
	{	
		// Cross-references are looked up by the target's key under part-class type 69.
		return getCrossReferences(target.getKey(), (short) 69);
	}      
}
