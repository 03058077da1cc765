package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkFlowFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlow;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlowObject;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The manager class for workflow resources.
 */
public class WorkFlowManager extends ResourceManager {
   public WorkFlowManager(ServerImpl server) {
      // Workflows are cached in the site-wide workflow cache, so every manager built on the same
      // server shares the same cached instances.
      super(server, server.getSiteCache().getWorkFlowCache());
   }

   /**
    * Creates a client object wrapping the generic Keyed object.
    * Note: this method must return a generic type so that 
    * multiple Keyed classes can be supported by the base
    * implementation of the ObjectManager get list operations.
    * In some cases, the actual returned type may be carried
    * through to the return type of the public API method via
    * a cast at the point of return.
    */
   protected Keyed createObject(Object data) {
      // create a client object from the data object
      if (data instanceof DWorkFlow) {
         return ManagerSupport.createWorkFlow((DWorkFlow) data, getServer());
      } else if (data instanceof DResourceObjectHistory) {
         return ManagerSupport.createWorkFlowHistory(
            (DResourceObjectHistory) data, getServer());
      }
      else if (data != null) {
         // Any non-null data of another class is a programming error, so it fails at once instead
         // of yielding a wrong client type.
         throw new IllegalArgumentException(data.getClass().getName());
      } else {
         // A null data object means nothing was found, and callers receive null rather than an
         // exception.
         return null;
      }
   }

   /** 
    * Updates the attributes of the first arg, oldObj, to match the
    * corresponding attributes of the second arg, newObj.
    */
   protected void updateObject(Keyed oldObj, Keyed newObj) {
      // Only a pair of workflows is synchronized; any other pairing is ignored silently and the
      // old object keeps its state.
      if ((oldObj instanceof WorkFlow) && (newObj instanceof WorkFlow)) {
         DWorkFlow data = ManagerSupport.getData((WorkFlow)newObj);
         // The old client object takes on the new object's data, so references held elsewhere to
         // the cached instance see the refreshed values.
         ManagerSupport.setData((WorkFlow) oldObj, data);
      }
   }

   /** 
    * Retrieves a workflow object from the DB.
    */
   protected Keyed retrieveObjectFromDB(long key) throws MESException {
      try {
         DWorkFlow data = getServer().getProxyFactory().
            getObjectRetrievalProxy().getWorkFlowByKey(key, null);
         return createObject(data);

      } catch (Exception ex) {
         EventLog.logException(ex, this,
            "retrieveObjectFromDB(" + key + ")");
         throw toMESException(ex);
      }
   }

   /** 
    * Retrieves a workflow object from the DB.
    */
   protected Keyed retrieveObjectFromDB(String name) throws MESException {
      try {
         DWorkFlow data = getServer().getProxyFactory().
            getObjectRetrievalProxy().getWorkFlowByName(name, null);
         return createObject(data);

      } catch (Exception ex) {
         EventLog.logException(ex, this,
            "retrieveObjectFromDB(" + name + ")");
         throw toMESException(ex);
      }
   }

   /**
    * Retrieves a vector of objects from the DB matching
    * a list of keys.
    */
   protected Vector retrieveObjectsFromDB(List keys) throws MESException {
      // if no keys specified, then nothing should be returned
      if (keys == null || keys.isEmpty()) {
         // An empty or null key list returns an empty vector without a database round trip.
         return new Vector();
      }
      Filter filter = new WorkFlowFilter(getServer());
      // search by key, restricted to the given list of keys
      filter.addSearchBy((short) 2, (short) 2, keys);
      return retrieveObjectsFromDB(filter);
   }
  
   protected long saveToDB(Keyed obj, Calendar trxTime, String reason)
                                                    throws MESException {
      // Saving without an access privilege passes null through to the transaction info.
      return saveToDB(obj,trxTime,reason,null);
   }

