/*
 * Retrieves parameter records through the server's proxies. Filter queries return Parameter
 * objects; parent lookups return raw DParameter arrays. The class keeps only the ServerImpl it is
 * given and holds no cache. For a parent object it picks one of three queries: an audit query
 * matching the parent's audit transaction id, a historical query matching its site number, or a
 * direct lookup by parent key and type for current objects. The revision variant also bounds the
 * audit and historical queries by time. Caught exceptions are logged to EventLog and converted
 * through ExceptionHandling.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Parameter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DParameter;

import java.util.List;
import java.util.Vector;

public class ParameterManager {
  //-----------------------------------
  // Member variables
  //-----------------------------------
  private ServerImpl server;

  public ParameterManager(ServerImpl server) {
    this.server = server;
  }

  public ServerImpl getServer() {
    return this.server;
  }

  /**
   * Anything that is not a DParameter, null included, becomes null rather than an error.
   */
  protected Parameter createObject(Object dataObject) {
    if (dataObject instanceof DParameter)
      return ManagerSupport.createParameter((DParameter)dataObject, getServer());
    else
      return null;
  }

  protected final Vector createObjects(Object[] data) {
    // The Vector is sized to the array, and a null array gives an empty Vector. An entry that is
    // not a DParameter is kept as a null element, so an array of three always yields three
    // elements.
    Vector objects = new Vector((data!=null )? data.length :0);
    if ( data!=null ) {
      for( int i=0; i<data.length; i++ ) {
        objects.add(createObject(data[i]));
      }
      return objects;
    } else
      return objects;
  }
  //-----------------------------------
  // Gets a parameter count from the database
  //-----------------------------------
  public long getCount(Filter filter) throws MESException {
    long paramCount = 0;
    try {
      // Counts through the generic object retrieval proxy without checking the filter's object
      // type. paramCount is returned only when the call succeeds.
      paramCount = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount( FilterSupport.getData(filter), null);
    } catch (Exception x) {
      EventLog.logException(x, this, "getCount(...)");
      throw toMESException(x, filter);
    }
    return paramCount;
  }
  //-----------------------------------
  // Retrieves the parameters matching the given filter
  //-----------------------------------
  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // Filters of any object type other than 70 are rejected, and the exception is rethrown as
      // MESException below; a null filter passes through.
      if (filter != null && filter.getObjectType() != 70)
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      DParameter[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters( FilterSupport.getData(filter), null );
      return createObjects(data);
    }
    catch (Exception x)  {
      EventLog.logException(x, this, "retrieveObjectsFromDB(...)");
      throw toMESException(x, filter);
    }
  }

  public final List getObjects(Filter filter) throws MESException {
    // Goes to the server on every call, since nothing is cached.
    return retrieveObjectsFromDB(filter);
  }
  //-----------------------------------
  // Retrieves the parameters of the given parent object
  //-----------------------------------
  public DParameter[] getParametersForParent(Keyed obj) throws MESException  {
    DParameter[] data = new DParameter[0];
    try {
      // Audit is checked before historical, so an object that reports both takes the audit query.
      short parentObjectType = ClassUtility.toObjectType(obj);
      String auditTrxId = null;
      if (obj.isAudit()) { // If its an audit then look at the parent for the transaction
        // The transaction id comes from the object itself for Categorical types and from its
        // parent for Dependent ones. For neither, auditTrxId stays null and is still passed to the
        // last search.
        if (obj instanceof Categorical)
          auditTrxId = ((Categorical)obj).getAuditTrxId();
        else if (obj instanceof Dependent)
          auditTrxId = ((Dependent)obj).getParent().getAuditTrxId();
        // The audit query uses object source 2 and matches the parent key, parent object type and
        // transaction id.
        Filter filter = FilterSupport.createFilter((short) 70, getServer());
        filter.setObjectSource((short) 2);
        filter.addSearchBy((short) 9, (short) 1, obj.getKey());
        filter.addSearchBy((short) 10, (short) 1, parentObjectType);
        filter.addSearchBy((short) 23, (short) 1, auditTrxId);
        // Get the parameters now
        data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters( FilterSupport.getData(filter), null );
      } else if (obj.isHistorical()) { // If its an historical object than do same as for audit
        // The historical query uses object source 3, with the site number in place of a
        // transaction id.
        Filter filter = FilterSupport.createFilter((short) 70, getServer());
        filter.setObjectSource((short) 3);
        filter.addSearchBy((short) 4, (short) 1, obj.getSiteNumber());
        filter.addSearchBy((short) 9, (short) 1, obj.getKey());
        filter.addSearchBy((short) 10, (short) 1, parentObjectType);
        // Get the parameters now
        data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters( FilterSupport.getData(filter), null );
      } else { // Otherwise call the dedicated method
        // Current objects skip the filter and use the proxy's dedicated lookup by key and type.
        data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParametersForParent(obj.getKey(), parentObjectType, null);
      }
      return data;
    } catch (Exception x) {
      EventLog.logException(x, this, "getParametersForParent(" + obj.toString() + ")");
      throw toMESException(x, obj);
    }
  }
  // --------------------------------------------
  // Helper function convert exception to the right type that will then be processed for the manager to throw the exception.
  // --------------------------------------------
  protected MESException toMESException(Throwable x, Filter obj) {
    // The overload is picked by the static type of the second argument, so a bare null literal
    // there would not compile without a cast.
    return ExceptionHandling.toMESException(x, obj);
  }
  protected MESException toMESException(Throwable x, Keyed obj) {
    return ExceptionHandling.toMESException(x, obj);
  }
  
