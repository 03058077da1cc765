/*
 * Manages test definitions as cached keyed objects, and reads and saves their test instances, test
 * results and defect/repair entries through the server's proxies. Test definitions follow the
 * base-class hooks: the retrieval methods fetch data objects by key, name, key list or filter,
 * swap in the checked-out copy when the logged-in user holds the checkout, and wrap the data with
 * createObject. saveToDB and deleteFromDB send changes through the storage proxy. Test instances
 * are not cached here; each is built from its data object plus its definition, looked up by key.
 * Saving an instance first puts only its pending entries on the data object, then restores the
 * full arrays and copies the server-assigned keys onto them.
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
 * Acts as both the audit manager and the access-control manager for test definitions; instances,
 * results and defect/repair entries are reached only as dependents of a definition.
 */
public class TestDefinitionManager extends ObjectManager implements IAuditManager, IAccessControlManager {

   public TestDefinitionManager(ServerImpl server) {
      // The base class is given the site cache's test definition cache, so getObject and
      // addObjectToCache in this class read and write that shared cache.
      super(server, server.getSiteCache().getTestDefinitionCache());
   }

   /**
    * A null data object yields null, so a lookup that found nothing returns null instead of
    * failing; any other non-test-definition type throws, with its class name as the message.
    */
   protected Keyed createObject(Object data) {
      if (data instanceof DTestDefinition) {
         return ManagerSupport.createTestDefinition((DTestDefinition)data, getServer());
      } else if (data != null) {
         throw new IllegalArgumentException(data.getClass().getName());
      } else {
         return null;
      }
   }

   /**
    * The new definition starts from null data, gets a temporary key from getNextNewKey, and is
    * cached right away so getObject finds it before it is saved; saveToDB later writes the stored
    * key back if it differs.
    */
   public TestDefinition createTestDefinition(String name) {
      TestDefinition testDefinition = ManagerSupport.createTestDefinition(null, getServer());
      testDefinition.setName(name);
      ManagerSupport.getData(testDefinition).setKey(getNextNewKey());
      addObjectToCache(testDefinition);
      return testDefinition;
   }

   /**
    * Only delegates: the set is neither cached nor stored here.
    */
   public TestInstanceSet createTestInstanceSet(TestDefinition testDefinition) {
      TestInstanceSet testInstanceSet = ManagerSupport.createTestInstanceSet(testDefinition);
      return testInstanceSet;
   }

