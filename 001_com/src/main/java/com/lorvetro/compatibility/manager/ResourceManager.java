/*
 * Abstract base for resource managers. It adds filtered resource history queries on top of
 * ObjectManager's cache-backed lookups.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;

import java.util.Vector;

public abstract class ResourceManager extends ObjectManager implements IAuditManager
{

  public ResourceManager(ServerImpl itsServer, ClientCache cache)
  {
    super(itsServer, cache);
  }
  
  public long retrieveFilteredResourceHistoryCount(Filter filter) throws MESException
  {
    // Delegates to the inherited getCount, so the count follows the same filter as
    // retrieveFilteredResourceHistory.
    return getCount(filter);
  }
  
	public Vector retrieveFilteredResourceHistory(Filter filter) throws MESException
	{ 
		try
		{
			 // The filter must report object type 27; a null filter skips the check. The history
			 // records are wrapped without any checkout substitution, and failures are logged and
			 // converted.
			 if (filter != null && filter.getObjectType() != 27)
								throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

			 DResourceObjectHistory data[] =
							 getServer().getProxyFactory().getObjectRetrievalProxy().
			 getResourceObjectHistories(FilterSupport.getData(filter), null);

			return createObjects(data);
		} catch(Exception ex){
				EventLog.logException(ex, this,"retrieveFilteredResourceHistory(...)");
				throw toMESException(ex, filter);
		}     
	 }
}
