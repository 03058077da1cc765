package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DVersioningViolation;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The versioning report object manager class.
 */
public class VPVersionReportManager extends ObjectManager 
{
  /**
    * Creates an instance of the VPVersionReportManager.
    * @param server the server implementation.
    */
  public VPVersionReportManager(ServerImpl server)
  {
    // This shares the VPVersionConfiguration cache with VPVersionManager, even though it creates
    // versioning violation objects.
    super(server, server.getSiteCache().getVPVersionConfigurationCache());
  }

  /**
   * Creates a client-side representation.
   * @param data server-side representation.
   * @return the new client-side representation.
   */
  protected Keyed createObject(Object data)
  {
    return (ManagerSupport.createVersioningViolation(
      (DVersioningViolation)data, getServer()));
  }

  /**
   * Cannot update versioning violations.
   */  
  protected void updateObject(Keyed oldObj, Keyed newObj)
  {

  }
  
  /**
   * Not supported; always returns null.
   * @param key key of the object to retrieve.
   * @return null.
   * @exception MESException if an error occurs during the operation.
   */
  protected Keyed retrieveObjectFromDB(long key)
    throws MESException
  {
   // Single-object lookups always return null, so violations can only be obtained through the two
   // report methods below.
   return null;
  }
  
  /**
   * Not supported; always returns null.
   * @param name of the object to retrieve.
   * @return null.
   * @exception MESException if an error occurs during the operation.
   */
  protected Keyed retrieveObjectFromDB(String name)
    throws MESException
  {
   return null;
  }
  
  /**
   * Not supported; always returns an empty vector.
   * @param keys of the objects to retrieve.
   * @return an empty vector.
   * @exception MESException if an error occurs during the operation.
   */
  protected Vector retrieveObjectsFromDB(List keys) 
    throws MESException
  {
    return new Vector();
  }
  
  /**
   * Not supported; always returns an empty vector.
   * @param filter for searching.
   * @return an empty vector.
   * @exception MESException if an error occurs during the operation.
   */
  protected Vector retrieveObjectsFromDB(Filter filter) 
    throws MESException
  {
    return new Vector();
  }
  
  /**
   * Cannot delete versioning violations.
   * @param obj to delete.
   * @param timestamp the earliest time at which the operation was requested.
   * @param comment of the operation.
   * @param accessPrivilege which requests the operation.
   */  
  protected void deleteFromDB(Keyed obj, Calendar timestamp, String comment,
                              AccessPrivilege accessPrivilege)
    throws MESException
  {
    
  }
  
  /**
   * Not supported; nothing is saved.
   * @param obj to save.
   * @param timestamp the earliest time at which the operation was requested.
   * @param comment of the operation.
   * @param accessPrivilege which requests the operation.
   * @return always -1.
   * @exception MESException if an error occurs during the operation.
   */
  protected long saveToDB(Keyed obj, Calendar timestamp, String comment,
                          AccessPrivilege accessPrivilege)
    throws MESException
  {
    long savedKey = -1;
    return savedKey;
  } 

  /**
   * Gets the Versioning Violations.
   * @return vector of items.
   */
  public Vector getVersioningReport() 
    throws MESException
  {
    try
    {
      // Reads the violations already stored; generateVersioningReport computes them anew first.
      DVersioningViolation[] data = getServer().getProxyFactory().
        getObjectRetrieval2Proxy().
          getVersioningReport(null);
      return createObjects(data);
    }
    catch(Exception ex)
    {
      EventLog.logException(ex, this, "getVersioningReport()");
      throw toMESException(ex);
    }
  }
  
  /**
   * Generates and gets the Versioning Violations.
   * @param trxTime the earliest time at which the operation was requested.
   * @param comment of the operation.
   * @param accessPrivilege which requests the operation.
   * @return vector of items.
   */
  public Vector generateVersioningReport(Time trxTime, 
    String comment, AccessPrivilege accessPrivilege) 
    throws MESException
  {
    try
    {
      DVersioningViolation[] dVersionViolations = getServer().getProxyFactory()
        .getFlexibleStateModelProxy().generateVersioningReport(
          toTimestamp(trxTime), "", (short) 2, 
          getCurrentTrxInfo(accessPrivilege));
          
      return createObjects(dVersionViolations);
    }
    catch(Exception ex)
    {
      EventLog.logException(ex, this, "generateVersioningReport()");
      throw toMESException(ex);
    }
  }     
}
