package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.InventoryContainerHistory;
import com.lorvetro.compatibility.client.InventoryContainerHistoryFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DInventoryContainerHistory;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * <b>For internal use only!!</b><br />
 * <br />
 * Use the InventoryContainerHistoryManager object to handle obtain, save and
 * inquire about objects of this type in the system.  The methods
 * of the InventoryContainerHistoryManager operate within the context of the
 * security privileges by which this object was obtain.
 * To obtain an instance of this object, see Server.getInventoryContainerHistoryManager.
 *
 * @see com.lorvetro.compatibility.client.Server#getInventoryContainerHistoryManager
 * @see com.lorvetro.compatibility.client.InventoryContainerHistory
 */
public class InventoryContainerHistoryManager extends ObjectManager {
//-------------------------------------------------------------------------------------------------//
//----- Constructors
//-------------------------------------------------------------------------------------------------//

	/**
	 * Instantiate a new InventoryContainerHistoryManager assigned to the specified Server object.
	 *
	 * @param server Indicates the Server in which this manager will operate.
	 * @see com.lorvetro.compatibility.client.Server#getInventoryContainerHistoryManager
	 */
	public InventoryContainerHistoryManager(ServerImpl server) {
		// No cache is passed, so history objects are not kept in a shared cache.
		super(server, null);
	}

//-------------------------------------------------------------------------------------------------//
//----- Methods
//-------------------------------------------------------------------------------------------------//

	/**
	 * @see ObjectManager#createObject(Object)
	 * @see com.lorvetro.compatibility.client.InventoryContainerHistory
	 */
	protected Keyed createObject(Object data) {
		if (data instanceof DInventoryContainerHistory) {
			return ManagerSupport.createInventoryContainerHistory((DInventoryContainerHistory) data, getServer());
		}
		else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		else {
			return null;
		}
	}

	/**
	 * Updates this InventoryContainerHistory to reflect a newly retrieved
	 * InventoryContainerHistory.  This is called from the cache.
	 *
	 * @param oldObj the old InventoryContainerHistory to update
	 * @param newObj the InventoryContainerHistory with the updated values
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// Uses ||, so a non-history argument on either side reaches a cast that throws
		// ClassCastException.
		if (oldObj instanceof InventoryContainerHistory || newObj instanceof InventoryContainerHistory) {
			DInventoryContainerHistory data = ManagerSupport.getData(
					(InventoryContainerHistory) newObj);
			ManagerSupport.setData((InventoryContainerHistory) oldObj, data);
		}
	}

	/**
	 * Retrieves and returns the latest object of the specified key from the
	 * database.
	 *
	 * @param key the key of the Object to be retrieved.
	 * @return the updated object from the database.
	 * @throws com.lorvetro.compatibility.client.MESException
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		// Lookup by key goes through a filter query; only the first match is used and no match
		// yields null.
		InventoryContainerHistoryFilter filter = new InventoryContainerHistoryFilter(getServer());
		filter.forInventoryContainerHistoryKeyEqualTo(key);
		Vector inventoryContainerHistories = retrieveObjectsFromDB(filter);
		return (InventoryContainerHistory)
				(inventoryContainerHistories.isEmpty() ? null : inventoryContainerHistories.get(0));
	}

	/**
	 * Not implemented, call {@link #retrieveObjectFromDB(long)} instead.
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectFromDB(String)
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		// History rows have no name, so lookup by name always throws.
		throw new RuntimeException(
				"This method was not implemented.  Call getObjectStateHistoryByKey or getSTAInstanceByKey instead.");
	}

	/**
	 * Not implemented.
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectsFromDB(List)
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		throw new RuntimeException("This method was not implemented.");
	}

	/**
	 * No modifications to InventoryContainerHistories are supported
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#saveToDB(Keyed, Calendar, String, AccessPrivilege)
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Histories are read-only; save and delete always throw.
		throw new RuntimeException("This method was not implemented.");
	}

	/**
	 * No modifications to InventoryContainerHistories are supported
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#deleteFromDB(Keyed, Calendar, String, AccessPrivilege)
	 */
	protected void deleteFromDB(
			Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		throw new RuntimeException("This method was not implemented.");
	}

	/**
	 * Analyses the specified filter and downloads all objects meeting its
	 * criteria from the current database server.
	 *
	 * @param filter the object that identifies the objects to be returned.
	 * @return  A Vector of com.lorvetro.compatibility.client.InventoryContainerHistory objects.
	 * @throws com.lorvetro.compatibility.client.MESException
	 * @see com.lorvetro.compatibility.client.InventoryContainerHistoryFilter
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// A null filter is allowed; any filter for a type other than 227 is rejected.
			if (filter != null && filter.getObjectType() != 227) {
				throw new IllegalArgumentException(
						"Invalid type: " + filter.getObjectType());
			}
			// Histories are read through the second retrieval proxy, and no checkout substitution
			// is done.
			DInventoryContainerHistory[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
					getInventoryContainerHistories(FilterSupport.getData(filter), null);

			return createObjects(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}
}
