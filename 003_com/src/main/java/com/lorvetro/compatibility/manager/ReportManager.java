/*
 * Connects Report client objects to the server's retrieval and storage proxies. Key and filter
 * reads return DReport data that createObject wraps, and saves and deletes send that data with a
 * transaction time, comment and transaction info. There is no checkout handling and no name
 * lookup. Key-list reads are turned into a filter query, and new reports are built from a
 * ReportDesign through ManagerSupport.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ReportFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DReport;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for Report objects.
*/
public class ReportManager extends ObjectManager
{

  public ReportManager(ServerImpl server) {
    super(server, server.getSiteCache().getReportCache());
  }

  /**
   * Create an entity object from the specified data.
   */
  protected Keyed createObject(Object data) {
    // Null data yields null, so a key lookup with no row returns null. Any other non-DReport type
    // is rejected with its class name.
    if (data instanceof DReport)
      return ManagerSupport.createReport((DReport) data, getServer());
    else if (data != null)
      throw new IllegalArgumentException(data.getClass().getName());
    else
      return null;
  }


  /**
   * Update an existing object's settings.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    // Copies the new data into the existing instance so references to oldObj see it. Mismatched
    // types are ignored.
    if (oldObj instanceof Report && newObj instanceof Report) {
      DReport dReport = ManagerSupport.getData((Report) newObj);
      ManagerSupport.setData((Report) oldObj, dReport);
    }
  }

  /**
   * Retrieve an entity object from the db by its key.
   */
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    DReport data = null;
    try {
      data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportByKey(key, null);
      // No checkout substitution is done for reports; the stored data is wrapped directly.
      return createObject(data);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(ex);
    }
  }


  /**
   * Retrieve an entity object from the db by its name; not supported for reports.
   */
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    // Always fails: the exception is built here, logged, and converted, so every name lookup for a
    // report ends in MESException.
    Exception ex = new Exception("Method Report.retrieveObjectFromDB not supported for String!");
    EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
    throw toMESException(ex);
  }

  private Filter createReportFilter() {
    return new ReportFilter(getServer());
  }

  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // A null or empty key list returns an empty Vector without a proxy call. Otherwise the keys
    // are added as a search criterion and read through the filter path.
    if (keys != null && !keys.isEmpty()) {
      Filter filter = createReportFilter();
      filter.addSearchBy((short) 2, (short) 2, keys);
      return retrieveObjectsFromDB(filter);
    }
    else
      return new Vector();
  }

  protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DReport dReport = ManagerSupport.getData((Report) obj);
      long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveReport(
        dReport, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      // The returned key is always written back to the data, replacing any earlier key. There is
      // no mark-unchanged or refresh step after the save.
      dReport.setKey(key);
      return key;
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      getServer().getProxyFactory().getObjectStorage2Proxy().removeReport(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

  public long getCount(Filter filter) throws MESException {
    long count = 0;
    // A null filter is replaced by a default report filter with no criteria added here.
    if (filter == null)
      filter = createReportFilter();
    try {
      count = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "getCount(...)");
      throw toMESException(ex, filter);
    }
    return count;
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      if (filter == null)
        filter = createReportFilter();
      // Results are wrapped as returned, with no per-element checkout check.
      DReport[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getReports(FilterSupport.getData(filter), null);
      return createObjects(data);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  public Report createReport(ReportDesign rptDesign) {
    // Creation is delegated to ManagerSupport from the given design. Unlike createReportDesign,
    // this method assigns no new key and adds nothing to the cache.
    return ManagerSupport.createReport(rptDesign, getServer());
  }

  /**
   * Get the type of objects this manager handles.
   */
  public Class getType() {
    return Report.class;
  }

  public XRefResults xref(Keyed target) throws MESException {
    // Cross-references use type code 118.
    return getCrossReferences(target.getKey(), (short) 118);
  }

}