   protected long saveToDB(Keyed obj, Calendar trxTime, String reason,
                           AccessPrivilege accessPrivilege) throws MESException {
      try {
         DWorkFlow dWorkFlow = ManagerSupport.getData((WorkFlow) obj);
         long key = getServer().getProxyFactory().getObjectStorageProxy().
            saveWorkFlow(dWorkFlow, toTimestamp(trxTime), reason, getCurrentTrxInfo(accessPrivilege));
         // A new object carries a temporary key from getNextNewKey; after the first save the
         // storage-assigned key replaces it so later saves update that row.
         if (dWorkFlow.getKey() != key) {
            dWorkFlow.setKey(key);
         }
         return key;
      } catch (Exception ex) {
         EventLog.logException(ex, this,
            "saveToDB(" + obj.getName() + ")");
         throw toMESException(ex,obj);
      }
   }

   /** 
    * Deletes an object from the DB.
    */
   protected void deleteFromDB(Keyed obj, Calendar trxTime, String reason,
                               AccessPrivilege accessPrivilege)
                                 throws MESException {
      try {
         getServer().getProxyFactory().getObjectStorageProxy().
            removeWorkFlow(obj.getKey(), toTimestamp(trxTime), reason, getCurrentTrxInfo(accessPrivilege));
      } catch (Exception ex) {
         EventLog.logException(ex, this,
            "deleteFromDB(" + obj.getKey() + ")");
         throw toMESException(ex, obj);
      }
   }

   /** 
    * Retrieves a vector of argument objects using the filter.
    */
   protected Vector retrieveObjectsFromDB(Filter filter)
                                    throws MESException {
      try {
         // Type 52 is the workflow object type, also used for revision counts and cross
         // references; a filter for any other type is rejected. A null filter passes through.
         if (filter != null && filter.getObjectType() != 52) {
            // This exception is thrown inside the try, so the caller receives it as an
            // MESException after it is logged.
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
         }
         DWorkFlow[] data = getServer().getProxyFactory().getObjectRetrievalProxy()
            .getWorkFlows(FilterSupport.getData(filter), null);
         return createObjects(data);

      } catch (Exception ex) {
         EventLog.logException(ex, this,
            "retrieveObjectsFromDB(...)");
         throw toMESException(ex, filter);
      }
   }

   /** Adds an object to the workflow. */
   public void addObject(Time trxTime, User user, WorkFlow workFlow,
      Keyed object, String reason, AccessPrivilege accessPrivelege)
      throws MESException {
      // A single object is wrapped in a one-element vector so adding one object and adding many
      // follow the same path.
      Vector v = new Vector();
      v.add(object);
      addObjects(trxTime, user, workFlow, v, reason, accessPrivelege);
   }

   /** Adds objects to the workflow. */
   public void addObjects(Time trxTime, User user, WorkFlow workFlow,
      Vector objects, String reason) throws MESException {
      addObjects(trxTime, user, workFlow, objects, reason, null);
   }

   /** Adds objects to the workflow. */
   public void addObjects(Time trxTime, User user, WorkFlow workFlow,
      Vector objects, String reason, AccessPrivilege accessPrivilege)
      throws MESException {
      try {
         DWorkFlowObject[] objs = toDWorkFlowObjectArray(objects);
         getServer().getProxyFactory().getWorkFlowHandlingProxy().
            addObjects(workFlow.getKey(), objs, toTimestamp(trxTime), 
                       reason,(short)1, getCurrentTrxInfo(accessPrivilege));
         // The proxy returns no updated data for add or remove, so the workflow is reloaded to
         // reflect its new contents.
         refresh(workFlow);
      } catch (Exception x) {
         EventLog.logException(x, this, "addObjects(...)");
         throw toMESException(x, workFlow);
      }
   }

   /** Changes the resource condition for the workflow. */
   public void changeResourceCondition(Time trxTime, User user,
      WorkFlow workFlow, ResourceCondition resourceCondition,
      String reasonCode, String comment, 
      boolean validateRouteEnforcement) throws MESException {
      changeResourceCondition(trxTime, user, workFlow, resourceCondition,
                              reasonCode, comment, validateRouteEnforcement, null);
   }

