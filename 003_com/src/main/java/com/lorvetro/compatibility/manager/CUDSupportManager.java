/*
 * Wraps two server calls, saving and fetching CUD support data, inside an ObjectManager whose
 * cache is null. Every inherited hook for creating, retrieving, saving or deleting objects is a
 * no-op returning null, 0 or nothing. The generic cache machinery therefore produces no objects
 * here. All real work goes through saveCUDSupport and getCUDSupportByType.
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

  public CUDSupportManager(ServerImpl server) {
    super(server, null);
  }

  protected Keyed createObject(Object data) {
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

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    return null;
  }

  protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    return 0;
  }

  /**
   * Passes cudSupport to the second storage proxy with the transaction time and access info.
   * Failures are logged with the class name from cudSupport and rethrown as an MESException.
   */
  public void saveCUDSupport(DCUDSupport oldSupport, DCUDSupport cudSupport, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      getServer().getProxyFactory().getObjectStorage2Proxy().saveCUDSupport(cudSupport, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "setCUDSupportToDB(" + cudSupport.getClassName() + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Returns whatever the retrieval proxy gives back for the type, which may be null. Failures are
   * logged and converted.
   */
  public DCUDSupport getCUDSupportByType(short type) throws MESException {
    DCUDSupport dCUDSupport = null;
    try {
      dCUDSupport = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCUDSupportByType(type, null);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + type + ")");
      throw toMESException(ex);
    }
    return dCUDSupport;
  }

}
