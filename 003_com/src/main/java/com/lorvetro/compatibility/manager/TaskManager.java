/*
 * Turns task records into typed Task objects held in a cache supplied by the caller, and reads,
 * saves and deletes them through the server's second-generation proxies. A plain DTask whose type
 * code is 158, 159 or 160 is copied with BeanUtils into the matching subclass before wrapping; the
 * wrapping itself is chosen by the data's runtime class. Saving returns a key set, and the object
 * key and the task-item and display-item keys in it are written back onto the saved data.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Task;
import com.lorvetro.compatibility.client.TaskFilter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTask;
import com.lorvetro.shopflow.common.dataobjects.DEditorTask;
import com.lorvetro.shopflow.common.dataobjects.DFormTask;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLongArray;
import com.lorvetro.shopflow.common.dataobjects.DTask;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;

public class TaskManager extends ObjectManager
{
	public TaskManager(ServerImpl server, ClientCache cache)
	{
		super(server, cache);
	}

	protected Keyed createObject(Object data)
	{
		// The three subclass checks must come before the DTask check: those classes are DTask
		// subtypes and would otherwise fall into the conversion branch.
		if (data instanceof DActivitySetTask)
		{
			return ManagerSupport.createActivitySetTask(
					(DActivitySetTask) data, getServer());
		}
		else if (data instanceof DEditorTask)
		{
			return ManagerSupport.createEditorTask((DEditorTask) data,
					getServer());
		}
		else if (data instanceof DFormTask)
		{
			return ManagerSupport.createFormTask((DFormTask) data, getServer());
		}
		else if (data instanceof DTask)
		{
			// A plain DTask whose type code maps to a subclass is copied into that subclass and
			// dispatched again. Unmapped types come back as the same DTask and are refused with an
			// IllegalArgumentException instead of being dispatched again.
			DTask explicit = convertToExplicitTask((DTask) data);
			if (explicit == data)
			{
				throw new IllegalArgumentException(data.getClass().getName());
			}
			return createObject(explicit);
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
		if ((oldObj instanceof Task) && (newObj instanceof Task))
		{
			DTask data = ManagerSupport.getData((Task) newObj);
			ManagerSupport.setData((Task) oldObj, data);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DTask data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getTaskByKey(key, null);
			// A null record from the proxy passes through createObject and is returned as null.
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
			DTask data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getTaskByName(name, null);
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
	 * Retrieves all tasks whose keys are in the given keys list.
	 * 
	 * @param keys
	 *            A List containing keys of tasks object (DTask/objectkeys)
	 * @return Vector of tasks
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		// A null or empty list returns an empty Vector without calling the proxy.
		if (null != keys && !keys.isEmpty())
		{
			Filter filter = new TaskFilter(getServer());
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
			// The filter goes straight to FilterSupport.getData, with no null default and no type
			// check.
			DTask[] data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getTasks(
							FilterSupport.getData(filter), null);
			return createObjects(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * Converts a general Task (DTask) into the correct server data object.
	 * 
	 * @param task
	 *            the DTask to convert
	 * @return the explicit type of the DTask. If the type is not explicitly
	 *         defined a DTask.
	 */
	protected DTask convertToExplicitTask(DTask task)
	{
		// Example: a DTask with type code 158 gets a new DActivitySetTask filled from its
		// properties. Because the result is a new instance, createObject recurses and takes the
		// DActivitySetTask branch. Null input returns null.
		DTask dist = null;
		if (task == null)
		{
			return task;
		}
		if (task.getTaskType() == 159)
		{
			dist = new DEditorTask();
		}
		else if (task.getTaskType() == 158)
		{
			dist = new DActivitySetTask();
		}
		else if (task.getTaskType() == 160)
		{
			dist = new DFormTask();
		}
		else
		{
			return task;
		}

		try
		{
			// BeanUtils copies each readable property of the source into the same-named writable
			// property of the new subclass instance.
			BeanUtils.copyProperties(dist, task);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "createDTask_("
					+ task.getKey() + ")");
		}

		return dist;
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			getServer().getProxyFactory().getObjectStorage2Proxy().removeTask(
					obj.getKey(), toTimestamp(trxTime), comment,
					getCurrentTrxInfo(accessPrivilege));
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
			// Retrieve the server data object and save it.
			DTask dTask = ManagerSupport.getData((Task) obj);
			// The returned key set holds the new object key plus per-collection item key arrays;
			// index 0 is read for task items and index 1 for display items.
			DKeySet dKeySet = getServer().getProxyFactory()
					.getObjectStorage2Proxy().saveTask(dTask,
							toTimestamp(trxTime), comment,
							getCurrentTrxInfo(accessPrivilege));

			// The object key is set first, so the loops below stamp items with the stored task
			// key.
			dTask.setKey(dKeySet.getObjectKey());
			DLongArray itemKeys[] = dKeySet.getItemKeys();

			if (null != itemKeys && itemKeys.length > 0)
			{
				DLongArray taskItemKeys = itemKeys[0];
				// Keys are assigned by position only when the counts match. Example: three task
				// items and three returned keys give item i key i; two keys for three items leave
				// every item unchanged.
				if (null != dTask.getTaskItems()
						&& null != taskItemKeys
						&& null != taskItemKeys.getLongArray()
						&& taskItemKeys.getLongArray().length > 0
						&& dTask.getTaskItems().length == taskItemKeys
								.getLongArray().length)
				{
					for (int i = 0; i < taskItemKeys.getLongArray().length; i++)
					{
						dTask.getTaskItems()[i]
								.setKey(taskItemKeys.getLongArray()[i]);
						dTask.getTaskItems()[i].setTaskKey(dTask.getKey());
					}
				}

				// Display items follow the same rule: positional assignment only when the item
				// count equals the returned key count.
				DLongArray displayItemKeys = itemKeys[1];
				if (null != dTask.getDisplayItems()
						&& null != displayItemKeys
						&& null != displayItemKeys.getLongArray()
						&& displayItemKeys.getLongArray().length > 0
						&& dTask.getDisplayItems().length == displayItemKeys
								.getLongArray().length)
				{
					for (int i = 0; i < displayItemKeys.getLongArray().length; i++)
					{
						dTask.getDisplayItems()[i]
								.setKey(displayItemKeys.getLongArray()[i]);
						dTask.getDisplayItems()[i].setTaskKey(dTask.getKey());
					}
				}
			}

			return dTask.getKey();
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Assigns keys by position, and only when the item count equals the key count; otherwise it
	 * leaves the items untouched.
	 */
	private void setKeys(DKeyed items[], DLongArray keyArray)
	{
		if (null != items && null != keyArray && items.length == keyArray.getLongArray().length)
		{
			for (int i = 0; i < keyArray.getLongArray().length; i++)
			{
				items[i].setKey(keyArray.getLongArray()[i]);
			}
		}
	}
}
