/*
 * Manages VP version configurations for the compatibility layer by pairing a site-cache store with
 * the object retrieval and storage proxies. Inherited ObjectManager logic calls the protected
 * hooks here to build client objects from DVPVersionConfiguration data, refresh cached instances
 * in place, and read or write the server copies. Writes turn client objects back into data objects
 * and stamp them with transaction info built for the given access privilege. Remote failures are
 * logged to EventLog and rethrown as MESException, except in getVPVersionConfigs, which only logs
 * them.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.VPVersionConfigFilter;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLongArray;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeRequest;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeResponse;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfigItem;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class VPVersionManager extends ObjectManager
{
  public VPVersionManager(ServerImpl server)
  {
    // The VP version configuration cache from the site cache becomes the store the superclass
    // works against.
    super(server, server.getSiteCache().getVPVersionConfigurationCache());
  }

  protected Keyed createObject(Object data)
  {
    return ManagerSupport.createVPVersionConfiguration((DVPVersionConfiguration)data, getServer());
  }

  protected void updateObject(Keyed oldObj, Keyed newObj)
  {
    // Data is copied only when both objects are VPVersionConfiguration, and it goes into the old
    // instance. Any other pair leaves the old object as it was.
    if (oldObj instanceof VPVersionConfiguration && newObj instanceof VPVersionConfiguration) {
      DVPVersionConfiguration data = ManagerSupport.getData((VPVersionConfiguration)newObj);
      ManagerSupport.setData((VPVersionConfiguration)oldObj, data);
    }
  }

  protected Keyed retrieveObjectFromDB(long key)
  throws MESException
  {
    try {
      // The proxy result goes straight to createObject, so each call builds a new client wrapper
      // around the returned data.
      DVPVersionConfiguration data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getVPVersionConfigurationByKey(key, null);
      return createObject(data);
    } catch (Exception any) {
      EventLog.logException(any, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(any);
    }
  }

  protected Keyed retrieveObjectFromDB(String name)
  throws MESException
  {
    try {
      DVPVersionConfiguration data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getVPVersionConfigurationByName(name, null);
      return createObject(data);
    } catch (Exception any) {
      EventLog.logException(any, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(any);
    }
  }

  protected Vector retrieveObjectsFromDB(List keys)
  throws MESException
  {
    // Key-list lookups make no server call and always return an empty Vector.
    return new Vector();
  }

  protected Vector retrieveObjectsFromDB(Filter filter)
  throws MESException
  {
    try {
      DVPVersionConfiguration[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getVPVersionConfigurations(FilterSupport.getData(filter), null);
      Vector retVector = createObjects(data);
      return retVector;
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(" + filter.getClass().getName() + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Deletion sends nothing to the server and has no effect.
   */
  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
  throws MESException
  {
  }

  protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
  throws MESException
  {
    long savedKey = -1;

    try {
      DVPVersionConfiguration dConfig = ManagerSupport.getData((VPVersionConfiguration)obj);

      DKeySet dKeySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveVPVersionConfiguration(dConfig, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

      savedKey = dKeySet.getObjectKey();

      DVPVersionConfigItem[] items = dConfig.getVPVersionConfigurationItems();

      // Only the first DLongArray is used, and its keys are matched to the items by position, so
      // it must hold at least as many keys as there are items. For example, two items and keys
      // {11, 12} give items[0] key 11 and items[1] key 12.
      DLongArray itemKeys = dKeySet.getItemKeys()[0];

      for(int i=0; items != null && i < items.length; i++) {
        items[i].setKey(itemKeys.getLongArray()[i]);
      }

      return savedKey;
    } catch (Exception any) {
      EventLog.logException(any, this, "saveToDB(" + obj.getClass().getName() + ")");
      throw toMESException(any);
    }
  }
  
  /**
   * All configurations are sent in one call. Unlike the single-object save, this returns no key
   * and writes no keys back into the items.
   */
  public void saveToDB(Keyed [] obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
  throws MESException
  {
	long savedKey = -1;

    try {
    	DVPVersionConfiguration [] array = new DVPVersionConfiguration[obj.length];
    	
    	for(int i=0;i<obj.length;i++) {
    		array[i] = ManagerSupport.getData((VPVersionConfiguration)obj[i]);
    	}

      getServer().getProxyFactory().getObjectStorage2Proxy().saveVPVersionConfigurationArray(array, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

    } catch (Exception any) {
      EventLog.logException(any, this, "saveToDB(" + obj.getClass().getName() + ")");
      throw toMESException(any);
    }
  }

  /**
   * Apply the results of a Version Transition to the server.
   */
  public DStateChangeResponse applyVersionTransition(
    DStateChangeRequest[] changes,
    Time trxTime,
    String comment,
   AccessPrivilege accessPrivilege)
    throws MESException
  {
    try {
      // The requests go to the flexible state model proxy along with a timestamp converted from
      // trxTime and the current transaction info.
      DStateChangeResponse resp = getServer().getProxyFactory().getFlexibleStateModelProxy().applyVersioningTransition(changes, toTimestamp(trxTime), "", (short)2, getCurrentTrxInfo(accessPrivilege));

      return resp;
    } catch (Exception ex) {
      EventLog.logException(ex, this, "applyVersionTransition)");
      throw toMESException(ex);
    }
  }

  public Vector getVPVersionConfigs()
  {
    List result = getCachedObjects();

    // The server is queried only when the cache is empty, and the query is capped at 100 rows. A
    // failed load is logged and swallowed.
    if (result.isEmpty()) {
    	VPVersionConfigFilter filter = new VPVersionConfigFilter(getServer());
    	filter.setMaxRows(100);

      try {
        result = getObjects(filter);
      } catch (Exception any) {
        EventLog.logException(any, this, "getVPVersionConfigs");
      }
    }

    // Returns whatever the cache holds after any load, not the list that getObjects returned, cast
    // to Vector.
    return (Vector)getCachedObjects();
  }
}
