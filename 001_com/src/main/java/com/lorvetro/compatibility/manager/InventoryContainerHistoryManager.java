/*
 * Looks up inventory container history records and wraps each DInventoryContainerHistory data
 * object as an InventoryContainerHistory. Every lookup goes through a filter passed to the
 * object-retrieval proxy. A single-key lookup is a filter query that keeps only the first match.
 * The base class gets null where the other managers pass a site cache.
 */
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

public class InventoryContainerHistoryManager extends ObjectManager
{
	public InventoryContainerHistoryManager(ServerImpl server)
	{
		super(server, null);
	}
	
    protected Keyed createObject(Object data)
    {
        // Null data gives null; any type other than DInventoryContainerHistory is rejected with
        // its class name as the message.
        if (data instanceof DInventoryContainerHistory)
        {
            return ManagerSupport.createInventoryContainerHistory((DInventoryContainerHistory)data, getServer());
        }
        else if (data == null)
        {
            return null;
        }
        else
        {
            throw new IllegalArgumentException(data.getClass().getName());
        }
    }

    protected void updateObject(Keyed modifiedObject, Keyed onThisObject)
    {
        // Copies the data only when both objects are history wrappers; otherwise nothing changes.
        if (modifiedObject instanceof InventoryContainerHistory && onThisObject instanceof InventoryContainerHistory)
        {
            DInventoryContainerHistory data =
            	ManagerSupport.getData((InventoryContainerHistory)onThisObject);
            ManagerSupport.setData((InventoryContainerHistory)modifiedObject, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long stateHistoryKey)
        throws MESException
    {
        InventoryContainerHistoryFilter filter = new InventoryContainerHistoryFilter(getServer());
        // Results beyond the first are ignored. An empty result gives null rather than an
        // exception.
        filter.forInventoryContainerHistoryKeyEqualTo(stateHistoryKey);
        Vector inventoryContainerHistories = retrieveObjectsFromDB(filter);
        return (InventoryContainerHistory)(inventoryContainerHistories.isEmpty() ? null : inventoryContainerHistories.get(0));
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException
	{ throw new RuntimeException("This method was not implemented.  Call getObjectStateHistoryByKey or getSTAInstanceByKey instead."); }
    
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
		{ throw new RuntimeException("This method was not implemented."); }
	
	protected long saveToDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPrivilege)
		throws MESException { throw new RuntimeException("This method was not implemented."); }
	
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPrivilege)
		throws MESException { throw new RuntimeException("This method was not implemented."); }
	
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
            // A null filter skips the type check. A filter of any object type other than 227 is
            // refused before the proxy is called. That IllegalArgumentException is then logged and
            // converted by the catch below.
            if(filter != null && filter.getObjectType() != 227 )
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
			DInventoryContainerHistory[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getInventoryContainerHistories(FilterSupport.getData(filter), null);
			// Each returned data object goes through createObject, so the Vector holds
			// InventoryContainerHistory wrappers.
			return createObjects(data);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			// Passing the filter lets the converted exception describe the query that failed.
			throw toMESException(e, filter);
		}
	}
}
