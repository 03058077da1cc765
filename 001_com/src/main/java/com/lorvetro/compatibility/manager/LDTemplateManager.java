/*
 * Manages LD templates held in the site's template cache, wrapping DLDTemplate data objects as
 * LDTemplate instances. New templates are named and given a key from getNextNewKey, then cached
 * before any save. Lookups by key or by name call the retrieval proxy directly. Key lists become
 * an LDTemplateFilter handled by the filter overload, which accepts only object type 172. Saves
 * and deletes go through the storage proxy, and failures are rethrown as MESException, most of
 * them after being logged.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LDTemplateFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LDTemplateManager extends ObjectManager implements IAuditManager
{
	public LDTemplateManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getLdTemplateCache());
	}

	public LDTemplate createLDTemplate(String name)
	{
		// Starts from null data, so the name and a new key are set before the template enters the
		// cache.
		LDTemplate template = ManagerSupport.createLDTemplate(null, getServer());
		template.setName(name);
		long key = getNextNewKey();
		ManagerSupport.getData(template).setKey(key);
		addObjectToCache(template);
		return template;
	}

	protected Keyed createObject(Object data)
	{
		if (data instanceof DLDTemplate)
			return ManagerSupport.createLDTemplate((DLDTemplate)data, getServer());
		else if (data == null)
			return null;
		else
			throw new IllegalArgumentException(data.getClass().getName());
	}

	protected void updateObject(Keyed modifiedObject, Keyed onThisObject)
	{
		if (modifiedObject instanceof LDTemplate && onThisObject instanceof LDTemplate)
		{
			DLDTemplate data = ManagerSupport.getData((LDTemplate)onThisObject);
			ManagerSupport.setData((LDTemplate)modifiedObject, data);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DLDTemplate data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTemplateByKey(key, null);
			// A null result from the proxy becomes null through createObject, so a missing key
			// gives null rather than an error.
			return createObject(data);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" +  key + ")");
			throw toMESException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String templateName) throws MESException
	{
		try
		{
			DLDTemplate data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTemplateByName(templateName, null);
			// Name lookups have the same null handling as key lookups.
			return createObject(data);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" +  templateName + ")");
			throw toMESException(e);
		}
	}

	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		// Null or empty key lists return an empty Vector without a server call.
		if (keys == null || keys.isEmpty())
		{
			return new Vector();
		}
		else
		{
			Filter filter = new LDTemplateFilter(getServer());
			//construct filter                                           
			filter.addSearchBy((short) 2, (short) 2, keys );
			return retrieveObjectsFromDB(filter);
		}
	}

	
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
            // A null filter skips the type check. Any object type other than 172 is rejected, then
            // logged and converted by the catch.
            if(filter != null && filter.getObjectType() != 172 )
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
			DLDTemplate[] data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTemplates(FilterSupport.getData(filter), null);
			return createObjects(data);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toMESException(e, filter);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar trxDate, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// Deletes by key only; the local object is left unchanged.
			getServer().getProxyFactory().getObjectStorage2Proxy().removeLDTemplate(obj.getKey(), toTimestamp(trxDate), comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(e, obj);
		}
	}

	protected long saveToDB(Keyed obj, Calendar tsDate, String comment, AccessPrivilege accessPrivilege)
		throws MESException
	{
		// Any failure throws before this is returned, so callers only ever get the key from the
		// storage proxy, never -1.
		long result = -1;

		try
		{
			DLDTemplate dObj = (DLDTemplate)ManagerSupport.getData(obj);
			
			// Unlike the tag set definition save, the returned key is not written back onto the
			// data object, so the local key stays as it was.
			result = getServer().getProxyFactory().getObjectStorage2Proxy().saveLDTemplate(dObj, toTimestamp(tsDate), comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");

			throw toMESException(e, obj);
		}
		return result;
	}

	public XRefResults xref(Keyed target) throws MESException
	{
		// Cross references and revision counts use the same type code 172 as the filter check.
		return getCrossReferences(target.getKey(), (short) 172);
	}

	public long getAuditRevisionCount(long objectKey)
	throws MESException
	{
		return this.getObjectRevisionCount(
			objectKey,
			(short) 172);
	}

	public List getAuditRevisions(long objectKey, int numRows)
		throws MESException
	{
		try
		{
			DLDTemplate[] data = 
				getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getLDTemplateRevisions(
					objectKey,
					(short) 1,
					numRows,
					null);
			
			List result = createObjects(data);
			
			// Only the first active revision is swapped for getObject(objectKey). For example, if
			// index 0 is active, it becomes the current template and the remaining entries stay as
			// revision wrappers.
			for (int i = 0; i < result.size(); i++)
			{
				if (((Keyed)result.get(i)).isActive())
				{
					// the active revision is replaced with the current object
					result.set(i, getObject(objectKey));
					break;
				}
			}
			
			return result;
		}
		catch (Exception e)
		{
			throw toMESException(e);
		}
	}
	
	
}
