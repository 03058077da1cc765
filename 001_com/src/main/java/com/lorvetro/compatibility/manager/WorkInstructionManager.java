package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkInstructionFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The manager class for work instructions.
 */
public class WorkInstructionManager extends ObjectManager 
   implements IAuditManager {
   public WorkInstructionManager(ServerImpl server) {
      // Uses the site-wide work instruction cache, shared like the workflow cache.
      super(server, server.getSiteCache().getWorkInstructionCache());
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
      if (data instanceof DWorkInstruction) {
         return ManagerSupport.createWorkInstruction((DWorkInstruction) data, getServer());
      } else if (data != null) {
         // Any non-null data other than DWorkInstruction is rejected; null yields null.
         throw new IllegalArgumentException(data.getClass().getName());
      } else {
         return null;
      }
   }

   /** 
    * Updates the attributes of the first arg, oldObj, to match the
    * corresponding attributes of the second arg, newObj.
    */
   protected void updateObject(Keyed oldObj, Keyed newObj) {
      if ((oldObj instanceof WorkInstruction) && (newObj instanceof WorkInstruction)) {
         DWorkInstruction data = ManagerSupport.getData((WorkInstruction)newObj);
         ManagerSupport.setData((WorkInstruction)oldObj, data);
      }
   }

   /** 
    * Retrieves the object from the database using its unique
    * database key.
    */
   protected Keyed retrieveObjectFromDB(long key) throws MESException {
      try {
         DWorkInstruction data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkInstructionByKey(key, null);
         return createObject(data);

      } catch (Exception ex) {
         EventLog.logException(ex, this,
                               "retrieveObjectFromDB(" + key + ")");
         throw toMESException(ex);
      }
   }

   /** 
    * Retrieves the first object from the database that 
    * has the same name.
    */
   protected Keyed retrieveObjectFromDB(String name) throws MESException {
      try {
         DWorkInstruction data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkInstructionByName(name, null);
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
      if (keys == null || keys.isEmpty())
         return new Vector();
    
      Filter filter = new WorkInstructionFilter(getServer());
      // search by key, restricted to the given list of keys
      filter.addSearchBy((short) 2, (short) 2, keys);
      return retrieveObjectsFromDB(filter);
   }

   /** 
    * @param obj the object to save
    * @param trxTime the time at which this change is taking place
    * @param comment the revision comment that accompanies this change
    * @param accessPrivilege the access privilege can be null
    */
  
   protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
		   AccessPrivilege accessPrivilege) throws MESException {
	   // The initial -1 is never returned; each path either returns the saved key or throws.
	   long key = -1;
	   try {
		   DWorkInstruction dWorkInstruction = ManagerSupport.getData((WorkInstruction) obj);
		   // An embedded instruction, one that is not a link, must carry blob data; links are
		   // saved without it.
		   if (!dWorkInstruction.isLink())
		   {
			   if (dWorkInstruction.getBlobData() == null)
			   {
				   // This is thrown inside the try, so it is logged and converted to an
				   // MESException like any storage failure.
				   throw new Exception("The embedded work instruction must have a valid file path");
			   }
		   }

		   key = getServer().getProxyFactory().getObjectStorageProxy().
		   saveWorkInstruction(dWorkInstruction, toTimestamp(trxTime), 
				   comment,getCurrentTrxInfo(accessPrivilege));
		   // As with workflows, the temporary key from createWorkInstruction is replaced by the
		   // stored key.
		   if (dWorkInstruction.getKey() != key) {
			   dWorkInstruction.setKey(key);
		   }
		   // unmodified after save: reset the client object's state
		   if (dWorkInstruction.getModificationFlag() == 0) 
		   {
			   // The client object is only marked unchanged and refreshed when the data object's
			   // modification flag is 0.
			   ManagerSupport.markUnchanged(obj);
			   ((WorkInstruction)obj).refresh();
		   }
		   return key;
	   } catch (Exception ex) {
		   EventLog.logException(ex, this,"saveToDB(" + obj.getName() + ")");
		   throw toMESException(ex,obj);
	   }
   }

   protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment)
   throws MESException {
      // A delete without an access privilege passes null through.
      deleteFromDB(obj,trxTime,comment,null);
   }

   /** 
    * Deletes an object from the database.
    * @param obj the object to be deleted
    * @param trxTime the time at which this change is taking place
    * @param comment the revision comment that accompanies this change
    * @param accessPrivilege the access privilege can be null
    */
   protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
                                 throws MESException {
      try {
         getServer().getProxyFactory().getObjectStorageProxy().
            removeWorkInstruction(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));      
      } catch (Exception ex) {
         EventLog.logException(ex, this,
                               "deleteFromDB(" + obj.getKey() + ")");
         throw toMESException(ex, obj);
      }
   }

   /** 
    * Retrieves a vector of argument objects using the filter.
    */
   protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
      try {
         // Type 53 is the work instruction type, matching the audit and cross-reference calls; a
         // null filter passes through.
         if (filter != null && filter.getObjectType() != 53) {
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
         }
         DWorkInstruction[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkInstructions(FilterSupport.getData(filter), null);
         return createObjects(data);

      } catch (Exception ex) {
         EventLog.logException(ex, this,
                               "retrieveObjectsFromDB(...)");
         throw toMESException(ex, filter);
      }
   }

   /**
    * Creates a new work instruction that has not been posted to
    * the database.  The new instance will be add to the internal
    * object cache automatically.
    *
    * @param name The name of the work instruction to be created.
    */
   public WorkInstruction createWorkInstruction(String name){
      WorkInstruction workInstruction = ManagerSupport.createWorkInstruction(null, getServer());
      workInstruction.setName(name);     
      // The temporary key puts the unsaved instruction in the cache until its first save.
      ManagerSupport.getData(workInstruction).setKey(getNextNewKey());
      addObjectToCache(workInstruction);
      return workInstruction;
   }
   
   /**
    * Returns the WorkInstruction.class type.
    */
   public Class getType() {
      return WorkInstruction.class;
   }

   public long getAuditRevisionCount(long objectKey) throws MESException {
      // Short 53 is the same type code that the filter check uses.
      return getObjectRevisionCount(objectKey, (short) 53);
   }

   public List getAuditRevisions(long objectKey, int numRows) throws MESException {
      try {
         // The short 1 is passed to the revision proxy unchanged, and numRows limits the revisions
         // returned.
         DWorkInstruction[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
            getWorkInstructionRevisions(objectKey,(short)1,numRows,null);
         
         List result = createObjects(data);
         // the active revision is replaced by the current cached object
         for (int i=0; i < result.size(); i++) {
            // The first active revision found is swapped for the cached object, so callers editing
            // it change the live instance; later active entries are left as they are.
            if ( ((Keyed)result.get(i)).isActive()) {
               result.set(i,getObject(objectKey));
               return result;
            }
         }
         return result;
      } catch (Exception ex) {
         // Unlike the other methods, failures here are converted but not logged.
         throw toMESException(ex);
      }
   }
   
   public XRefResults xref(Keyed target) throws MESException {
      return getCrossReferences(target.getKey(), (short) 53);
   }
}
