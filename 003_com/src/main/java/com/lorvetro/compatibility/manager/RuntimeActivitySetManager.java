/*
 * Loads, builds and persists runtime activity sets and their steps through the server's proxy
 * factory, filling in the retrieval, save and delete hooks of ObjectManager. A read goes from
 * retrieveObjectFromDB to a data object, then to createObject, which wraps that object, fetches
 * the set's activated step keys and loads each step through getRuntimeActivitySetStep before
 * calling restoreSteps. A step that references another set loads that set the same way, so nested
 * sets are built recursively. The persist methods hand data objects to the activity-set handling
 * proxy and write the keys it returns back into those same data objects. Failures are logged to
 * EventLog and rethrown through toMESException.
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

  public class RuntimeActivitySetManager extends ObjectManager {

  	public RuntimeActivitySetManager(ServerImpl server) {
  		super(server, null);
  			// Runtime objects are _not_ cached.
  	}
  	
  	/**
  	 * Returns null for null data, when ManagerSupport yields no set, or when any activated step
  	 * fails to load, so a set never comes back with only some of its steps. A null step-key list
  	 * returns the set with no restored steps. Any other data type throws IllegalArgumentException,
  	 * and an MESException from step loading is wrapped as a RuntimeException because this override
  	 * declares no checked exceptions.
  	 */
  	@Override
  	protected Keyed createObject(Object data) {
  		if (data instanceof DRuntimeActivitySet) {
  			RuntimeActivitySet rSet = ManagerSupport.createRuntimeActivitySet((DRuntimeActivitySet) data, getServer());
				if (null == rSet) {
					return null;
				}
			try {
    		// Uses the key already on rSet; for example, activated keys [11, 12] trigger two step
    		// loads, in that order.
    		List stepKeys = getActivatedStepKeysByRuntimeActivitySetKey(rSet.getKey());
    		if (null == stepKeys) {
    			return rSet;
    		}
    		List rSteps = new ArrayList();
    		Iterator iter = stepKeys.iterator();
    		while (iter.hasNext()) {
    			long rStepKey = ((Long) iter.next()).longValue();
    			RuntimeActivitySetStep rStep = getRuntimeActivitySetStep(rSet, rStepKey);
    			if (null == rStep) {
    				return null;
    			}
    			rSteps.add(rStep);
    		}
    		// The steps reach restoreSteps in the same order as the keys returned by the proxy.
    		rSet.restoreSteps(rSteps);
			}
			catch (MESException exc) {
				throw new RuntimeException(exc);
			}
			return rSet;
  		}
  		else if (data != null) {
  			throw new IllegalArgumentException(data.getClass().getName());
			}
		return null;
  	}
  
  	/**
  	 * refRSet is the set this step references, or null when it has none; null data yields null and
  	 * any other type throws.
  	 */
  	protected Keyed createRuntimeActivitySetStep(RuntimeActivitySet rSet, Object data, RuntimeActivitySet refRSet) {
  		if (data instanceof DRuntimeActivitySetStep) {
  			return ManagerSupport.createRuntimeActivitySetStep(rSet, (DRuntimeActivitySetStep) data, getServer(), refRSet);
  		}
  		else if (data != null) {
  			throw new IllegalArgumentException(data.getClass().getName());
  		}
		return null;
  	}

  	/**
  	 * Copies the new object's data object into the old instance so existing references to it see
  	 * the refreshed state; a pair of any other types is ignored.
  	 */
  	@Override
  	protected void updateObject(Keyed oldObj, Keyed newObj) {
  		if (oldObj instanceof RuntimeActivitySet && newObj instanceof RuntimeActivitySet) {
			DRuntimeActivitySet dRuntimeActivitySet = ManagerSupport.getData((RuntimeActivitySet) newObj);
  			ManagerSupport.setData((RuntimeActivitySet) oldObj, dRuntimeActivitySet);
  		}
  	}

  	/**
  	 * Null data from the proxy yields null through createObject; a RuntimeException thrown while
  	 * building steps is also caught here and converted.
  	 */
  	@Override
  	protected Keyed retrieveObjectFromDB(long key) throws MESException {
  		try {
			DRuntimeActivitySet data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getRuntimeActivitySetByKey(key, null);  
  			return createObject(data); 
  		}
  		catch (Exception ex) {
				EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
				throw toMESException(ex);
  		}
  	}

  	@Override
  	protected Keyed retrieveObjectFromDB(String name) throws MESException {
  		try {
			DRuntimeActivitySet data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getRuntimeActivitySetByName(name, null);  
  			return createObject(data); 
  		}
  		catch (Exception ex) {
				EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
				throw toMESException(ex);
  		}
	}

  	/**
  	 * A null or empty key list returns an empty Vector without any proxy call; otherwise the keys
  	 * become a filter condition and the filter overload runs the query.
  	 */
  	@Override
  	protected Vector retrieveObjectsFromDB(java.util.List keys) throws MESException {
			if (keys == null || keys.isEmpty()) return new Vector();
			Filter filter = new RuntimeActivitySetFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
	
  	@Override
  	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
  		try {
  			// A null filter passes this check; a filter of any type other than 137 throws, and
  			// that exception is itself caught below, logged and converted.
  			if (filter != null && filter.getObjectType() != 137)
  				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			DRuntimeActivitySet[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getRuntimeActivitySets(FilterSupport.getData(filter), null);  
  			return createObjects(data); 
  		}
  		catch (Exception ex) {
				EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
				throw toMESException(ex, filter);
  		}
	}

  	/**
  	 * The returned key is written into the data object and the object is marked unchanged only
  	 * after the proxy call succeeds; on failure it keeps its earlier key and changed state.
  	 */
  	@Override
  	protected long saveToDB(Keyed obj, Calendar trxTime, java.lang.String comment, AccessPrivilege accessPrivilege) throws MESException {
  		try {
			DRuntimeActivitySet data = ManagerSupport.getData((RuntimeActivitySet) obj);
			long key = getServer().getProxyFactory().getActivitySetHandlingProxy().saveRuntimeActivitySet(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			data.setKey(key);
			ManagerSupport.markUnchanged(obj);
			return key;
  		}
 			catch (Exception ex) {
				EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
				throw toMESException(ex, obj);
 			}
	}

  	/**
  	 * Removes by key through the object storage proxy, which is a different proxy from the one
  	 * saveToDB uses.
  	 */
  	@Override
  	protected void deleteFromDB(Keyed obj, Calendar trxTime, java.lang.String comment, AccessPrivilege accessPrivilege) throws MESException {
  		try {
  			getServer().getProxyFactory().getObjectStorage2Proxy().removeRuntimeActivitySet(
				obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
  		}
 			catch (Exception ex) {
				EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
				throw toMESException(ex, obj);
 			}
  	}

  	/**
  	 * Exposes saveToDB publicly, with the same key write-back and unchanged marking.
  	 */
  	public long saveRuntimeActivitySet(Keyed obj, Calendar trxTime, java.lang.String comment, AccessPrivilege accessPrivilege) throws MESException {
		return saveToDB(obj, trxTime, comment, accessPrivilege);
	}
	
	/**
	 * Saves the set and a step in one proxy call. The reply is used only when it holds exactly two
	 * keys, ordered as set key then step key; for example {501, 9002} gives the set key 501 and
	 * the step key 9002 and links the step to set 501. A null reply or any other length leaves
	 * both keys as they were, without error.
	 */
	public void persistRuntimeActivitySetStarted(RuntimeActivitySet runtimeActivitySet, RuntimeActivitySetStep runtimeActivitySetStep, 
	Calendar trxTime, java.lang.String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DRuntimeActivitySet dRuntimeActivitySet = ManagerSupport.getData(runtimeActivitySet);
			DRuntimeActivitySetStep dRuntimeActivitySetStep = ManagerSupport.getData(runtimeActivitySetStep);
			DLongArray keysArray = getServer().getProxyFactory().getActivitySetHandlingProxy().persistRuntimeActivitySetStarted(dRuntimeActivitySet, dRuntimeActivitySetStep, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			long[] keys = keysArray != null ? keysArray.getLongArray() : null;
			if (keys != null && keys.length == 2) {
				dRuntimeActivitySet.setKey(keys[0]);
				dRuntimeActivitySetStep.setKey(keys[1]);
				dRuntimeActivitySetStep.setRuntimeActivitySetKey(keys[0]);				
			}
			return;
		}
 		catch (Exception ex) {
			EventLog.logException(ex, this, "persistRuntimeActivitySetStarted(" + runtimeActivitySet.getName() + ")");
			throw toMESException(ex, runtimeActivitySet);
 		}
	}
	
	public void persistTransitionPrepared(RuntimeActivitySet runtimeActivitySet, ActivitySetTransition trans, List rStepList, 
	Calendar trxTime, java.lang.String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Thrown inside the try, so the catch below logs it and passes it through
			// toMESException again.
			if (runtimeActivitySet == null || rStepList == null)
				throw toMESException(new Exception("persistTransitionPrepared null value"), runtimeActivitySet);
			DRuntimeActivitySet dRuntimeActivitySet = ManagerSupport.getData(runtimeActivitySet);
			DRuntimeActivitySetStep[] dRuntimeActivitySetSteps = new DRuntimeActivitySetStep[rStepList.size()];
			// Each step's data is stamped with the transition's key before the whole batch goes to
			// the proxy in one call.
			for (int i=0; rStepList != null && i<rStepList.size(); i++) { 
				dRuntimeActivitySetSteps[i] = ManagerSupport.getData((RuntimeActivitySetStep) rStepList.get(i));
				dRuntimeActivitySetSteps[i].setTransitionKey(trans.getKey());
			}
			DKeySet keySet = getServer().getProxyFactory().getActivitySetHandlingProxy().persistTransitionPrepared(dRuntimeActivitySet, dRuntimeActivitySetSteps, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			// Keys are written back only when the returned object key is positive; item-key array
			// 0 maps by position, so step i receives stepKeys[i].
			if (keySet != null && keySet.getObjectKey() > 0) {
				dRuntimeActivitySet.setKey(keySet.getObjectKey());
			 	long[] stepKeys = keySet.getItemKeys()[0] == null ? null : keySet.getItemKeys()[0].getLongArray(); 
			 	for (int i=0; stepKeys != null && i<stepKeys.length; i++) {
			 		dRuntimeActivitySetSteps[i].setKey(stepKeys[i]);
			 	}
			}
			return;
		}
 		catch (Exception ex) {
			EventLog.logException(ex, this, "persistTransitionPrepared(" + (runtimeActivitySet == null ? null : runtimeActivitySet.getName()) + ")");
			throw toMESException(ex, runtimeActivitySet);
 		}
	}
	
	/**
	 * Sends the set and both step lists in one call and requires all three to be non-null.
	 */
	public void persistTransitionExecuted(RuntimeActivitySet runtimeActivitySet, ActivitySetTransition trans, List inRStepList, List outRStepList,
	Calendar trxTime, java.lang.String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			if (runtimeActivitySet == null || inRStepList == null || outRStepList == null)
				throw toMESException(new Exception("persistTransitionExecuted null value"), runtimeActivitySet);
			DRuntimeActivitySet dRuntimeActivitySet = ManagerSupport.getData(runtimeActivitySet);
			DRuntimeActivitySetStep[] inDRSteps = new DRuntimeActivitySetStep[inRStepList.size()];
			DRuntimeActivitySetStep[] outDRSteps = new DRuntimeActivitySetStep[outRStepList.size()];
			for (int i=0; inRStepList != null && i<inRStepList.size(); i++) inDRSteps[i] = ManagerSupport.getData((RuntimeActivitySetStep) inRStepList.get(i));
			for (int i=0; outRStepList != null && i<outRStepList.size(); i++) outDRSteps[i] = ManagerSupport.getData((RuntimeActivitySetStep) outRStepList.get(i));
			DKeySet keySet = getServer().getProxyFactory().getActivitySetHandlingProxy().persistTransitionExecuted(dRuntimeActivitySet, inDRSteps, outDRSteps, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			// Only a positive returned object key triggers write-back; item-key array 0 maps by
			// position onto inRStepList and array 1 onto outRStepList, so item keys [[7, 8], [9]]
			// give the two in-steps keys 7 and 8 and the one out-step key 9.
			if (keySet != null && keySet.getObjectKey() > 0) {
				dRuntimeActivitySet.setKey(keySet.getObjectKey());
			 	long[] inStepKeys = keySet.getItemKeys()[0] == null ? null : keySet.getItemKeys()[0].getLongArray(); 
			 	for (int i=0; inStepKeys != null && i<inStepKeys.length; i++) {
			 		inDRSteps[i].setKey(inStepKeys[i]);
			 	}
			 	long[] outStepKeys = keySet.getItemKeys()[1] == null ? null : keySet.getItemKeys()[1].getLongArray(); 
			 	for (int i=0; outStepKeys != null && i<outStepKeys.length; i++) {
			 		outDRSteps[i].setKey(outStepKeys[i]);
			 	}
			}
			return;
		}
 		catch (Exception ex) {
			EventLog.logException(ex, this, "persistTransitionExecuted(" + (runtimeActivitySet == null ? null : runtimeActivitySet.getName()) + ")");
			throw toMESException(ex, runtimeActivitySet);
 		}
	}
	
	public RuntimeActivitySet getRuntimeActivitySet(long key) throws MESException {
		return (RuntimeActivitySet) retrieveObjectFromDB(key);
	}
	
	/**
	 * Loads the step data by key; a referenced-set key above 0 causes that set to load through
	 * retrieveObjectFromDB, which in turn loads that set's own activated steps. A key of 0 or less
	 * means no referenced set, and a referenced set that cannot be loaded fails the whole step
	 * load with an MESException.
	 */
	public RuntimeActivitySetStep getRuntimeActivitySetStep(RuntimeActivitySet rSet, long key) throws MESException {
		try {
  			DRuntimeActivitySetStep data = getServer().getProxyFactory().getActivitySetHandlingProxy().getRuntimeActivitySetStep(key, null, "", null);
  			RuntimeActivitySet refRSet = null;
			long refRSetKey = data.getRefRuntimeActivitySetKey();
  			if (refRSetKey > 0) {
				refRSet = (RuntimeActivitySet) this.retrieveObjectFromDB(refRSetKey);
  				if (refRSet == null) {
  					throw new Exception("Cannot load child runtime activity set");
  				}
  			}
  			return (RuntimeActivitySetStep) createRuntimeActivitySetStep(rSet, data, refRSet);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getRuntimeActivitySetStep(" + key + ")");
			throw toMESException(ex);
		}
    }

	/**
	 * Returns null when the proxy gives no key set, a non-positive object key or no item-key
	 * arrays; otherwise it returns item-key array 0 as a list of Longs, which is empty if that
	 * array is null. createObject treats null as having no steps to restore.
	 */
	public java.util.List getActivatedStepKeysByRuntimeActivitySetKey(long key) throws MESException {
		try {
			DKeySet keySet = getServer().getProxyFactory().getActivitySetHandlingProxy().getActivatedStepKeysByRuntimeActivitySetKey(key, null, "", null);
			if (keySet == null || keySet.getObjectKey() <= 0 || keySet.getItemKeys() == null || keySet.getItemKeys().length <= 0)
				return null;
			return longArrayToList(keySet.getItemKeys()[0]);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getActivatedStepKeysByRuntimeActivitySetKey(" + key + ")");
			throw toMESException(ex);
		}
    }
    
	/**
	 * Follows the same null and empty rules as the activated-step query, against the
	 * deactivated-step call.
	 */
	public java.util.List getDeactivatedStepKeysByRuntimeActivitySetKey(long key) throws MESException {
		try {
			DKeySet keySet = getServer().getProxyFactory().getActivitySetHandlingProxy().getDeactivatedStepKeysByRuntimeActivitySetKey(key, null, "", null);
			if (keySet == null || keySet.getObjectKey() <= 0 || keySet.getItemKeys() == null || keySet.getItemKeys().length <= 0)
				return null;
			return longArrayToList(keySet.getItemKeys()[0]);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getDeactivatedStepKeysByRuntimeActivitySetKey(" + key + ")");
			throw toMESException(ex);
		}
    }
    
    /**
     * Saves the step's current data, then puts the new key and the parameters read back from the
     * parameter manager into that data object before setting it on rStep.
     */
    public long persistStepStateChanged(RuntimeActivitySetStep rStep, int state, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
  		try {
  			DRuntimeActivitySetStep dRStep = ManagerSupport.getData(rStep);
  			long key = getServer().getProxyFactory().getActivitySetHandlingProxy().saveRuntimeActivitySetStep(dRStep, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
  			dRStep.setKey(key);
  			dRStep.setParameters(getServer().getParameterManager().getParametersForParent(rStep));
  			ManagerSupport.setData(rStep, dRStep);	// This is to keep the client side object in synch with the persisted object.
  			return key;
  		}
 		catch (Exception ex) {
			EventLog.logException(ex, this, "persistStepStateChanged(" + rStep.getKey() + ")");
			throw toMESException(ex);
 		}
	}

	/**
	 * Boxes each value, in order, into a Vector; a null wrapper or a null array gives an empty
	 * list rather than null.
	 */
	private java.util.List longArrayToList(DLongArray dLongArray) {
		java.util.List list = new Vector();
		if (dLongArray != null && dLongArray.getLongArray() != null) {
			long[] values = dLongArray.getLongArray();
			for (int i=0; i<values.length; i++) {
				list.add(new Long(values[i]));
			}
		}
		return list;
	}
	
}
