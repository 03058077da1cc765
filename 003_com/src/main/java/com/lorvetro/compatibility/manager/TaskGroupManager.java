package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TaskGroupFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class TaskGroupManager extends ObjectManager
{
	public TaskGroupManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getTaskGroupCache());
	}

	/**
	 * The name is set before the key here, unlike createSubroutine. Both values are assigned
	 * before the object is cached.
	 */
	public TaskGroup creatTaskGroup(String name)
	{
		TaskGroup taskGroup = ManagerSupport.createTaskGroup(null, getServer());
		taskGroup.setName(name);
		ManagerSupport.getData(taskGroup).setKey(getNextNewKey());
		addObjectToCache(taskGroup);
		return taskGroup;
	}

	protected Keyed createObject(Object data)
	{
		if (data instanceof DTaskGroup)
		{
			return ManagerSupport.createTaskGroup((DTaskGroup) data,
					getServer());
		}
		else if (data != null)
		{
			throw new IllegalArgumentException(data.getClass().getName());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Method of updating cache object with data retrieved from database. The
	 * old object is being updated with data from new object.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		if ((oldObj instanceof TaskGroup) && (newObj instanceof TaskGroup))
		{
			DTaskGroup data = ManagerSupport.getData((TaskGroup) newObj);
			ManagerSupport.setData((TaskGroup) oldObj, data);
		}
	}

	/**
	 * Gets a TaskGroup from the database with the given key.
	 * 
	 * @param key
	 *            The key.
	 * @throws MESException
	 * @return the new object.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DTaskGroup data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getTaskGroupByKey(key, null);
			return createObject(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		try
		{
			DTaskGroup data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getTaskGroupByName(name, null);
			return createObject(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name
					+ ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Retrieves the task group data based on the list of key passed in.
	 * 
	 * @throws MESException
	 * @param keys -
	 *            The keys to identify the task groups
	 * @return Vector
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		// A null or empty key list returns an empty Vector without querying the server.
		if (null != keys && !keys.isEmpty())
		{
			Filter filter = new TaskGroupFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
		else
		{
			return new Vector();
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
			// The filter is passed through unchecked. There is no type validation or null default
			// here, unlike SubroutineManager.
			DTaskGroup[] data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getTaskGroups(
							FilterSupport.getData(filter), null);
			return createObjects(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			getServer().getProxyFactory().getObjectStorage2Proxy()
					.removeTaskGroup(obj.getKey(), toTimestamp(trxTime),
							comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this,
					"deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// save the task group.
			DTaskGroup dTaskGroup = ManagerSupport.getData((TaskGroup) obj);
			long key = getServer().getProxyFactory().getObjectStorage2Proxy()
					.saveTaskGroup(dTaskGroup, toTimestamp(trxTime), comment,
							getCurrentTrxInfo(accessPrivilege));

			// Relationship rows carry the group key. When a save assigns a different key, each
			// child must be re-pointed, or later saves would reference the old key.
			if (dTaskGroup.getKey() != key)
			{
				dTaskGroup.setKey(key);
				DTaskGroupTaskRelationship[] relationship = dTaskGroup
						.getTaskGroupTaskRelationships();
				// Update the task group key on each task relationship.
				for (int i = 0; relationship != null && i < relationship.length; i++)
				{
					relationship[i].setTaskGroupKey(key);
				}
			}
			return key;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Returns the cross reference information for the specified target
	 * object.
	 * 
	 * @param target
	 *            The target object.
	 * @throws MESException
	 * @return the cross reference data.
	 */
	public XRefResults xref(Keyed target) throws MESException
	{
		return getCrossReferences(target.getKey(),
				(short) 161);
	}
}