   /** Changes the resource condition for the workflow. */
   public void changeResourceCondition(Time trxTime, User user,
      WorkFlow workFlow, ResourceCondition resourceCondition,
      String reasonCode, String comment,
      boolean validateRouteEnforcement,
      AccessPrivilege accessPrivilege)
      throws MESException {
      try {
         // Unlike add and remove, this call returns the updated data, which is applied straight to
         // the client object with no separate refresh.
         DWorkFlow data = getServer().getProxyFactory().getWorkFlowHandlingProxy().
            changeResourceCondition(
               workFlow.getKey(),
               resourceCondition != null ? resourceCondition.getName() : null,               reasonCode,
               reasonCode,
               !validateRouteEnforcement,
               toTimestamp(trxTime),
               comment, (short) 1,
               getCurrentTrxInfo(accessPrivilege));
         // Replacing the data in place keeps the caller's WorkFlow reference current.
         ManagerSupport.setData(workFlow, data);
      } catch (Exception x) {
         EventLog.logException(x, this, "changeResourceCondition(...)");
         throw toMESException(x, workFlow);
      }
      }

   /** Changes the resource route for the workflow. */
   public void changeResourceRoute(Time trxTime, User user,
      WorkFlow workFlow, ResourceRoute resourceRoute, String reasonCode,
      String comment) throws MESException {
      changeResourceRoute(trxTime, user, workFlow, resourceRoute, 
                          reasonCode, comment, null);
   }

   /** Changes the resource route for the workflow. */
   public void changeResourceRoute(Time trxTime, User user,
      WorkFlow workFlow, ResourceRoute resourceRoute, String reasonCode,
      String comment, AccessPrivilege accessPrivilege) throws MESException {
      try {
         DWorkFlow data = getServer().getProxyFactory().getWorkFlowHandlingProxy().
            changeResourceRoute(
               workFlow.getKey(),
               resourceRoute != null ? resourceRoute.getName() : null,
               reasonCode,
               toTimestamp(trxTime),
               comment, (short) 1,
               getCurrentTrxInfo(accessPrivilege));
         ManagerSupport.setData(workFlow, data);
      } catch (Exception x) {
         EventLog.logException(x, this, "changeResourceRoute(...)");
         throw toMESException(x, workFlow);
      }
   }

   /** Closes a workflow. */
   public void close(Time trxTime, User user, WorkFlow workFlow,
      String reasonCode, String comment) throws MESException {
      close(trxTime, user, workFlow, reasonCode, comment, null);
   }

   /** Closes a workflow. */
   public void close(Time trxTime, User user, WorkFlow workFlow,
      String reasonCode, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
      try {
         DWorkFlow data = getServer().getProxyFactory().getWorkFlowHandlingProxy().
            close(
               workFlow.getKey(),
               reasonCode,
               toTimestamp(trxTime),
               comment, (short) 1,
               getCurrentTrxInfo(accessPrivilege));
         ManagerSupport.setData(workFlow, data);
      }
      catch (Exception x) {
         EventLog.logException(x, this, "close(...)");
         throw toMESException(x, workFlow);
      }
   }

   /**
    * Creates a new workflow that has not been posted to the database.  The
    * new instance will be return to the caller and automatically added to the
    * internal object cache.
    *
    * @param name The name of the workflow to be created.
    */
   public WorkFlow createWorkFlow(String name) {
      // Null data creates an empty workflow, which the name and temporary key then fill in.
      WorkFlow result = ManagerSupport.createWorkFlow(null, getServer());
      result.setName(name);
      // The temporary key lets the unsaved object sit in the cache; saveToDB swaps in the real key
      // after the first save.
      ManagerSupport.getData(result).setKey(getNextNewKey());
      addObjectToCache(result);
      return result;
   }

   /**
    * Returns the WorkFlow.class type.
    */
   public Class getType() {
      return WorkFlow.class;
   }