   /**
    * Null data gives false, so callers can pass a lookup result straight in; otherwise true only
    * when access control is enabled and the checkout user key matches the logged-in user.
    */
   private boolean isCheckedOut(IAccessControlled data) {
      if (getServer().isAccessControlEnabled() && data != null && data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * When the proxy has no checkout copy, the data already read is returned, so a record that
    * existed never turns into null here.
    */
   private DTestDefinition _retrieveCheckoutObject(DTestDefinition data) throws Exception {
      DTestDefinition result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutTestDefinitionByKey(data.getKey(), null);
      return result != null ? result : data;
   }

   /**
    * Refresh copies the new object's data into the old instance, so references already held to the
    * old instance see the new state; if either object is not a TestDefinition, nothing changes.
    */
   protected void updateObject(Keyed oldObj, Keyed newObj) {
      if (oldObj instanceof TestDefinition && newObj instanceof TestDefinition) {
         DTestDefinition data = ManagerSupport.getData((TestDefinition)newObj);
         ManagerSupport.setData((TestDefinition)oldObj, data);
      }
   }

   /**
    * Order matters: read by key, replace with the checkout copy if the current user holds the
    * checkout, then wrap; a missing record reaches createObject as null and comes back as null.
    * Any failure is logged and rethrown as an MESException.
    */
   protected Keyed retrieveObjectFromDB(long key) throws MESException {
      try {
         DTestDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getTestDefinitionByKey(key, null);
         if (isCheckedOut(data)) {
            data = _retrieveCheckoutObject(data);
         }
         return createObject(data);
      } catch (Exception ex) {
         EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
         throw toMESException(ex);
      }
   }

   /**
    * Same path as the key lookup, but the record is found by name.
    */
   protected Keyed retrieveObjectFromDB(String name) throws MESException {
      try {
         DTestDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getTestDefinitionByName(name, null);
         if (isCheckedOut(data)) {
            data = _retrieveCheckoutObject(data);
         }
         return createObject(data);
      } catch (Exception ex) {
         EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
         throw toMESException(ex);
      }
   }

   protected Vector retrieveObjectsFromDB(List keys) throws MESException {
      // A null or empty key list returns an empty Vector without calling the proxy.
      if (keys == null || keys.isEmpty())
         return new Vector();
      Filter filter = new TestDefinitionFilter(getServer());
      // The keys become a criterion on a TestDefinitionFilter, and the filter overload runs the
      // query, so checkout handling applies to these results too.
      filter.addSearchBy((short)2, (short)2, keys);
      return retrieveObjectsFromDB(filter);
   }

   protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
      try {
         DTestDefinition dtestDefinition = ManagerSupport.getData((TestDefinition)obj);
         // The storage proxy returns the stored key; for a new definition it differs from the
         // temporary key from getNextNewKey, and is written onto the data object so the cached
         // definition carries the persisted key.
         long key = getServer().getProxyFactory().getObjectStorageProxy().saveTestDefinition(dtestDefinition, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
         if (dtestDefinition.getKey() != key) {
            dtestDefinition.setKey(key);
         }
         return key;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
         throw toMESException(ex,obj);
      }
   }

   protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
      try {
         // Only the key is sent; the cached object is left as it is here.
         getServer().getProxyFactory().getObjectStorageProxy().removeTestDefinition(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      } catch (Exception ex) {
         EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
         throw toMESException(ex,obj);
      }
   }

   protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
      try {
         // 41 is the test definition object type
         if (filter != null && filter.getObjectType() != 41) {
            // Thrown inside the try, so it is logged and reaches the caller as an MESException,
            // the same as a proxy failure.
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
         }
         DTestDefinition[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getTestDefinitions(FilterSupport.getData(filter), null);

         // Entries are replaced in place so that createObjects wraps the checkout copies rather
         // than the plain records.
         for (int i = 0; i < data.length; i++) { // Check for checked out records
            if (isCheckedOut(data[i])) {
               data[i] = _retrieveCheckoutObject(data[i]);
            }
         }
         return createObjects(data);
      } catch (Exception ex) {
         EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
         throw toMESException(ex,filter);
      }
   }

   /**
    * Retrieves Defect / Repair Entries for a given TestInstance
    */
   public Vector getDefectRepairEntries(TestInstance testInstance) {
      // Null comes back for a null instance, an unsaved instance (key -1) or any failure, which is
      // only logged; a successful read gives a Vector that may be empty, so callers must tell null
      // from empty.
      Vector defectRepairEntries = null;
      if (testInstance == null || testInstance.getTestInstanceKey() == -1L) {
         return defectRepairEntries;
      }
      try {
         DDefectRepairEntry[] dres = null;
         // Historical instances are found through a filter on definition name, site id and the
         // instance's getKey(); current ones use the direct lookup by getTestInstanceKey().
         if (testInstance.isHistorical()) {
            TestInstanceFilter filter = new TestInstanceFilter(testInstance.getTestDefinitionName(), getServer());
            // read from the historical source
            filter.setObjectSource((short)3);
            filter.forSiteIdEqualTo(testInstance.getSiteId());
            filter.forTestInstanceKeyEqualTo(testInstance.getKey());
            dres = getServer().getProxyFactory().getObjectRetrievalProxy().getDefectRepairEntries(FilterSupport.getData(filter), null);
         } else {
            dres = getServer().getProxyFactory().getObjectRetrievalProxy().getDefectRepairEntriesByTestInstanceKey(testInstance.getTestInstanceKey(), null);
         }
         defectRepairEntries = new Vector(dres.length);
         for (int i = 0; i < dres.length; i++) {
            // Every entry is wrapped with the given instance as its owner.
            defectRepairEntries.add(ManagerSupport.createDefectRepairEntry(dres[i],testInstance));
         }
      } catch (Exception e) {
         EventLog.logException(e, this, "getDefectRepairEntries(" + testInstance.getTestInstanceKey() + ")");
      }
      return defectRepairEntries;
   }
   /**
    * Retrieves Defect / Repair Entries for a given TestInstance, based on filter
    */
   public Vector getDefectRepairEntries(TestInstance testInstance, DefectRepairEntryFilter drefilter) {
      // The instance only gates the call and becomes the owner of each entry; the query itself
      // uses drefilter alone, so the filter must restrict to this instance if only its entries are
      // wanted.
      Vector defectRepairEntries = null;
      if (testInstance == null || testInstance.getTestInstanceKey() == -1L) {
         return defectRepairEntries;
      }
      try {
         DDefectRepairEntry[] dres = getServer().getProxyFactory().getObjectRetrievalProxy().getDefectRepairEntries(FilterSupport.getData(drefilter), null);
         defectRepairEntries = new Vector(dres.length);
         for (int i = 0; i < dres.length; i++) {
            defectRepairEntries.add(ManagerSupport.createDefectRepairEntry(dres[i],testInstance));
         }
      } catch (Exception e) {
         EventLog.logException(e, this, "getDefectRepairEntries(" + testInstance.getTestInstanceKey() + ")");
      }
      return defectRepairEntries;
   }

   /**
    * Retrieves a TestInstance given a key
    */
   public TestInstance getTestInstance(long testInstanceKey) {
      // Negative keys return null without a proxy call; a missing record or a failure (logged, not
      // thrown) also yields null.
      TestInstance testInstance = null;
      if (testInstanceKey < 0) {
         return null;
      }
      try {
         DTestInstance dtestInstance = getServer().getProxyFactory().getObjectRetrievalProxy().getTestInstanceByKey(testInstanceKey, null);
         if (dtestInstance != null) {
            // The definition is read through the server's test definition manager, so it comes
            // from the shared cache or from the database with checkout handling.
            TestDefinition def = (TestDefinition)getServer().getTestDefinitionManager().getObject(dtestInstance.getTestDefinitionKey());
            testInstance = ManagerSupport.createTestInstance(dtestInstance,getServer(),def);
         }
      } catch (Exception e) {
         EventLog.logException(e, this, "getTestInstance(" + testInstanceKey + ")");
      }
      return testInstance;
   }
   /**
    * Retrieves count of TestInstances
    */
   public int getTestInstanceCount(String name, Filter filter, int collectionLevel) throws MESException {
      long count = 0;
      try {
         // makeFilterCompatible changes the caller's filter in place, so the level and name
         // criteria stay on it after this call.
         Filter compatibleFilter = makeFilterCompatible(name, filter, collectionLevel);
         count = getServer().getProxyFactory().getObjectRetrievalProxy().getTestInstanceCount(FilterSupport.getData(compatibleFilter), null);
      } catch (Exception e) {
         EventLog.logException(e, this, "getTestInstanceCount(" + name + ")");
         throw toMESException(e,filter);
      }
      // The proxy's count is a long and is narrowed to int by the cast.
      return (int)count;
   }
   /**
    * Retrieves count of TestInstances
    */
   public int getTestInstanceCount(Filter filter) throws MESException {
      long count = 0;
      try {
         // Unlike the overload above, the filter is sent as given, with no level or name criteria
         // added.
         count = getServer().getProxyFactory().getObjectRetrievalProxy().getTestInstanceCount(FilterSupport.getData(filter), null);
      } catch (Exception e) {
         EventLog.logException(e, this, "getTestInstanceCount(...)");
         throw toMESException(e,filter);
      }
      return (int)count;
   }
   /**
    * Adds criteria for the collection level and the test definition name to the filter
    */
   private Filter makeFilterCompatible(String name, Filter filter, int collectionLevel) {
      // restrict to the object type collected at this level
      switch (collectionLevel) {
         // Level 0 adds a "Unit" criterion, 2 adds "Lot" and 3 adds "Equipment"; any other level,
         // including 1, adds no type criterion.
         case 0:
            filter.addSearchBy((short)18, (short)1, "Unit");
            break;
         case 2:
            filter.addSearchBy((short)18, (short)1, "Lot");
            break;
         case 3:
            filter.addSearchBy((short)18, (short)1, "Equipment");
            break;
      }
      // With a name, a nested TestDefinitionFilter on that name is attached, so only instances of
      // that definition match; a null name leaves the definition unrestricted.
      if(name!=null) {
         TestDefinitionFilter subFilter= new TestDefinitionFilter(getServer());
         subFilter.forNameEqualTo(name);
         filter.addSearchBy((short)21, (short)2, (short)2, subFilter);
      }
      // The same filter object comes back, changed in place, so reusing one filter across calls
      // adds the criteria again each time.
      return filter;
   }
   /**
    * Retrieves all TestInstances given a filter
    */
   public Vector getTestInstances(Filter filter) throws MESException {
      String name = null;
      // The level defaults to 0. For example, a TestInstanceFilter naming a definition whose
      // getLevel() is 2 gets a "Lot" criterion plus a name subfilter; any other filter type keeps
      // name null and level 0, so only "Unit" is added.
      int collectionLevel = 0;
      if (filter instanceof TestInstanceFilter) {
         name = ((TestInstanceFilter)filter).getTestDefinitionName();
         if (name != null) {
            try {
               TestDefinition def = (TestDefinition)getObject(name);
               if (def != null) {
                  collectionLevel = def.getLevel();
               }
            } catch (Exception x) {
               EventLog.logException(x, this, "getTestInstances(" + name + ")");
            }
         }
      }
      return getTestInstances(name, filter, collectionLevel);
   }
   /**
    * Retrieves all TestInstances given a filter with TestDefinition Name and level
    */
   public Vector getTestInstances(String name, Filter filter, int collectionLevel) throws MESException {
      DTestInstance[] testInstances = null;
      Vector testInstanceVector = new Vector();
      try {
         Filter compatibleFilter = makeFilterCompatible(name, filter, collectionLevel);
         testInstances = getServer().getProxyFactory().getObjectRetrievalProxy().getTestInstances(FilterSupport.getData(compatibleFilter), null);
         // A null array from the proxy gives an empty Vector, the same as an empty result.
         if (testInstances != null) {
            for (int i = 0; i < testInstances.length; i++) {
               // Each instance triggers its own getObject call for its definition, by the
               // definition key stored on the instance.
               TestDefinition def = (TestDefinition)getServer().getTestDefinitionManager().getObject(testInstances[i].getTestDefinitionKey());
               testInstanceVector.add(ManagerSupport.createTestInstance(testInstances[i],getServer(),def));
            }
            return testInstanceVector;
         } else {
            return testInstanceVector;
         }
      } catch (Exception e) {
         EventLog.logException(e, this, "getTestInstances(" + name + ")");
         throw toMESException(e,filter);
      }
   }
   /**
    * Retrieves Test Result for a given Key
    * @param key The identifier of the test result
    * @return testResult The retrieved test result
    */
   public TestResult getTestResult(long key) throws MESException {
      // Null comes back for a missing result, a result whose instance cannot be loaded, or any
      // failure; failures are logged, not thrown, despite the throws clause.
      TestResult testResult = null;
      try {
         DTestResult dTestResult = getServer().getProxyFactory().getObjectRetrievalProxy().getTestResultByKey(key, null);
         if (dTestResult == null) {
            return null;
         }
         long instanceKey = dTestResult.getTestInstanceKey();
         // The owning instance (and through it its definition) is loaded so the result can be
         // built with its owner.
         TestInstance testInstance = getTestInstance(instanceKey);
         if (testInstance == null) {
            return null;
         }
         testResult = ManagerSupport.createTestResult(dTestResult,testInstance);
      } catch (Exception e) {
         EventLog.logException(e, this, "getTestResult(" + key + ")");
      }
      return testResult;
   }
   /**
    * Retrieves Test Results for a given TestInstance
    */
   public Vector getTestResults(TestInstance testInstance) {
      // As with defect/repair entries: null for no instance, an unsaved instance or failure, and a
      // possibly empty Vector on success; historical instances are read by filter.
      Vector testResults = null;
      if (testInstance == null || testInstance.getTestInstanceKey() == -1L) {
         return testResults;
      }
      try {
         DTestResult[] tres = null;
         if (testInstance.isHistorical()) {
            TestInstanceFilter filter = new TestInstanceFilter(testInstance.getTestDefinitionName(), getServer());
            // read from the historical source
            filter.setObjectSource((short)3);
            filter.forSiteIdEqualTo(testInstance.getSiteId());
            filter.forTestInstanceKeyEqualTo(testInstance.getKey());
            tres = getServer().getProxyFactory().getObjectRetrievalProxy().getTestResultsByFilter(FilterSupport.getData(filter), null);
         } else {
            tres = getServer().getProxyFactory().getObjectRetrievalProxy().getTestResultsByTestInstanceKey(testInstance.getTestInstanceKey(), null);
         }
         testResults = new Vector(tres.length);
         for (int i = 0; i < tres.length; i++) {
            testResults.add(ManagerSupport.createTestResult(tres[i], testInstance));
         }
         return testResults;
      } catch (Exception e) {
         EventLog.logException(e, this, "getTestResults(" + testInstance.getTestInstanceKey() + ")");
      }
      return testResults;
   }
   /**
    * Method to refresh the object.
    */
   public final void refreshTestInstance(TestInstance oldobj) throws MESException {
      // Refresh needs a persisted key. If the instance cannot be read, newobj is null and the
      // old instance is left as it is.
      long key = oldobj.getKey();
      if (key < 0) {
         throw new IllegalArgumentException("Object needs to be persisted before refresh");
      }
      // getTestInstance swallows failures, so a read error also leaves oldobj unchanged instead of
      // throwing.
      TestInstance newobj = getTestInstance(oldobj.getKey());
      updateTestInstance(oldobj, newobj);
   }

   protected void updateTestInstance(TestInstance oldObj, TestInstance newObj) {
      // A null new instance leaves the old one untouched; otherwise the old wrapper takes the new
      // data object.
      if (newObj != null) {
         DTestInstance data = ManagerSupport.getData(newObj);
         ManagerSupport.setData(oldObj, data);
      }
   }
   /**
    * Return the class type of objects the manager is in charge of.
    */
   public Class getType() {
      // Reports the cached type only; instances, results and entries are not cached by this
      // manager.
      return TestDefinition.class;
   }
   /**
    * Saves the TestInstance
    */
   public void saveTestInstance(Time trxTime, String comment, TestInstance testInstance) throws MESException {
      // Passes a null access privilege on to the full overload.
      saveTestInstance(trxTime, comment, testInstance, null);
   }
   /**
    * Saves the TestInstance
    */
   public void saveTestInstance(Time trxTime, String comment, TestInstance testInstance, AccessPrivilege accessPrivilege) throws MESException {
      try {
         // These are the entries waiting to be saved, which may be fewer than the arrays already
         // on the data object.
         Vector dre = testInstance.getDefectRepairEntriesToSave();
         Vector tr = testInstance.getTestResultsToSave();
         DTestInstance dtestinstance = ManagerSupport.getData(testInstance);
         // The full arrays are kept here because the data object's arrays are swapped for the
         // pending ones for the save, and must be put back afterwards.
         DDefectRepairEntry[] origDRE = dtestinstance.getDefectRepairEntries();
         DTestResult[] origTR = dtestinstance.getTestResults();
         // An empty pending list leaves the current array on the data object, so it is sent
         // unchanged.
         if (dre.size() != 0) {
            DDefectRepairEntry[] dreentries = new DDefectRepairEntry[dre.size()];
            Iterator it = dre.iterator();
            int i = 0;
            while (it.hasNext()) {
               // The pending order sets the array index, and the returned item keys are matched to
               // entries by that index below.
               dreentries[i] = (DDefectRepairEntry)ManagerSupport.getData((DefectRepairEntry)it.next());
               i++;
            }
            dtestinstance.setDefectRepairEntries(dreentries);
         }
         if (tr.size() != 0) {
            DTestResult[] trentries = new DTestResult[tr.size()];
            Iterator it = tr.iterator();
            int i = 0;
            while (it.hasNext()) {
               trentries[i] = (DTestResult)ManagerSupport.getData((TestResult)it.next());
               i++;
            }
            dtestinstance.setTestResults(trentries);
         }
         DKeySet keySet;
         try {
            keySet = getServer().getProxyFactory().getObjectStorageProxy().saveTestInstance(dtestinstance, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
         } catch (Exception e) {
            // On a proxy failure the full arrays are restored before rethrowing, so the instance
            // is not left holding only pending entries; the outer catch logs and converts the
            // error.
            dtestinstance.setDefectRepairEntries(origDRE);
            dtestinstance.setTestResults(origTR);
            throw e;
         }
         // With modification flag 3, or with no usable object key, the full arrays are restored at
         // once and no keys are copied.
         if (dtestinstance.getModificationFlag() == 3 || keySet == null || keySet.getObjectKey() <= 0L) {
            dtestinstance.setDefectRepairEntries(origDRE);
            dtestinstance.setTestResults(origTR);
         }
         // Flag 3 also skips the key copying, markUnchanged and setData, so that instance keeps
         // its prior state.
         if (dtestinstance.getModificationFlag() != 3) {
            if (keySet != null && keySet.getObjectKey() > 0L) {
               dtestinstance.setKey(keySet.getObjectKey());
               DDefectRepairEntry[] dfEntries = dtestinstance.getDefectRepairEntries();
               DTestResult[] testResults = dtestinstance.getTestResults();
               // Item key array 0 holds the keys for defect/repair entries and array 1 those for
               // test results, each aligned by index with the pending array that was sent.
               long[] dfeKeys = (keySet.getItemKeys()[0] == null ? null : keySet.getItemKeys()[0].getLongArray());
               long[] trKeys = (keySet.getItemKeys()[1] == null ? null : keySet.getItemKeys()[1].getLongArray());
               // Each returned key is copied onto the full-array entry whose key equals the sent
               // entry's key. For example, with full entries keyed -1 and 7, and only the -1 entry
               // sent, returned key 105 goes onto the -1 entry; with duplicate keys, only the
               // first match is updated.
               for (int i = 0; dfeKeys != null && i < dfeKeys.length; i++) {
                  for (int k = 0; k < origDRE.length; k++) {
                     if (origDRE[k].getKey() == dfEntries[i].getKey()) {
                        origDRE[k].setKey(dfeKeys[i]);
                        break;
                     }
                  }
               }
               // The full array goes back onto the data object once its entries carry the new
               // keys.
               dtestinstance.setDefectRepairEntries(origDRE);
               for (int i = 0; trKeys != null && i < trKeys.length; i++) {
                  for (int k = 0; k < origTR.length; k++) {
                     if (origTR[k].getKey() == testResults[i].getKey()) {
                        origTR[k].setKey(trKeys[i]);
                        break;
                     }
                  }
               }
               dtestinstance.setTestResults(origTR);
            }
            // Runs even when no key came back (flag not 3), marking the instance clean with its
            // restored arrays before handing it the data object.
            ManagerSupport.markUnchanged(testInstance);
            ManagerSupport.setData(testInstance, dtestinstance);
         }
      } catch (Exception ex) {
         EventLog.logException(ex, this, "saveTestInstance(...)");
         throw toMESException(ex,testInstance);
      }
   }
   /**
    * Saves a list of TestInstances
    */
   public void saveTestInstances(Time trxTime, Vector testInstances) throws MESException {
      // Passes a null access privilege on to the full overload.
      saveTestInstances(trxTime, testInstances, null);
   }
   /**
    * Saves a list of TestInstances
    */
   public void saveTestInstances(Time trxTime, Vector testInstances, AccessPrivilege accessPrivilege) throws MESException {
      try {
         TestInstance testInstance = null;
         // A null Vector saves nothing and returns without a proxy call.
         if (testInstances != null) {
            // These three arrays are parallel: index j holds the data object, full defect entries
            // and full test results of instance j.
            DTestInstance[] dTestInstances = new DTestInstance[testInstances.size()];
            DDefectRepairEntry[][] origDRE = new DDefectRepairEntry[testInstances.size()][];
            DTestResult[][] origTR = new DTestResult[testInstances.size()][];
            for (int j = 0; j < testInstances.size(); j++) {
               testInstance = (TestInstance)testInstances.get(j);
               Vector dre = testInstance.getDefectRepairEntriesToSave();
               Vector tr = testInstance.getTestResultsToSave();
               dTestInstances[j] = ManagerSupport.getData(testInstance);
               origDRE[j] = dTestInstances[j].getDefectRepairEntries();
               origTR[j] = dTestInstances[j].getTestResults();
               if (dre.size() != 0) {
                  DDefectRepairEntry[] dreentries = new DDefectRepairEntry[dre.size()];
                  Iterator it = dre.iterator();
                  int i = 0;
                  while (it.hasNext()) {
                     dreentries[i] = (DDefectRepairEntry)ManagerSupport.getData((DefectRepairEntry)it.next());
                     i++;
                  }
                  dTestInstances[j].setDefectRepairEntries(dreentries);
               }
               if (tr.size() != 0) {
                  DTestResult[] trentries = new DTestResult[tr.size()];
                  Iterator it = tr.iterator();
                  int i = 0;
                  while (it.hasNext()) {
                     trentries[i] = (DTestResult)ManagerSupport.getData((TestResult)it.next());
                     i++;
                  }
                  dTestInstances[j].setTestResults(trentries);
               }
            }
            // One proxy call stores every instance. There is no comment argument, and full arrays
            // are restored only in the key-copying branch below, so after a failure the data
            // objects keep their pending arrays.
            DKeySet[] keySet = getServer().getProxyFactory().getObjectStorageProxy().saveTestInstances(dTestInstances, toTimestamp(trxTime), getCurrentTrxInfo(accessPrivilege));
            // The returned keys are used only when there is one key set per instance, index for
            // index; otherwise no instance gets keys or is marked unchanged.
            if (keySet != null && keySet.length == dTestInstances.length) {
               for (int j = 0; j < keySet.length; j++) {
                  if (dTestInstances[j].getModificationFlag() != 3) {
                     // An instance with no usable key is still marked unchanged and handed its
                     // data, which then keeps the pending arrays.
                     if (keySet[j] != null && keySet[j].getObjectKey() > 0L) {
                        dTestInstances[j].setKey(keySet[j].getObjectKey());
                        DDefectRepairEntry[] dfEntries = dTestInstances[j].getDefectRepairEntries();
                        DTestResult[] testResults = dTestInstances[j].getTestResults();
                        long[] dfeKeys = (keySet[j].getItemKeys()[0] == null ? null : keySet[j].getItemKeys()[0].getLongArray());
                        long[] trKeys = (keySet[j].getItemKeys()[1] == null ? null : keySet[j].getItemKeys()[1].getLongArray());
                        // Same matching as the single save: each returned key goes onto the first
                        // full-array entry whose key equals the sent entry's key at that index.
                        for (int i = 0; dfeKeys != null && i < dfeKeys.length; i++) {
                           for (int k = 0; k < origDRE[j].length; k++) {
                              if (origDRE[j][k].getKey() == dfEntries[i].getKey()) {
                                 origDRE[j][k].setKey(dfeKeys[i]);
                                 break;
                              }
                           }
                        }
                        dTestInstances[j].setDefectRepairEntries(origDRE[j]);
                        for (int i = 0; trKeys != null && i < trKeys.length; i++) {
                           for (int k = 0; k < origTR[j].length; k++) {
                              if (origTR[j][k].getKey() == testResults[i].getKey()) {
                                 origTR[j][k].setKey(trKeys[i]);
                                 break;
                              }
                           }
                        }
                        dTestInstances[j].setTestResults(origTR[j]);
                     }
                     // Marks the instance clean first, then hands it the data object now carrying
                     // the stored keys.
                     ManagerSupport.markUnchanged((TestInstance)testInstances.get(j));
                     ManagerSupport.setData((TestInstance)testInstances.get(j), dTestInstances[j]);
                  }
               }
            }
         }
      } catch (Exception ex) {
         EventLog.logException(ex, this, "saveTestInstances()");
         throw toMESException(ex);
      }
   }
   /**
    * Test results from history are not retrieved; always returns null.
    */
   public Vector getHdbTestResults(TestInstance testInstance) {
      Vector result = null;
      return result;
   }
   /**
    * Retrieves the count of the number of Audit Revisions for the target object
    */
   public long getAuditRevisionCount(long objectKey) throws MESException {
      // Counts revisions under object type 41, the test definition type.
      return getObjectRevisionCount(objectKey, (short)41);
   }
   /**
    * Retrieves the Audit Revisions for the target object
    */
   public List getAuditRevisions(long objectKey, int numRows) throws MESException {
      try {
         DTestDefinition[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getTestDefinitionRevisions(objectKey, (short)1, numRows, null);
         List result = createObjects(data);
         // The first active revision is swapped for the current object from getObject, so callers
         // get the live cached or checkout-aware definition in its place; only the first active
         // entry is swapped.
         for (int i = 0; i < result.size(); i++) {
            if (((Keyed)result.get(i)).isActive()) {
               result.set(i, getObject(objectKey));
               break;
            }
         }
         return result;
      } catch (Exception ex) {
         throw toMESException(ex);
      }
   }
   /**
    * Changes the access permission on the target object.
    */
   public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
      try {
         // Only the key is sent; the local object's data is not refreshed here.
         getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelTestDefinition(object.getKey(), toTimestamp((Calendar)null), value, getCurrentTrxInfo(accessPrivilege));
      } catch (Exception ex) {
         throw toMESException(ex);
      }
   }
   /**
    * Checks-in the target object
    */
   public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
      try {
         DTestDefinition data = getServer().getProxyFactory().getAccessControlProxy().checkinTestDefinition(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
         // Without refresh, the local object keeps its pre-check-in data.
         if (bRefresh) {
            ManagerSupport.setData((TestDefinition)object, data);
         }
      } catch (Exception ex) {
         throw toMESException(ex);
      }
   }
   /**
    * Checks-out the target object
    */
   public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
      try {
         DTestDefinition data = getServer().getProxyFactory().getAccessControlProxy().checkoutTestDefinition(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
         // Without refresh, the local object does not receive the checked-out data.
         if (bRefresh) {
            ManagerSupport.setData((TestDefinition)object, data);
         }
      } catch (Exception ex) {
         throw toMESException(ex);
      }
   }
   /**
    * Undo the checkout of the target object
    */
   public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
      try {
         DTestDefinition data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutTestDefinition(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
         // Undoing a checkout always overwrites the local object's data with the returned copy.
         ManagerSupport.setData((TestDefinition)object, data);
      } catch (Exception ex) {
         throw toMESException(ex);
      }
   }
   /**
    * Retrieves the possible cross references of the target object
    */
   public XRefResults xref(Keyed target) throws MESException {
      // Cross references are looked up under object type 41, the test definition type.
      return getCrossReferences(target.getKey(), (short)41);
   }

   protected short[] getDependentTypes() {
      // test instance, test result, defect repair entry
      short[] dependentsTypes = {42, 43, 10};
      return dependentsTypes;
   }

   /**
    * Maps each dependent type code to its lookup; all three lookups return null for a missing or
    * unreadable record instead of throwing.
    */
   protected Keyed getDependentObject(long key, short objectType) throws MESException {
      switch (objectType) {
         case 42:
            return getTestInstance(key);
         case 43:
            return getTestResult(key);
         case 10:
        	 return getDefectRepairEntry(key);
         default:
            throw new IllegalArgumentException("Invalid dependent class : " + objectType);
      }
   }
   /***
    * Retrieves Defect Repair Entries for the given key
    * @param key The identifier of the Defect Repair
    * @return dre The retrieved Defect Repair entry
    */
   public DefectRepairEntry getDefectRepairEntry(long key) {
   	// Null comes back for a missing entry, an entry whose instance cannot be loaded, or any
   	// failure, which is only logged.
   	DefectRepairEntry dre = null;
   	try {
    		DDefectRepairEntry dDefectRE = getServer().getProxyFactory().getObjectRetrievalProxy().getDefectRepairEntryByKey(key, null);
    		if (dDefectRE == null) {
    			return null;
    		}
    		long instanceKey = dDefectRE.getTestInstanceKey(); 
    		// The owning instance is loaded so the entry can be wrapped with its owner, as in
    		// getTestResult.
    		TestInstance testInstance = getTestInstance(instanceKey);
	        if(testInstance == null) { return null; }
    		dre = ManagerSupport.createDefectRepairEntry(dDefectRE, testInstance);
    	} catch(Exception e) {
        EventLog.logException(e, this, "getDefectRepairEntry(" + key + ")");		    
    	}
    	return dre;
   }
}