/* 
*  This is to support a special case where the objects are retrieved for a specific revision of a 
*  substrate
*/
  public DParameter[] getParametersForSublotRevision(Keyed obj) throws MESException  {
    // Follows getParametersForParent step by step, adding a time bound for Categorical objects.
    DParameter[] data = new DParameter[0];
    try {
      short parentObjectType = ClassUtility.toObjectType(obj);
      String auditTrxId = null;
      if (obj.isAudit()) { // If its an audit then look at the parent for the transaction
        if (obj instanceof Categorical)
          auditTrxId = ((Categorical)obj).getAuditTrxId();
        else if (obj instanceof Dependent)
          auditTrxId = ((Dependent)obj).getParent().getAuditTrxId();
        Filter filter = FilterSupport.createFilter((short) 70, getServer());
        filter.setObjectSource((short) 2);
        filter.addSearchBy((short) 9, (short) 1, obj.getKey());
        filter.addSearchBy((short) 10, (short) 1, parentObjectType);
        filter.addSearchBy((short) 23, (short) 1, auditTrxId);
        // Only Categorical objects get the audit-time bound; a Dependent audit object is queried
        // exactly as in getParametersForParent.
        if (obj instanceof Categorical)
          filter.addSearchBy((short) 8, (short) 5, ((Categorical)obj).getAuditTime());
        // Get the parameters now
        data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters( FilterSupport.getData(filter), null );
      } else if (obj.isHistorical()) { // If its an historical object than do same as for audit
        Filter filter = FilterSupport.createFilter((short) 70, getServer());
        filter.setObjectSource((short) 3);
        filter.addSearchBy((short) 4, (short) 1, obj.getSiteNumber());
        filter.addSearchBy((short) 9, (short) 1, obj.getKey());
        filter.addSearchBy((short) 10, (short) 1, parentObjectType);
        // Historical Categorical objects are bounded by their last modified time, using a
        // different operator code from the audit case.
        if (obj instanceof Categorical)
          filter.addSearchBy((short) 8, (short) 6, ((Categorical)obj).getLastModifiedTime());
        // Get the parameters now
        data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters( FilterSupport.getData(filter), null );
      } else { // Otherwise call the dedicated method
        data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParametersForParent(obj.getKey(), parentObjectType, null);
      }
      return data;
    } catch (Exception x) {
      EventLog.logException(x, this, "getParametersForParent(" + obj.toString() + ")");
      throw toMESException(x, obj);
    }
  }  
}