   /** Removes an object from the workflow. */
   public void removeObject(Time trxTime, User user,
      WorkFlow workFlow, Keyed object, String reason,
      AccessPrivilege accessPrivelege) throws MESException {
      Vector v = new Vector();
      v.add(object);
      removeObjects(trxTime, user, workFlow, v, reason, accessPrivelege);
   }

   /** Removes objects from the workflow. */
   public void removeObjects(Time trxTime, User user,
      WorkFlow workFlow, Vector objects, String reason) throws MESException {
      removeObjects(trxTime, user, workFlow, objects, reason, null);
   }

   /** Removes objects from the workflow. */
   public void removeObjects(Time trxTime, User user,
      WorkFlow workFlow, Vector objects, String reason,
      AccessPrivilege accessPrivilege) throws MESException {
      try {
         DWorkFlowObject[] objs = toDWorkFlowObjectArray(objects);
         getServer().getProxyFactory().getWorkFlowHandlingProxy().
            removeObjects(workFlow.getKey(), objs, toTimestamp(trxTime), reason, (short)1,
                          getCurrentTrxInfo(accessPrivilege));
         refresh(workFlow);
      }
      catch (Exception x) {
         EventLog.logException(x, this, "removeObjects(...)");
         throw toMESException(x, workFlow);
      }
   }

   // Converts a vector of Keyed objects to an array of
   // DWorkFlowObjects.
   private DWorkFlowObject[] toDWorkFlowObjectArray(Vector objects) {
      // A null vector gives an empty array, so the proxy gets no objects instead of a
      // NullPointerException here.
      DWorkFlowObject[] result = new DWorkFlowObject[objects==null ? 0 : objects.size()];
      for (int i = 0; i < result.length; i++) {
         // Every element must be Keyed, or a ClassCastException is raised; inside add or remove it
         // becomes an MESException.
         Keyed keyed = (Keyed) objects.get(i);
         result[i] = new DWorkFlowObject();
         result[i].setObjectKey(keyed.getKey());
         result[i].setObjectType(keyed.getClassType());
         // Data collection instances also carry their DCS name, and UTRow entries carry their
         // table definition name; other types send only key and class type.
         if (keyed instanceof DCInstance) {
            String dcsName = ((DCInstance)keyed).getDCSName();
            result[i].setDcsName(dcsName);
         }
         else if (keyed instanceof ATRow) {
            String atName = ((ATRow)keyed).getATDefinition().getName();
            result[i].setAtName(atName);
         }
      }
      return result;
   }

   /** Undoes a workflow close. */
   public void undoClose(Time trxTime, User user,
      WorkFlow workFlow, String reasonCode, String comment) throws MESException {
      undoClose(trxTime, user, workFlow, reasonCode, comment, null);
   }
      
   /** Undoes a workflow close. */
   public void undoClose(Time trxTime, User user,
      WorkFlow workFlow, String reasonCode, String comment,
      AccessPrivilege accessPrivilege)
      throws MESException {
      try {
         DWorkFlow data = getServer().getProxyFactory().getWorkFlowHandlingProxy().
            undoClose(
               workFlow.getKey(),
               reasonCode,
               toTimestamp(trxTime),
               comment, (short) 1,
               getCurrentTrxInfo(accessPrivilege));
         ManagerSupport.setData(workFlow, data);
      }
      catch (Exception x) {
         EventLog.logException(x, this, "undoClose(...)");
         throw toMESException(x, workFlow);
      }
   }

   public long getAuditRevisionCount(long objectKey) throws MESException {
      // Short 52 is the same workflow type code that the filter check uses.
      return getObjectRevisionCount(objectKey, (short) 52);
   }

   public List getAuditRevisions(long objectKey, int numRows)
                              throws MESException {
      // Returns null, not a list, regardless of key or row count.
      return null;
   }

   public XRefResults xref(Keyed target) throws MESException {
      // target must not be null; its key is read before any lookup.
      return getCrossReferences(target.getKey(), (short) 52);
   }
}
