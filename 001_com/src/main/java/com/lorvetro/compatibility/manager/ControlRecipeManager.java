/*
 * Moves control recipes between the site's control-recipe cache and the server's storage proxies.
 * Lookups by key, name, key list or filter all go through the object-retrieval proxy. Each lookup
 * drops data objects whose object type is not 113 before they are wrapped by createObject or
 * createObjects. Saves and deletes go through the process-execution proxy, and a save copies the
 * stored result back into the in-memory recipe. Any failure is logged with the method name and its
 * argument, then rethrown as an MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.ControlRecipeFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ControlRecipeManager extends ObjectManager {

  public ControlRecipeManager(ServerImpl serverParam) {
    super(serverParam, serverParam.getSiteCache().getControlRecipeCache());
  }

  /**
   * A null input yields null, so the lookup methods can pass a missing or filtered-out data object
   * straight through. Any other type that is not a DControlRecipe is rejected with its class name.
   */
  protected Keyed createObject(Object obj) {
    if (obj instanceof DControlRecipe) {
      return ManagerSupport.createControlRecipe((DControlRecipe) obj,
                                                getServer());
    }
    else if (obj != null) {
      throw new IllegalArgumentException(obj.getClass().getName());
    }
    else {
      return null;
    }
  }

  /**
   * @param objInCache Keyed
   * @param objInput Keyed
   */
  protected void updateObject(Keyed objInCache, Keyed objInput) {
    // Data is copied only when both objects are control recipes; for any other pair the cached
    // object is left untouched without an error.
    if ( (objInCache instanceof ControlRecipe) &&
        (objInput instanceof ControlRecipe)) {
      DControlRecipe dar = ManagerSupport.getData( (ControlRecipe) objInput);
      ManagerSupport.setData( (ControlRecipe) objInCache, dar);
    }
  }

  protected Keyed retrieveObjectFromDB(long key) throws MESException {

    try {
      DControlRecipe dcr = getServer().getProxyFactory().
                           getObjectRetrieval2Proxy().
                           getControlRecipeByKey(key, null);
      // A record found by key but carrying a type other than 113 is treated as not found, so the
      // method returns null instead of a wrongly typed object.
      if (dcr != null) {
        if (dcr.getObjectType() != 113) {
          dcr = null;
        }
      }
      return createObject(dcr);
    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "retrieveObjectFromDB(" +
                            key + ")");
      throw toMESException(ex);
    }
  }

  /**
   * @param name String
   * @throws MESException
   * @return Keyed
   */
  protected Keyed retrieveObjectFromDB(String name) throws
      MESException {

    try {
      DControlRecipe dcr = getServer().getProxyFactory().
                           getObjectRetrieval2Proxy().
                           getControlRecipeByName(name, null);
      // The same type rule as the lookup by key applies, so a name that belongs to another type of
      // record yields null.
      if (dcr != null) {
        if (dcr.getObjectType() != 113) {
          dcr = null;
        }
      }

      return createObject(dcr);
    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "retrieveObjectFromDB(" +
                            name + ")");
      throw toMESException(ex);
    }
  }

  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // A null or empty key list returns an empty Vector without calling the proxy.
    if (keys == null || keys.isEmpty()) {
      return new Vector();
    }
    else {
      // build the filter
      Filter filter = new ControlRecipeFilter(getServer());
      filter.addSearchBy((short) 2,
                         (short) 2, keys);

      // Limit the results to objects of the control recipe type
      filter.addSearchBy((short) 11, (short) 1,
                         113);

      return retrieveObjectsFromDB(filter);
    }
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws
      MESException {
    try {
      // A null filter skips the type check and is handed on to FilterSupport.getData. A filter
      // built for any type but 113 is rejected, and the catch below logs that
      // IllegalArgumentException and converts it.
      if (filter != null) {
        if (filter.getObjectType() != 113) {
          throw new IllegalArgumentException("Invalid type: " +
                                             filter.getObjectType());
        }
      }
      DControlRecipe[] dcrs = getServer().getProxyFactory().
                              getObjectRetrieval2Proxy().
                              getControlRecipes(FilterSupport.getData(filter),
          null);
      // Results are checked against type 113 again, even though the filter passed its own check,
      // so records of other types that the proxy returns never reach createObjects. For example,
      // returned types 113, 114 and 113 give a two-element Vector.
      ArrayList<DControlRecipe> drs = new ArrayList<>(dcrs.length);
      for (int i = 0; i < dcrs.length; i++) {
        if (dcrs[i].getObjectType() == 113) {
          drs.add(dcrs[i]);
        }
      }
      return createObjects(drs.toArray(new DControlRecipe[drs.size()]));

    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  // update/save

  protected long saveToDB(Keyed obj,
                          Calendar trxTime, String comment,
                          AccessPrivilege accessPrivilege) throws
      MESException {
    try {
      // A Keyed object that is not a ControlRecipe fails this cast, and the catch turns the
      // ClassCastException into an MESException tied to obj.
      ControlRecipe controlRecipe = (ControlRecipe) obj;
      DControlRecipe dcontrolRecipe = ManagerSupport.getData(controlRecipe);
      DControlRecipe result = getServer().getProxyFactory().
                              getProcessExecutionProxy().
                              saveControlRecipe(dcontrolRecipe,
                                                 toTimestamp(trxTime),
                                                 comment,
                                                 (short) 2,
                                                getCurrentTrxInfo(accessPrivilege));

      // The returned data overwrites the recipe's state, and the key returned below is read after
      // this copy, so it reflects the saved result.
      ManagerSupport.setData(controlRecipe, result);
      return controlRecipe.getKey();
    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "saveToDB(" +
                            obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * @param obj Keyed
   * @param trxTime Calendar
   * @param comment String
   * @throws MESException
   */
  protected void deleteFromDB(Keyed obj,
                              Calendar trxTime, String comment,
                              AccessPrivilege accessPrivilege) throws
      MESException {
    try {
      // Only the key is sent to the proxy; the in-memory object and the cache are not changed by
      // this method.
      getServer().getProxyFactory().
          getProcessExecutionProxy().
          removeControlRecipe(obj.getKey(),
                              toTimestamp(trxTime),
                              comment,
                              (short) 2,
                              getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "deleteFromDB(" +
                            obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

}
