/*
 * Converts runtime activity sets and their steps between client objects and server data objects,
 * reaching the server only through the proxy factory. Loading a set by key, name or filter ends in
 * createObject, which fetches the set's activated step keys and loads each step, together with any
 * child set the step refers to, before restoring the steps on the set. The save and persist
 * methods send the data of a set and its steps to the activity-set handling proxy, then write the
 * keys the server returns back into those data objects by position. Every proxy failure is logged
 * with the method name and rethrown as an MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetFilter;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLongArray;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySetStep;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RuntimeActivitySetManager extends ObjectManager
{
  public RuntimeActivitySetManager(ServerImpl server)
  {
    super(server, null);
  }

  /**
   * Creates a RuntimeActivitySet from a DRuntimeActivitySet, together with its activated steps.
   * @return the runtime activity set, or null if the provided data was null or a step could not be loaded.
   * @throws IllegalArgumentException if the type of the provided data is invalid for conversion
   */
  protected Keyed createObject(Object data)
  {
    if(data instanceof DRuntimeActivitySet)
    {
      // The step loading below needs the set's key, so the set must be built before its steps are
      // fetched.
      RuntimeActivitySet rSet = (RuntimeActivitySet)ManagerSupport.createRuntimeActivitySet((DRuntimeActivitySet)data, getServer());
      if (rSet == null)
        return null;
      try
      {
        // A null key list means the server reported no activated steps for this key, and the set
        // is returned without restoreSteps being called.
        List stepKeys = getActivatedStepKeysByRuntimeActivitySetKey(rSet.getKey());
        if (stepKeys == null)
          return rSet;
        // populate steps in RuntimeActivitySet
        List rSteps = new ArrayList();
        for (Iterator iter = stepKeys.iterator(); iter.hasNext();)
        {
          long rStepKey = ((Long)iter.next()).longValue();
          RuntimeActivitySetStep rStep = getRuntimeActivitySetStep(rSet, rStepKey);
          // If one step fails to load, the whole result is null rather than a set with only some
          // of its steps.
          if (rStep == null)
            return null;
          rSteps.add(rStep);
        }
        // Steps are restored in the same order as the keys the server returned.
        rSet.restoreSteps(rSteps);
        return rSet;
      }
      catch(MESException exc)
      {
        // The step lookups throw the checked MESException, but createObject declares none, so the
        // failure is wrapped unchecked; the retrieve methods that call this catch it and convert
        // it back.
        throw new RuntimeException(exc);
      }
    }
    else if(data == null)
    {
      return null;
    }
    else
    {
      throw new IllegalArgumentException(data.getClass().getName());
    }
  }

  /**
   * Builds a step bound to its owning set rSet and, when the step points at another set, to that
   * set as refRSet. Null data gives null and any other type throws IllegalArgumentException, as
   * createObject does.
   */
  protected Keyed createRuntimeActivitySetStep(RuntimeActivitySet rSet, Object data, RuntimeActivitySet refRSet)
  {
    if(data instanceof DRuntimeActivitySetStep)
    {
      return (Keyed)ManagerSupport.createRuntimeActivitySetStep(rSet, (DRuntimeActivitySetStep)data, getServer(), refRSet);
    }
    else if(data == null)
    {
      return null;
    }
    else //otherwise, the type is invalid
    {
      throw new IllegalArgumentException(data.getClass().getName());
    }
  }

  /**
   * Refreshes oldObj in place from newObj's data. If either argument is not a RuntimeActivitySet,
   * nothing happens.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj)
  {
    if (oldObj instanceof RuntimeActivitySet && newObj instanceof RuntimeActivitySet)
    {
      DRuntimeActivitySet dRuntimeActivitySet = ManagerSupport.getData((RuntimeActivitySet)newObj);
      ManagerSupport.setData((RuntimeActivitySet)oldObj, dRuntimeActivitySet);
    }
  }

  /**
   * A null answer from the proxy becomes null through createObject. Step-loading failures wrapped
   * inside createObject are caught here along with proxy errors and turned into an MESException.
   */
  protected Keyed retrieveObjectFromDB(long key) throws MESException
  {
    try
    {
      DRuntimeActivitySet data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
          getRuntimeActivitySetByKey(key, null);
      Keyed ret = createObject(data);
      return ret;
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
      DRuntimeActivitySet data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
          getRuntimeActivitySetByName(name, null);
      Keyed ret = createObject(data);
      return ret;
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(ex);
    }
  }

  protected Vector retrieveObjectsFromDB(List keys) throws MESException
  {
    // An empty or null key list returns an empty Vector without any server call.
    if (keys == null || keys.isEmpty()) return new Vector();

    Filter filter = new RuntimeActivitySetFilter(getServer());
    filter.addSearchBy((short) 2, (short) 2, keys);
    return retrieveObjectsFromDB(filter);
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
  {
    try
    {
      // Only filters of object type 137 are accepted; any other type throws, and the catch
      // converts that into an MESException. A null filter passes the check and is handed to
      // FilterSupport.getData as is.
      if (filter != null && filter.getObjectType() != 137)
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

      DRuntimeActivitySet[] data =
        getServer().getProxyFactory().getObjectRetrieval2Proxy().
        getRuntimeActivitySets(FilterSupport.getData(filter), null);

      return createObjects(data);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
                          AccessPrivilege accessPrivilege) throws MESException
  {
    try
    {
      // The key the server assigns is written into this data object, and the object is marked
      // unchanged only after the save returns; if the save throws, markUnchanged is not reached.
      DRuntimeActivitySet data = ManagerSupport.getData((RuntimeActivitySet)obj);
      long key = getServer().getProxyFactory().getActivitySetHandlingProxy().
          saveRuntimeActivitySet(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      data.setKey(key);
      ManagerSupport.markUnchanged(obj);
      return key;
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
                              AccessPrivilege accessPrivilege) throws MESException
  {
    try
    {
      getServer().getProxyFactory().getObjectStorage2Proxy().
          removeRuntimeActivitySet(obj.getKey(), toTimestamp(trxTime), comment,
          getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * Public entry point that does exactly what saveToDB does.
   */
  public long saveRuntimeActivitySet(Keyed obj, Calendar trxTime, String comment,
      AccessPrivilege accessPrivilege) throws MESException
  {
    return saveToDB(obj, trxTime, comment, accessPrivilege);
  }

  /**
   * Persists a set together with the step it starts with in a single proxy call.
   */
  public void persistRuntimeActivitySetStarted(RuntimeActivitySet runtimeActivitySet,
                                               RuntimeActivitySetStep runtimeActivitySetStep,
                                               Calendar trxTime, String comment,
                                               AccessPrivilege accessPrivilege) throws MESException
  {
    try
    {
      DRuntimeActivitySet dRuntimeActivitySet = ManagerSupport.getData(runtimeActivitySet);
      DRuntimeActivitySetStep dRuntimeActivitySetStep = ManagerSupport.getData(runtimeActivitySetStep);
      DLongArray keysArray = getServer().getProxyFactory().getActivitySetHandlingProxy().
          persistRuntimeActivitySetStarted(dRuntimeActivitySet, dRuntimeActivitySetStep,
          toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      long[] keys = keysArray != null ? keysArray.getLongArray() : null;
      // The server answers with two keys: the set's key first and the step's second. For a reply
      // of {41, 97}, the set gets key 41, the step gets key 97, and the step's set key also
      // becomes 41. A null reply or any other length leaves all keys unchanged.
      if (keys != null && keys.length == 2)
      {
        dRuntimeActivitySet.setKey(keys[0]);
        dRuntimeActivitySetStep.setKey(keys[1]);
        dRuntimeActivitySetStep.setRuntimeActivitySetKey(keys[0]);
      }
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "persistRuntimeActivitySetStarted(" + runtimeActivitySet.getName() + ")");
      throw toMESException(ex, runtimeActivitySet);
    }
  }

  public void persistTransitionPrepared(RuntimeActivitySet runtimeActivitySet,
                                        ActivitySetTransition trans,
                                        List rStepList,
                                        Calendar trxTime, String comment,
                                        AccessPrivilege accessPrivilege)
      throws MESException
  {
    try
    {
      // This exception is thrown inside the try block, so the catch below logs it and passes it
      // through toMESException a second time.
      if (runtimeActivitySet == null || rStepList == null)
        throw toMESException(new Exception("persistTransitionPrepared null value"), runtimeActivitySet);

      DRuntimeActivitySet dRuntimeActivitySet = ManagerSupport.getData(runtimeActivitySet);
      DRuntimeActivitySetStep[] dRuntimeActivitySetSteps = new DRuntimeActivitySetStep[rStepList.size()];
      for (int i = 0; rStepList != null && i < rStepList.size(); i++)
      {
        dRuntimeActivitySetSteps[i] = ManagerSupport.getData((RuntimeActivitySetStep)rStepList.get(i));
        // Every step sent is tagged with the transition's key, so a non-empty list needs a
        // non-null trans.
        dRuntimeActivitySetSteps[i].setTransitionKey(trans.getKey());
      }

      DKeySet keySet = getServer().getProxyFactory().getActivitySetHandlingProxy().
          persistTransitionPrepared(dRuntimeActivitySet, dRuntimeActivitySetSteps,
          toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      // A positive object key is taken as success. The first item-key array holds the new step
      // keys in the same order as the steps sent; for steps [a, b] and item keys {5, 6}, a gets
      // key 5 and b gets key 6.
      if (keySet != null && keySet.getObjectKey() > 0)
      {
        dRuntimeActivitySet.setKey(keySet.getObjectKey());
        long[] stepKeys = keySet.getItemKeys()[0] == null ? null :
            keySet.getItemKeys()[0].getLongArray();
        for (int i = 0; stepKeys != null && i < stepKeys.length; i++)
        {
          dRuntimeActivitySetSteps[i].setKey(stepKeys[i]);
        }
      }
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "persistTransitionPrepared(" + (runtimeActivitySet == null ? null : runtimeActivitySet.getName()) + ")");
      throw toMESException(ex, runtimeActivitySet);
    }
  }

  public void persistTransitionExecuted(RuntimeActivitySet runtimeActivitySet,
                                        ActivitySetTransition trans,
                                        List inRStepList,
                                        List outRStepList,
                                        Calendar trxTime, String comment,
                                        AccessPrivilege accessPrivilege) throws MESException
  {
    try
    {
      // Both lists are required, even when one of them is empty.
      if (runtimeActivitySet == null || inRStepList == null || outRStepList == null)
        throw toMESException(new Exception("persistTransitionExecuted null value"), runtimeActivitySet);

      DRuntimeActivitySet dRuntimeActivitySet = ManagerSupport.getData(runtimeActivitySet);
      DRuntimeActivitySetStep[] inDRSteps = new DRuntimeActivitySetStep[inRStepList.size()];
      DRuntimeActivitySetStep[] outDRSteps = new DRuntimeActivitySetStep[outRStepList.size()];
      for (int i = 0; inRStepList != null && i < inRStepList.size(); i++)
      {
        inDRSteps[i] = ManagerSupport.getData((RuntimeActivitySetStep)inRStepList.get(i));
      }
      for (int i = 0; outRStepList != null && i < outRStepList.size(); i++)
      {
        outDRSteps[i] = ManagerSupport.getData((RuntimeActivitySetStep)outRStepList.get(i));
      }
      // Unlike the prepared case, the steps are not tagged with the transition key here; trans is
      // not passed to the proxy either.
      DKeySet keySet = getServer().getProxyFactory().getActivitySetHandlingProxy().
          persistTransitionExecuted(dRuntimeActivitySet, inDRSteps, outDRSteps,
          toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      if (keySet != null && keySet.getObjectKey() > 0)
      {
        dRuntimeActivitySet.setKey(keySet.getObjectKey());
        // Item-key array 0 holds the keys of the incoming steps and array 1 those of the outgoing
        // steps, each matched to its array by position.
        long[] inStepKeys = keySet.getItemKeys()[0] == null ? null :
            keySet.getItemKeys()[0].getLongArray();
        for (int i = 0; inStepKeys != null && i < inStepKeys.length; i++)
        {
          inDRSteps[i].setKey(inStepKeys[i]);
        }
        long[] outStepKeys = keySet.getItemKeys()[1] == null ? null :
            keySet.getItemKeys()[1].getLongArray();
        for (int i = 0; outStepKeys != null && i < outStepKeys.length; i++)
        {
          outDRSteps[i].setKey(outStepKeys[i]);
        }
      }
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "persistTransitionExecuted(" + (runtimeActivitySet == null ? null : runtimeActivitySet.getName()) + ")");
      throw toMESException(ex, runtimeActivitySet);
    }
  }

  public RuntimeActivitySet getRuntimeActivitySet(long key) throws MESException
  {
    return (RuntimeActivitySet)retrieveObjectFromDB(key);
  }

  /**
   * Loads one step by key. When the step refers to another set (key > 0), that set goes through
   * retrieveObjectFromDB and createObject, which load its own steps, so nested sets are loaded
   * recursively.
   */
  public RuntimeActivitySetStep getRuntimeActivitySetStep(RuntimeActivitySet rSet, long key) throws MESException
  {
    try
    {
      DRuntimeActivitySetStep data = getServer().getProxyFactory().getActivitySetHandlingProxy().
          getRuntimeActivitySetStep(key, null, "", null);
      RuntimeActivitySet refRSet = null;
      long refRSetKey = data.getRefRuntimeActivitySetKey();
      if (refRSetKey > 0)
      {
        refRSet = (RuntimeActivitySet)retrieveObjectFromDB(refRSetKey);
        // A referenced set that cannot be found is an error, not a step without a child set.
        if (refRSet == null)
          throw new Exception("Cannot load child runtime activity set");
      }
      return (RuntimeActivitySetStep)createRuntimeActivitySetStep(rSet, data, refRSet);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getRuntimeActivitySetStep(" + key + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Returns the keys only when the server reports a positive object key and at least one item-key
   * array; otherwise it returns null, which createObject treats as "no steps to restore".
   */
  public List getActivatedStepKeysByRuntimeActivitySetKey(long key) throws MESException
  {
    try
    {
      DKeySet keySet = getServer().getProxyFactory().getActivitySetHandlingProxy().
          getActivatedStepKeysByRuntimeActivitySetKey(key, null, "", null);
      if (keySet != null && keySet.getObjectKey() > 0)
      {
        if (keySet.getItemKeys() != null && keySet.getItemKeys().length > 0)
        {
          // Only the first item-key array is used; a null array there yields an empty list, not
          // null.
          return longArrayToList(keySet.getItemKeys()[0]);
        }
      }
      return null;
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getActivatedStepKeysByRuntimeActivitySetKey(" + key + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Same lookup as the activated variant, but it asks the proxy for the deactivated step keys.
   */
  public List getDeactivatedStepKeysByRuntimeActivitySetKey(long key) throws MESException
  {
    try
    {
      DKeySet keySet = getServer().getProxyFactory().getActivitySetHandlingProxy().
          getDeactivatedStepKeysByRuntimeActivitySetKey(key, null, "", null);
      if (keySet != null && keySet.getObjectKey() > 0)
      {
        if (keySet.getItemKeys() != null && keySet.getItemKeys().length > 0)
        {
          return longArrayToList(keySet.getItemKeys()[0]);
        }
      }
      return null;
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getDeactivatedStepKeysByRuntimeActivitySetKey(" + key + ")");
      throw toMESException(ex);
    }
  }

  public long persistStepStateChanged(RuntimeActivitySetStep rStep, int state,
                                      Calendar trxTime, String comment,
                                      AccessPrivilege accessPrivilege) throws MESException
  {
    try
    {
      // The step is saved in full through saveRuntimeActivitySetStep. The new key and a fresh
      // parameter list from the parameter manager are set on the data, which is then pushed back
      // into rStep.
      DRuntimeActivitySetStep dRStep = ManagerSupport.getData(rStep);
      long key = getServer().getProxyFactory().getActivitySetHandlingProxy().
          saveRuntimeActivitySetStep(dRStep, toTimestamp(trxTime), comment,
          getCurrentTrxInfo(accessPrivilege));
      dRStep.setKey(key);
      dRStep.setParameters(getServer().getParameterManager().getParametersForParent(rStep));
      ManagerSupport.setData(rStep, dRStep);
      return key;
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "persistStepStateChanged(" + rStep.getKey() + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Boxes each long into a Long so callers can unbox with (Long) as createObject does; {3, 8}
   * becomes [3, 8]. A null wrapper or a null inner array gives an empty list, never null.
   */
  private List longArrayToList(DLongArray dLongArray)
  {
    List list = new Vector();
    if (dLongArray == null || dLongArray.getLongArray() == null)
      return list;

    long[] values = dLongArray.getLongArray();
    for (int i = 0; i < values.length; i++)
    {
      list.add(new Long(values[i]));
    }
    return list;
  }
}
