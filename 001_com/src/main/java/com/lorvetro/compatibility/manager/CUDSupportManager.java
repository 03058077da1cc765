/*
 * Reads and writes DCUDSupport records through the storage and retrieval proxies, with no cache
 * behind them. The hooks the ObjectManager base class requires return null or 0 or do nothing, so
 * only saveCUDSupport and getCUDSupportByType reach the proxies.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCUDSupport;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class CUDSupportManager extends ObjectManager {

   /**
    * Passing null leaves this manager without a cache in the base class.
    */
   public CUDSupportManager(ServerImpl server) {
      super(server, null);
   }

   /**
    * Stores the specified CUD support to the database.
    */

   public void saveCUDSupport(DCUDSupport oldSupport , DCUDSupport cudSupport, Calendar trxTime, String comment, AccessPrivilege currentAccessPrivilege) throws MESException {
      try {
         // The transaction time is converted with toTimestamp, and the caller's privilege is
         // turned into transaction info for the storage call.
         getServer().getProxyFactory().getObjectStorage2Proxy().saveCUDSupport(cudSupport ,toTimestamp(trxTime), comment, getCurrentTrxInfo(currentAccessPrivilege));
      } catch (Exception ex) {
         // The log entry uses the record's class name, then the failure is rethrown as an
         // MESException.
         EventLog.logException(ex, this, "setCUDSupportToDB(" + cudSupport.getClassName() + ")");
         throw toMESException(ex);
      }
   }

    /**
    * Retrieves the CUD support for the specified type from the database.
    */

   public DCUDSupport getCUDSupportByType(short type ) throws MESException {
      DCUDSupport dCUDSupport = null;
      try {
         // Lookup by type goes through the second retrieval proxy, and its result is returned
         // unchanged, null included.
         dCUDSupport = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCUDSupportByType (type , null);
         return dCUDSupport;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "retrieveObjectFromDB(" + type + ")");
         throw toMESException(ex);
      }
   }
   
   
   //
   // ObjectManager abstract methods
   //

	protected Keyed createObject(Object data) {
		// Returning null means no Keyed object is ever built from data in this manager.
		return null;
	}

	protected void updateObject(Keyed oldObj, Keyed newObj) {
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		return null;
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		return null;
	}

	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		return null;
	}

	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege currentAccessPrivilege) throws MESException {
		return 0;
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege currentAccessPrivilege) throws MESException {
	}
	
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		return null;
	}
}
