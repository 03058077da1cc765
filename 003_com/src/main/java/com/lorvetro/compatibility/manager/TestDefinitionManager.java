/*
 * Manages test definitions for the client: it loads and saves them through the server's retrieval
 * and storage proxies and keeps them in the site's test definition cache via the inherited
 * ObjectManager machinery. It also reads and writes the dependent data of a definition, meaning
 * test instances, test results and defect repair entries, which are not cached here but fetched on
 * each call and wrapped through ManagerSupport. Every database read of a definition passes through
 * isCheckedOut, so a user who holds the checkout sees the working copy and not the stored one.
 * Saves of test instances send only modified child entries, then map the server's new keys back
 * onto the full child arrays.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DefectRepairEntry;
import com.lorvetro.compatibility.client.DefectRepairEntryFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.TestDefinitionFilter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.TestInstanceSet;
import com.lorvetro.compatibility.client.TestResult;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDefectRepairEntry;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTestInstance;
import com.lorvetro.shopflow.common.dataobjects.DTestResult;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Implements the audit and access-control interfaces on top of the generic cache and persistence
 * flow, which calls the protected overrides below.
 */
public class TestDefinitionManager extends ObjectManager implements
		IAuditManager, IAccessControlManager {

	/**
	 * Binds the base manager to the site cache's test definition cache, so every getObject lookup
	 * and addObjectToCache call in this class uses that cache.
	 */
	public TestDefinitionManager(ServerImpl server) {
		super(server, server.getSiteCache().getTestDefinitionCache());
	}

	/**
	 * Wraps a raw DTestDefinition in a client TestDefinition; a null input gives null, so a lookup
	 * that finds nothing yields null and not an exception, while any other type throws
	 * IllegalArgumentException carrying its class name.
	 */
	protected Keyed createObject(Object data) {
		if (data instanceof DTestDefinition)
			return ManagerSupport.createTestDefinition(
					(DTestDefinition) data, getServer());
		else if (data == null)
			return null;
		else
			throw new IllegalArgumentException(data.getClass().getName());
	}

	/**
	 * Creates a test definition object with given name. This test definition
	 * object is also added to cache.
	 */
	public TestDefinition createTestDefinition(String name) {
		// Passing null data creates an empty definition; the key comes from getNextNewKey and is
		// set before addObjectToCache, so the object enters the cache already keyed even though
		// nothing has been persisted yet.
		TestDefinition testDefinition = ManagerSupport.createTestDefinition(
				null, getServer());
		testDefinition.setName(name);
		ManagerSupport.getData(testDefinition).setKey(getNextNewKey());
		addObjectToCache(testDefinition);
		return testDefinition;
	}

	/**
	 * Wraps the given definition in a new set through ManagerSupport; nothing is cached or stored
	 * here.
	 */
	public TestInstanceSet createTestInstanceSet(TestDefinition testDefinition) {
		return ManagerSupport.createTestInstanceSet(testDefinition);
	}
	
	/**
	 * True only when access control is enabled, the data is non-null and its checkout user key
	 * equals the logged-in user; a null array element or a null lookup result is simply treated as
	 * not checked out.
	 */
	private boolean isCheckedOut(IAccessControlled data) {
		return getServer().isAccessControlEnabled() && 
			data != null &&
			data.getAccessControlInfo().getCheckoutUserKey() == 
				getServer().loggedInUser;
	}

	/**
	 * Fetches the checked-out copy by the same key and falls back to the given data when the
	 * server returns none, so callers never receive null from this step.
	 */
	private DTestDefinition _retrieveCheckoutObject(DTestDefinition data)
			throws Exception {
		DTestDefinition result = getServer().getProxyFactory()
				.getObjectRetrievalProxy().getCheckoutTestDefinitionByKey(
						data.getKey(), null);
		return result != null ? result : data;
	}
	
	/**
	 * Refreshes a cached definition in place by moving the new object's data into the old one, so
	 * references held elsewhere stay valid; if either argument is not a TestDefinition nothing
	 * happens.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if ((oldObj instanceof TestDefinition)
				&& (newObj instanceof TestDefinition)) {
			DTestDefinition data = ManagerSupport
					.getData((TestDefinition) newObj);
			ManagerSupport.setData((TestDefinition) oldObj, data);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DTestDefinition data = getServer().getProxyFactory()
					.getObjectRetrievalProxy()
					.getTestDefinitionByKey(key, null);

			// The stored copy is swapped for the user's checkout copy only when this user holds
			// the checkout.
			if (isCheckedOut(data))
				data = _retrieveCheckoutObject(data);

			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Same lookup flow as the key variant, but by name; a missing name gives null through
	 * createObject.
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DTestDefinition data = getServer().getProxyFactory()
					.getObjectRetrievalProxy()
					.getTestDefinitionByName(name, null);

			if (isCheckedOut(data))
				data = _retrieveCheckoutObject(data);

			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name
					+ ")");
			throw toMESException(ex);
		}
	}
	
	/**
	 * An empty or null key list returns an empty Vector without a server call; otherwise the keys
	 * go into a definition filter and the filter overload does the work, including the checkout
	 * swap.
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		if (keys == null || keys.isEmpty())
		    return new Vector();
		else {
		    Filter filter = new TestDefinitionFilter(getServer());
		    filter.addSearchBy((short) 2, (short) 2, keys);
		    return retrieveObjectsFromDB(filter);
		}
	}
	
	/**
	 * The server returns the persisted key; it is written back when it differs, so an object
	 * created with a getNextNewKey key carries the stored key afterwards, and that key is also the
	 * return value.
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			DTestDefinition dtestDefinition = ManagerSupport
					.getData((TestDefinition) obj);
			long key = getServer().getProxyFactory().getObjectStorageProxy()
					.saveTestDefinition(dtestDefinition, toTimestamp(trxTime),
							comment, getCurrentTrxInfo(accessPrivilege));
			if (dtestDefinition.getKey() != key)
				dtestDefinition.setKey(key);
			return key;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Removes the definition by key; any failure is logged and rethrown as an MESException tied to
	 * the object.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {

		try {
			getServer().getProxyFactory().getObjectStorageProxy()
					.removeTestDefinition(obj.getKey(), toTimestamp(trxTime),
							comment, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this,
					"deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * A null filter passes the type check and is handed to the proxy as is; a non-null filter must
	 * report object type 41 or IllegalArgumentException is thrown, which the catch below then logs
	 * and converts.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {

		try {
			if (filter != null
					&& filter.getObjectType() != 41)
				throw new IllegalArgumentException("Invalid type: "
						+ filter.getObjectType());

			DTestDefinition[] data = getServer().getProxyFactory()
					.getObjectRetrievalProxy().getTestDefinitions(
							FilterSupport.getData(filter), null);
			// Each returned element is checked separately, so a result may mix stored copies with
			// this user's checkout copies.
			for (int i = 0; i < data.length; ++i)
				if (isCheckedOut(data[i]))
					data[i] = _retrieveCheckoutObject(data[i]);

			return createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * Get all defect repair entries for test instance of this test definition
	 */
	public Vector getDefectRepairEntries(TestInstance testInstance) {
		// Returns null, not an empty Vector, when the instance is null, has key -1, or when the
		// lookup throws, since the exception is only logged; an empty server result gives an empty
		// Vector.
		Vector defectRepairEntries = null;
		if (testInstance == null || testInstance.getTestInstanceKey() == -1)
			return defectRepairEntries;
		try {
			DDefectRepairEntry[] dres = null;
			if (testInstance.isHistorical()) {
				// historical instances are fetched through a filter on the history source
				TestInstanceFilter filter = new TestInstanceFilter(testInstance.getTestDefinitionName(), getServer());
				// Object source 3 is set together with site id and key filters; note that the
				// historical path filters on getKey while the other path uses getTestInstanceKey.
				filter.setObjectSource((short) 3);
				filter.forSiteIdEqualTo(testInstance.getSiteId());
				filter.forTestInstanceKeyEqualTo(testInstance.getKey());
				
				dres = getServer().getProxyFactory().getObjectRetrievalProxy()
			    	.getDefectRepairEntries(FilterSupport.getData(filter), null);
				
	
			} else {
				dres = getServer().getProxyFactory().getObjectRetrievalProxy()
						.getDefectRepairEntriesByTestInstanceKey(
								testInstance.getTestInstanceKey(), null);
			}
			
			// Each entry is wrapped with the given instance as its parent.
			defectRepairEntries = new Vector(dres.length);
			for (int i = 0; i < dres.length; i++) {
				defectRepairEntries.add(ManagerSupport.createDefectRepairEntry(
						dres[i], testInstance));
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getDefectRepairEntries("
					+ testInstance.getTestInstanceKey() + ")");
		}
		return defectRepairEntries;
	}
	
	/**
	 * Get all defect repair entries for test instance of this test definition
	 */
	public Vector getDefectRepairEntries(TestInstance testInstance, DefectRepairEntryFilter drefilter) {
		// Entries are selected only by the passed filter; the instance is used to gate the call
		// and as the parent of each wrapped entry, not as a search criterion.
		Vector defectRepairEntries = null;
		if (testInstance == null || testInstance.getTestInstanceKey() == -1)
			return defectRepairEntries;
		try {
			DDefectRepairEntry[] dres = getServer().getProxyFactory().getObjectRetrievalProxy()
					.getDefectRepairEntries(FilterSupport.getData(drefilter), null);
				
			defectRepairEntries = new Vector(dres.length);
			for (int i = 0; i < dres.length; i++) {
				defectRepairEntries.add(ManagerSupport.createDefectRepairEntry(
						dres[i], testInstance));
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getDefectRepairEntries("
					+ testInstance.getTestInstanceKey() + ")");
		}
		return defectRepairEntries;
	}

	/**
	 * Get a test instance with key testInstanceKey.
	 */
	public TestInstance getTestInstance(long testInstanceKey) {
		// A negative key returns null without a server call; a missing instance or a logged
		// exception also gives null.
		TestInstance testInstance = null;
		if (testInstanceKey < 0)
			return null;
		try {
			DTestInstance dtestInstance = getServer().getProxyFactory()
					.getObjectRetrievalProxy().getTestInstanceByKey(
							testInstanceKey, null);
			if (dtestInstance != null) {
				// The parent definition is resolved through the server's test definition manager
				// by key before the instance is wrapped.
				TestDefinition def = (TestDefinition) getServer()
						.getTestDefinitionManager().getObject(
								dtestInstance.getTestDefinitionKey());
				testInstance = ManagerSupport.createTestInstance(
						dtestInstance, getServer(), def);
			}

		} catch (Exception e) {
			EventLog.logException(e, this, "getTestInstance(" + testInstanceKey
					+ ")");
		}
		return testInstance;
	}

	/**
	 * Get a count of test instance based on the filter expression specified in
	 * Filter object
	 */
	public int getTestInstanceCount(String name, Filter filter, int collectionLevel)
			throws MESException {
		// makeFilterCompatible adds criteria to the caller's filter in place, so a filter reused
		// across calls accumulates those criteria; the server's long count is cast to int on
		// return.
		long count = 0;
		try {
			Filter compatibleFilter = makeFilterCompatible(name, filter, collectionLevel);
			// Now we invoke server method to get the actual data
			count = getServer().getProxyFactory()
					.getObjectRetrievalProxy().getTestInstanceCount(
							FilterSupport.getData(compatibleFilter), null);
		} catch (Exception e) {
			EventLog.logException(e, this, "getTestInstanceCount(" + name + ")");
			throw toMESException(e, filter);
		}
		return (int) count;
	}

	/**
	 * Counts with the filter exactly as given, with no level or name criteria added.
	 */
	public int getTestInstanceCount(Filter filter)
			throws MESException {
		long count = 0;
		try {
			// Now we invoke server method to get the actual data
			count = getServer().getProxyFactory()
					.getObjectRetrievalProxy().getTestInstanceCount(
							FilterSupport.getData(filter), null);
		} catch (Exception e) {
			EventLog.logException(e, this, "getTestInstanceCount(...)");
			throw toMESException(e, filter);
		}
		return (int) count;
	}
	
	/**
	 * Maps the collection level to a criterion and mutates and returns the same filter; for
	 * example level 2 adds "Lot", levels 0 and 3 add "Unit" and "Equipment", and any other level
	 * adds nothing.
	 */
	private Filter makeFilterCompatible(String name, Filter filter, int collectionLevel) {
		switch (collectionLevel) {
			case 0:
				filter.addSearchBy((short) 18, (short) 1, "Unit");
				break;
			case 2:
				filter.addSearchBy((short) 18, (short) 1, "Lot");
				break;
			case 3:
				filter.addSearchBy((short) 18, (short) 1, "Equipment");
				break;
			default:
		}
		
		// A non-null name limits matches through a sub-filter on test definitions whose name
		// equals it.
		if (name != null) {
			TestDefinitionFilter subFilter = new TestDefinitionFilter(getServer());
			subFilter.forNameEqualTo(name);
			filter.addSearchBy((short) 21, (short) 2, (short) 2, subFilter);
		}
		
		return filter;
	}
	
	/**
	 * Get a list of test instances based on the filter expression specified in
	 * Filter object
	 */
	public Vector getTestInstances(Filter filter) throws MESException {
		// Level defaults to 0, so a filter that is not a TestInstanceFilter, or that has no
		// definition name, still gets the "Unit" criterion.
		String name = null;
		int collectionLevel = 0;
		if (filter instanceof TestInstanceFilter) {
			name = ((TestInstanceFilter)filter).getTestDefinitionName();
			if (name != null) {
				try {
					// The definition's own level drives the criterion; if the lookup fails or
					// finds nothing, the failure is only logged and level 0 is kept.
					TestDefinition def = (TestDefinition) getObject(name);
					if (def != null) {
						collectionLevel = def.getLevel();
					}
				}
				catch (Exception x) {
					EventLog.logException(x, this, "getTestInstances(" + name + ")");				
				}
			}
		}
	
		// Delegates with the derived name and level, so the filter is mutated as described in
		// makeFilterCompatible.
		return getTestInstances(name, filter, collectionLevel);
	}	

	/**
	 * Get a list of test instances based on the filter expression specified in
	 * Filter object
	 */
	public Vector getTestInstances(String name, Filter filter, int collectionLevel)
			throws MESException {
		DTestInstance[] testInstances = null;
		// Starts empty so a null server array returns an empty Vector rather than null.
		Vector testInstanceVector = new Vector();
		try {
			
			Filter compatibleFilter = makeFilterCompatible(name, filter, collectionLevel);
			// Now we invoke server method to get the actual data
			testInstances = getServer().getProxyFactory()
					.getObjectRetrievalProxy().getTestInstances(
							FilterSupport.getData(compatibleFilter), null);
			if (testInstances != null) {
				// Create data objects
				for (int i = 0; i < testInstances.length; i++) {
					// The parent definition is looked up separately for each instance, since the
					// instances in one result can belong to different definitions.
					TestDefinition def = (TestDefinition) getServer()
							.getTestDefinitionManager().getObject(
									testInstances[i].getTestDefinitionKey());
					testInstanceVector.add(ManagerSupport.createTestInstance(
							testInstances[i], getServer(), def));
				}
			}
			return testInstanceVector;
		} catch (Exception e) {
			EventLog.logException(e, this, "getTestInstances(" + name + ")");
			throw toMESException(e, filter);
		}
	}

	/**
	 * Get a test result based on key
	 */
	public TestResult getTestResult(long key) throws MESException {
		// Returns null when the result is missing, when its parent instance cannot be loaded, or
		// when an exception occurs, because the catch only logs.
		try {
			DTestResult dTestResult;
			dTestResult = getServer().getProxyFactory().getObjectRetrievalProxy()
					.getTestResultByKey(key, null);
			if (dTestResult == null) return null;
			long instanceKey = dTestResult.getTestInstanceKey();
		
			// The result is wrapped only with a loaded parent instance.
			TestInstance testInstance = getTestInstance(instanceKey);
			if (testInstance == null) return null;
			TestResult testResult = ManagerSupport.createTestResult(dTestResult,
					testInstance);
			return testResult;

		} catch (Exception e) {
			EventLog.logException(e, this, "getTestResult(" + key + ")");
		}
		return null;
	}

	/**
	 * Get all test results for test instance of this test definition
	 */
	public Vector getTestResults(TestInstance testInstance) {
		// Mirrors getDefectRepairEntries: null on a null instance, a key of -1 or a logged
		// failure, the historical path filtering by source 3, site and key.
		Vector testResults = null;
		if (testInstance == null || testInstance.getTestInstanceKey() == -1)
			return testResults;
		try {
			DTestResult[] tres = null;
			if (testInstance.isHistorical()) {
				// historical instances are fetched through a filter on the history source
				TestInstanceFilter filter = new TestInstanceFilter(testInstance.getTestDefinitionName(), getServer());
				filter.setObjectSource((short) 3);
				filter.forSiteIdEqualTo(testInstance.getSiteId());
				filter.forTestInstanceKeyEqualTo(testInstance.getKey());
				
				tres = getServer().getProxyFactory().getObjectRetrievalProxy()
			    	.getTestResultsByFilter(FilterSupport.getData(filter), null);
				
	
			} else {
				tres = getServer().getProxyFactory().getObjectRetrievalProxy()
						.getTestResultsByTestInstanceKey(
								testInstance.getTestInstanceKey(), null);
			}
			testResults = new Vector(tres.length);
			for (int i = 0; i < tres.length; i++) {
				testResults.add(ManagerSupport.createTestResult(
						tres[i], testInstance));
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getTestResults("
					+ testInstance.getTestInstanceKey() + ")");
		}
		return testResults;
	}

	/**
	 * Requires a persisted key, so a negative key throws before any server call.
	 */
	public final void refreshTestInstance(TestInstance oldobj)
			throws MESException {

		long key = oldobj.getKey();

		if (key < 0)
			throw new IllegalArgumentException(
					"Object needs to be persisted before refresh");

		// If the instance is no longer found, newobj is null and the old instance is left as it is.
		TestInstance newobj = getTestInstance(oldobj.getKey());

		updateTestInstance(oldobj, newobj);
	}
	
	/**
	 * Copies the fresh data into the existing instance so the caller keeps the same reference; a
	 * null new object leaves the old one unchanged.
	 */
	protected void updateTestInstance(TestInstance oldObj, TestInstance newObj) {
		if (newObj != null) {
			DTestInstance data = ManagerSupport.getData(newObj);
			ManagerSupport.setData(oldObj, data);
		}
	}


	/**
	 * Reports the cached type handled by this manager.
	 */
	public Class getType() {
		return TestDefinition.class;
	}
	
	/**
	 * Saves with no access privilege, passing null through to the four-argument form.
	 */
	public void saveTestInstance(Time trxTime, String comment, TestInstance testInstance)
		throws MESException {
	    saveTestInstance(trxTime, comment, testInstance, null);
	}
	
	public void saveTestInstance(Time trxTime, String comment, TestInstance testInstance,
			AccessPrivilege accessPrivilege) throws MESException {

		try {
			// add modified defect repair entries to test instance data object
			Vector dre = testInstance.getDefectRepairEntriesToSave();
			// add modified test results to test instance data object
			Vector tr = testInstance.getTestResultsToSave();
			DTestInstance dtestinstance = ManagerSupport
					.getData(testInstance);
			DDefectRepairEntry[] origDRE = dtestinstance.getDefectRepairEntries();
			DTestResult[] origTR = dtestinstance.getTestResults();
			// Only the modified entries are sent. The full arrays captured above are restored
			// after the save, so the caller keeps every entry and not only the changed ones.
			if (dre.size() != 0) {
				// Converts the client entries to their data objects in iteration order; this order
				// is what aligns the server's returned item keys with the sent entries below.
				DDefectRepairEntry[] dreentries = new DDefectRepairEntry[dre
						.size()];
				Iterator it = dre.iterator();
				int i = 0;
				while (it.hasNext()) {
					dreentries[i] = (DDefectRepairEntry) ManagerSupport
							.getData((DefectRepairEntry) it.next());
					i++;
				}
				dtestinstance.setDefectRepairEntries(dreentries);
			}
			if (tr.size() != 0) {
				DTestResult[] trentries = new DTestResult[tr.size()];
				Iterator it = tr.iterator();
				int i = 0;
				while (it.hasNext()) {
					trentries[i] = (DTestResult) ManagerSupport
							.getData((TestResult) it.next());
					i++;
				}

				dtestinstance.setTestResults(trentries);
			}
			DKeySet keySet;
			try {
				keySet = getServer().getProxyFactory()
						.getObjectStorageProxy().saveTestInstance(dtestinstance,
								toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			} catch (Exception e) {
				// On a failed server call the full arrays go back before rethrowing, so the
				// caller's instance is not left holding only the modified children.
				dtestinstance.setDefectRepairEntries(origDRE);
				dtestinstance.setTestResults(origTR);
				throw e;
			}
			// When the flag is 3 or no positive object key came back, the arrays are restored
			// here, since the re-keying block below will not run.
			if (dtestinstance.getModificationFlag() == 3 || keySet == null || keySet.getObjectKey() <= 0) {
				dtestinstance.setDefectRepairEntries(origDRE);
				dtestinstance.setTestResults(origTR);
			}
			// Instances flagged 3 are neither re-keyed nor marked unchanged, so their client state
			// stays as it was after the restore.
			if (dtestinstance.getModificationFlag() != 3) 
			{
			    if (keySet != null && keySet.getObjectKey() > 0)
			    {
				dtestinstance.setKey(keySet.getObjectKey());
				
				// Server side has translated object & item keys.
				// Keyset has these new keys.
				// Update the new keys into caller's objects.
				DDefectRepairEntry[] dfEntries = dtestinstance.getDefectRepairEntries();
				DTestResult[] testResults = dtestinstance.getTestResults();  
				// Item key slot 0 belongs to defect repair entries and slot 1 to test results;
				// either slot may be null, in which case no keys of that kind are mapped.
				long[] dfeKeys = keySet.getItemKeys()[0] == null ? null 
						: keySet.getItemKeys()[0].getLongArray();
				long[] trKeys = keySet.getItemKeys()[1] == null ? null 
						: keySet.getItemKeys()[1].getLongArray();
				// Each returned key replaces the key of the original entry whose key equals the
				// sent entry at the same index; for example, if the sent entry 0 has key 7 and
				// dfeKeys[0] is 1001, the original entry with key 7 is set to 1001.
				for (int i = 0; dfeKeys != null && i < dfeKeys.length; ++i) 
				{
				    // Iterate over original objects searching for matching key.
				    for (int k = 0; k < origDRE.length; ++k) 
				    {
					if (origDRE[k].getKey() == dfEntries[i].getKey())
					{
					    origDRE[k].setKey(dfeKeys[i]);
					    break;						
					}
				    }
				}
				// The full defect repair array, now carrying server keys, replaces the
				// modified-only array.
				dtestinstance.setDefectRepairEntries(origDRE);				
				for (int i = 0; trKeys != null && i < trKeys.length; ++i)
				{
				    // Iterate over original objects searching for matching key.
				    for (int k = 0; k < origTR.length; ++k) 
				    {
					if (origTR[k].getKey() == testResults[i].getKey())
					{
					    origTR[k].setKey(trKeys[i]);
					    break;
					}
				    }
				}
				// Same for test results, so the data object again holds every result with updated
				// keys.
				dtestinstance.setTestResults(origTR);							    
			    }
			    // Marking unchanged happens whenever the flag is not 3, including when no key set
			    // came back, and the data is then reattached to the client object.
			    ManagerSupport.markUnchanged(testInstance);
			    ManagerSupport.setData(testInstance, dtestinstance);
			}

		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveTestInstance(...)");
			throw toMESException(ex, testInstance);
		}
	}
	
	/**
	 * Batch save with no access privilege.
	 */
	public void saveTestInstances(Time trxTime, Vector testInstances)
		throws MESException {
	    saveTestInstances(trxTime, testInstances, null); 
	}

	public void saveTestInstances(Time trxTime, Vector testInstances, 
	    AccessPrivilege accessPrivilege) throws MESException {
		try {
			TestInstance testInstance = null;
			// A null vector is a no-op; each instance's full child arrays are recorded by index
			// before being reduced to its modified children.
			if (testInstances != null) {
				DTestInstance[] dTestInstances = new DTestInstance[testInstances
						.size()];
				DDefectRepairEntry[][] origDRE = new DDefectRepairEntry[testInstances.size()][];
				DTestResult[][] origTR = new DTestResult[testInstances.size()][];
				for (int j = 0; j < testInstances.size(); j++) 
				{
					testInstance = (TestInstance) testInstances.get(j);
					// add modified defect repair entries to test instance data object
					Vector dre = testInstance.getDefectRepairEntriesToSave();
					// add modified test results to test instance data object
					Vector tr = testInstance.getTestResultsToSave();
					dTestInstances[j] = ManagerSupport
							.getData(testInstance);
					origDRE[j] = dTestInstances[j].getDefectRepairEntries();
					origTR[j] = dTestInstances[j].getTestResults();
					if (dre.size() != 0) {
						DDefectRepairEntry[] dreentries = new DDefectRepairEntry[dre
								.size()];
						Iterator it = dre.iterator();
						int i = 0;
						while (it.hasNext()) {
							dreentries[i] = (DDefectRepairEntry) ManagerSupport
									.getData((DefectRepairEntry) it.next());
							i++;
						}
						dTestInstances[j].setDefectRepairEntries(dreentries);
					}
					if (tr.size() != 0) {
						DTestResult[] trentries = new DTestResult[tr.size()];
						Iterator it = tr.iterator();
						int i = 0;
						while (it.hasNext()) {
							trentries[i] = (DTestResult) ManagerSupport
									.getData((TestResult) it.next());
							i++;
						}

						dTestInstances[j].setTestResults(trentries);
					}
				}
				// The whole batch is sent in one call; the key sets are expected in the same order
				// as the instances sent.
				DKeySet[] keySet = getServer().getProxyFactory()
						.getObjectStorageProxy().saveTestInstances(
								dTestInstances, toTimestamp(trxTime), getCurrentTrxInfo(accessPrivilege));
				// Key sets are applied only when the server returns one per instance; otherwise no
				// instance is re-keyed or marked unchanged.
				if (keySet != null && keySet.length == dTestInstances.length) {
					for (int j = 0; j < keySet.length; j++) {
						if (dTestInstances[j].getModificationFlag() != 3) 
						{
						    // Server side has translated object & item keys.
						    // Keyset has these new keys.
						    // Update the new keys into caller's objects.
						    if (keySet[j] != null && keySet[j].getObjectKey() > 0)
						    {
							// Re-keys the instance and then maps its child keys exactly as in the
							// single-instance save, using the arrays recorded for index j.
							dTestInstances[j].setKey(keySet[j].getObjectKey());
							
							DDefectRepairEntry[] dfEntries = dTestInstances[j].getDefectRepairEntries();
							DTestResult[] testResults = dTestInstances[j].getTestResults();  
							long[] dfeKeys = keySet[j].getItemKeys()[0] == null ? null 
									: keySet[j].getItemKeys()[0].getLongArray();
							long[] trKeys = keySet[j].getItemKeys()[1] == null ? null 
									: keySet[j].getItemKeys()[1].getLongArray();
							for (int i = 0; dfeKeys != null && i < dfeKeys.length; ++i) 
							{
							    for (int k = 0; k < origDRE[j].length; ++k) 
							    {
								if (origDRE[j][k].getKey() == dfEntries[i].getKey())
								{
								    origDRE[j][k].setKey(dfeKeys[i]);
								    break;						
								}
							    }
							}
							dTestInstances[j].setDefectRepairEntries(origDRE[j]);
							for (int i = 0; trKeys != null && i < trKeys.length; ++i)
							{
							    for (int k = 0; k < origTR[j].length; ++k) 
							    {
								if (origTR[j][k].getKey() == testResults[i].getKey())
								{
								    origTR[j][k].setKey(trKeys[i]);
								    break;
								}
							    }
							}
							dTestInstances[j].setTestResults(origTR[j]);						    
						    }
						    // Each instance not flagged 3 is marked unchanged and gets its data
						    // back, whether or not its key set held a positive key.
						    ManagerSupport.markUnchanged((TestInstance) testInstances.get(j));
						    ManagerSupport.setData((TestInstance) testInstances.get(j),
								dTestInstances[j]);
						}
					}
				}
			}

		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveTestInstances()");
			throw toMESException(ex);
		}
	}

	public Vector getHdbTestResults(TestInstance testInstance) {
		Vector result = null;
		// always returns null

		return result;
	}

	//----------------------------------------------------------------------------
	// IAuditManager method implementations

	public long getAuditRevisionCount(long objectKey) throws MESException {
		// Counts revisions for object type 41, the same type code that retrieveObjectsFromDB
		// requires of its filter.
		return getObjectRevisionCount(objectKey, (short) 41);
	}

	/**
	 * Loads up to numRows revisions from the revision proxy with mode argument 1 and no extra
	 * context.
	 */
	public List getAuditRevisions(long objectKey, int numRows)
			throws MESException {
		try {
			DTestDefinition[] data = getServer().getProxyFactory()
					.getObjectRevisionRetrievalProxy()
					.getTestDefinitionRevisions(objectKey, (short) 1, numRows, null);

			List result = createObjects(data);

			// Only the first active revision is replaced, by the live object from getObject, so
			// that entry shows current data and may differ from the stored revision row.
			for (int i = 0; i < result.size(); ++i)
				if (((Keyed) result.get(i)).isActive()) {
					result.set(i, getObject(objectKey)); // use current data
					break;
				}

			return result;
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	//----------------------------------------------------------------------------
	// IAccessControlManager method implementations

	public void changeAccessLevel(Keyed object, short value,
			AccessPrivilege accessPrivilege) throws MESException {

		// Sends the new level with a timestamp built from a null calendar; the local object is not
		// refreshed.
		try {
			getServer().getProxyFactory().getAccessControlProxy()
					.changeAccessLevelTestDefinition(object.getKey(),
							toTimestamp((Calendar) null), value, getCurrentTrxInfo(accessPrivilege));

		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void checkIn(Keyed object, boolean bRefresh,
			AccessPrivilege accessPrivilege) throws MESException {

		try {
			// The server returns the definition after checkin; bRefresh controls whether it
			// overwrites the local object's data.
			DTestDefinition data = getServer().getProxyFactory()
					.getAccessControlProxy().checkinTestDefinition(
							object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));

			if (bRefresh)
				ManagerSupport.setData((TestDefinition) object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void checkOut(Keyed object, boolean bRefresh,
			AccessPrivilege accessPrivilege) throws MESException {

		try {
			// Same pattern for checkout; after this, retrievals for this user return the checkout
			// copy through isCheckedOut.
			DTestDefinition data = getServer().getProxyFactory()
					.getAccessControlProxy().checkoutTestDefinition(
							object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));

			if (bRefresh)
				ManagerSupport.setData((TestDefinition) object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {

		try {
			// Unlike checkIn and checkOut, the returned data always replaces the local object's
			// data.
			DTestDefinition data = getServer().getProxyFactory()
					.getAccessControlProxy().undoCheckoutTestDefinition(
							object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData((TestDefinition) object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	//----------------------------------------------------------------------------
	// Cross reference support

	public XRefResults xref(Keyed target) throws MESException {
		// Looks up references to the target key under object type 41.
		return getCrossReferences(target.getKey(), (short) 41);
	}

	protected short[] getDependentTypes() {
		// These three codes are the ones getDependentObject handles; a code added here must also
		// get a case there or lookups will throw.
		short[] dependentsTypes = { 42, 43, 10 };
		return dependentsTypes;
	}

	protected Keyed getDependentObject(long key, short objectType)
			throws MESException {
		// Code 42 loads a test instance, 43 a test result and 10 a defect repair entry; each
		// lookup returns null rather than throwing when nothing is found.
		switch (objectType) {
		case 42:
			return getTestInstance(key);
		case 43:
			return getTestResult(key);
		case 10:
			return getDefectRepairEntry(key);
		}
		throw new IllegalArgumentException("Invalid dependent class : "
				+ objectType);
	}

	/**
	 * Loads the entry, then its parent instance; returns null if either is missing, and also when
	 * an exception occurs, since it is only logged.
	 */
	public DefectRepairEntry getDefectRepairEntry(long key){
		try {
			DDefectRepairEntry dDefectRE = getServer().getProxyFactory().getObjectRetrievalProxy()
					.getDefectRepairEntryByKey(key, null);
			if (dDefectRE == null) return null;
			
			long instanceKey = dDefectRE.getTestInstanceKey();
		
			TestInstance testInstance = getTestInstance(instanceKey);
			if (testInstance == null) return null;
			
			return ManagerSupport.createDefectRepairEntry(dDefectRE, testInstance);
			
		} catch (Exception e) {
			EventLog.logException(e, this, "getDefectRepairEntry(" + key 
					+ ")");
		}
		return null;
	}
	
}
