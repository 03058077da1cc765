/*
 * Adds a nullable int column pd_xfr_update_pid to database tables and their audit tables, indexes
 * it, and rebuilds the primary index of static audit tables; it extends the same-named migration
 * in the parent package. Each public step builds one nested SqlRuntimeTableUtils subclass over the
 * shared connection dbc and calls process(). Each subclass overrides processTable, which receives
 * a table name and a connection and emits ALTER TABLE or CREATE INDEX statements. Index statements
 * pass through a lazily created TablespaceMappingTable before they run. postCommandScript runs the
 * parent's step and then sets the status to "UnPopulated".
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.ODSPdXfrUpdatePidStatus;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SqlRuntimeTableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class Migrate81188200 extends com.lorvetro.shopflow.admin.dcfScripts.sql.Migrate81188200
{

  /**
   * Created on the first getTmt call and then reused, so every index statement in this migration
   * goes through one mapping table.
   */
  private TablespaceMappingTable tmt = null;
  private TablespaceMappingTable getTmt()
    throws Exception
  {
    if (tmt == null)
      tmt = new TablespaceMappingTable(dbc.dup());
    return tmt;
  }

  public Migrate81188200()
  {
  }

  public void postCommandScript()
    throws Exception
  {
    // The parent's post step runs before the status is set.
    super.postCommandScript();

    // Set the global bookkeeping table to Unpopulated status.
    ODSPdXfrUpdatePidStatus.setStatus(dbc, "UnPopulated");
  }

  /**
   * The column is added before the index because the index needs it. For table FOO and tablespace
   * TS the index statement is "create index DUPD_FOO on FOO ( pd_xfr_update_pid ) on TS". Only
   * that statement goes through the tablespace mapping and the debug log; the ALTER runs as built.
   */
  public void addPdXfrUpdatePidAndIndex(String tableName, String into_tablespace)
    throws Exception
  {
    StringBuffer sb = new StringBuffer(256);

    sb.append("alter table ");
    sb.append(tableName);
    sb.append(" add pd_xfr_update_pid int null");

    dbc.execute(sb.toString());

    sb = new StringBuffer(256);
    sb.append("create index DUPD_");
    sb.append(tableName);
    sb.append(" on ");
    sb.append(tableName);
    sb.append(" ( pd_xfr_update_pid ) on ");
    sb.append(into_tablespace);

    String s = getTmt().replace(sb.toString());
    logger.logDebug(StackTrace.make(this),s);
    dbc.execute(s);
  }

  public void addPdXfrUpdatePidAndIndexToStaticAuditTables()
    throws Exception
  {
    // Only audit tables that exist get the column and index; see
    // MigrStaticAuditPdXfrUpdate.processTable.
    MigrStaticAuditPdXfrUpdate c = new MigrStaticAuditPdXfrUpdate(dbc);

    c.process();
  }

  public void redoPKIndexForStaticAuditTables()
    throws Exception
  {
    MigrateStaticAuditPKIndex c = new MigrateStaticAuditPKIndex(dbc);

    c.process();
  }

  public void addPdXfrUpdatePidToRuntimeTables()
  throws Exception
{
  // Three passes run in a fixed order, with codes 7, 1 and 2 passed to the superclass. Each pass
  // adds the column to a table and to its audit table.
  MigrateATTablesPdXfrUpdatePid a = new MigrateATTablesPdXfrUpdatePid(dbc);
  a.process();
  MigrateDCTablesPdXfrUpdatePid d = new MigrateDCTablesPdXfrUpdatePid(dbc);
  d.process();
  MigrateUDATablesPdXfrUpdatePid u = new MigrateUDATablesPdXfrUpdatePid(dbc);
  u.process();
}

  class MigrateATTablesPdXfrUpdatePid
    extends SqlRuntimeTableUtils
  {
    public MigrateATTablesPdXfrUpdatePid(DBConnectionAdmin dbc)
      throws Exception
    {
        super(dbc,(short) 7);
    }

    /**
     * Both ALTER statements run on the connection handed in, not on the outer dbc.
     */
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
      throws SQLException, Exception
    {
      String auditTableName = getAuditTableName(tableName);
      StringBuffer sb = new StringBuffer(256);

      sb.append("alter table ");
      sb.append(tableName);
      sb.append(" add pd_xfr_update_pid int null");
      String s = sb.toString();
      logger.logDebug(StackTrace.make(this), s);
      dynamicDbc.execute(s);

      sb = new StringBuffer(256);
      sb.append("alter table ");
      sb.append(auditTableName);
      sb.append(" add pd_xfr_update_pid int null");
      s = sb.toString();
      logger.logDebug(StackTrace.make(this), s);
      dynamicDbc.execute(s);
    }
  }

  class MigrateDCTablesPdXfrUpdatePid
  extends SqlRuntimeTableUtils
{
  public MigrateDCTablesPdXfrUpdatePid(DBConnectionAdmin dbc)
    throws Exception
  {
      super(dbc,(short) 1);
  }

  protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
    throws Exception
  {
    String auditTableName = getAuditTableName(tableName);
    StringBuffer sb = new StringBuffer(256);

    sb.append("alter table ");
    sb.append(tableName);
    sb.append(" add pd_xfr_update_pid int null");
    String s = sb.toString();
    logger.logDebug(StackTrace.make(this), s);
    dynamicDbc.execute(s);

    sb = new StringBuffer(256);
    sb.append("alter table ");
    sb.append(auditTableName);
    sb.append(" add pd_xfr_update_pid int null");
    s = sb.toString();
    logger.logDebug(StackTrace.make(this), s);
    dynamicDbc.execute(s);
  }
}


  class MigrateUDATablesPdXfrUpdatePid
      extends SqlRuntimeTableUtils
    {
      public MigrateUDATablesPdXfrUpdatePid(DBConnectionAdmin dbc)
        throws Exception
      {
          super(dbc,(short) 2);
      }

      protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
        throws SQLException, Exception
      {
        String auditTableName = getAuditTableName(tableName);
        StringBuffer sb = new StringBuffer(256);

        sb.append("alter table ");
        sb.append(tableName);
        sb.append(" add pd_xfr_update_pid int null");
        String s = sb.toString();
        logger.logDebug(StackTrace.make(this), s);
        dynamicDbc.execute(s);

        // When getAuditTableName yields null, only the base table gets the column.
        if (auditTableName == null)
          return;

        sb = new StringBuffer(256);
        sb.append("alter table ");
        sb.append(auditTableName);
        sb.append(" add pd_xfr_update_pid int null");
        s = sb.toString();
        logger.logDebug(StackTrace.make(this), s);
        dynamicDbc.execute(s);
      }
    }

  class MigrateStaticAuditPKIndex
    extends SqlRuntimeTableUtils
  {
    public MigrateStaticAuditPKIndex(DBConnectionAdmin dbc)
      throws Exception
    {
      super(dbc,(short) 6);
    }

    /**
     * Rebuilds the audit table's "Primary" index with audit_trx_id appended as its last key
     * column. It uses the outer dbc for every query and statement. It returns early if the audit
     * table is missing or the index has no key columns.
     */
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
      throws Exception
    {
      String auditTableName = getAuditTableName(tableName);
      String indexName = getAuditTableIndexName(tableName,"Primary");
      // Element 1 of the tablespace array is the index tablespace. An empty string leaves out the
      // ON clause further down.
      String indexTablespace = getTablespacesForAuditTable(dbc, auditTableName)[1];

      StringBuffer sb = new StringBuffer(256);
      ResultSet rs;
      boolean tableExists = false;

      // The table must exist in dbo as a user table (type 'U'); otherwise nothing is done.
      sb.append("select name from sys.objects where object_id = object_id('[dbo].[");
      sb.append(auditTableName);
      sb.append("]') and type = 'U'");

      rs = dbc.executeQuery(sb.toString());
      if (rs.next())
        tableExists = true;
      DBExecute.closeResultSet(rs);

      if (!tableExists)
        return;

      sb = new StringBuffer(256);

      // Reads the index's key columns ordered by keyno, so the recreated index keeps the same
      // leading column order.
      sb.append("select ");
      sb.append("col_name(sik.id, sik.colid) ");
      sb.append("from sysindexkeys sik ");
      sb.append("join INFORMATION_SCHEMA.TABLES t ");
      sb.append("on object_name(id) = t.TABLE_NAME ");
      sb.append("and t.TABLE_TYPE = 'BASE TABLE' ");
      sb.append("join sysindexes si on sik.id = si.id ");
      sb.append("and sik.indid = si.indid ");
      sb.append("where object_name(sik.id) = '");
      sb.append(auditTableName);
      sb.append("' and si.name = '");
      sb.append(indexName);
      sb.append("' order by sik.keyno");

      ArrayList<String> indexCols = new ArrayList<>();

      rs = dbc.executeQuery(sb.toString());
      while(rs.next())
        indexCols.add(rs.getString(1));
      DBExecute.closeResultSet(rs);

      // An empty result means no index of that name was found, so nothing is dropped.
      if (indexCols.size() == 0)
        return;

      // The old index is dropped first because the new one reuses its name.
      sb = new StringBuffer(256);
      sb.append("drop index ");
      sb.append(indexName);
      sb.append(" on ");
      sb.append(auditTableName);

      logger.logDebug(StackTrace.make(this), sb.toString());
      dbc.execute(sb.toString());

      sb = new StringBuffer(256);
      sb.append("create index ");
      sb.append(indexName);
      sb.append(" on ");
      sb.append(auditTableName);
      sb.append(" ( ");
      // For key columns object_key and site_num this yields "( object_key, site_num, audit_trx_id
      // )".
      for (int i = 0; i < indexCols.size(); ++i)
      {
        if (i>0)
          sb.append(", ");
        sb.append(indexCols.get(i));
      }
      sb.append(", audit_trx_id )");
      if (indexTablespace.length() > 0)
      {
        sb.append( " on ");
        sb.append(indexTablespace);
      }

      String s = getTmt().replace(sb.toString());
      logger.logDebug(StackTrace.make(this), s);
      dbc.execute(s);
    }
  }


  class MigrStaticAuditPdXfrUpdate
  extends SqlRuntimeTableUtils
{
public MigrStaticAuditPdXfrUpdate(DBConnectionAdmin dbc)
  throws Exception
{
  super(dbc,(short) 6);
}

/**
 * Adds the column to an existing audit table and indexes it under the name built from
 * "PdXfrUpdPid", on the audit table's index tablespace when one is set.
 */
protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
  throws Exception
{
  String auditTableName = getAuditTableName(tableName);
  String indexName = getAuditTableIndexName(tableName,"PdXfrUpdPid");
  String indexTablespace = getTablespacesForAuditTable(dbc, auditTableName)[1];

  StringBuffer sb = new StringBuffer(256);
  ResultSet rs;
  boolean tableExists = false;

  sb.append("select name from sys.objects where object_id = object_id('[dbo].[");
  sb.append(auditTableName);
  sb.append("]') and type = 'U'");

rs = dbc.executeQuery(sb.toString());
  if (rs.next())
    tableExists = true;
  DBExecute.closeResultSet(rs);

  // A missing audit table is skipped, so no ALTER is attempted on it.
  if (!tableExists)
    return;


  // Add the column...and then just index it

  sb = new StringBuffer(256);
  sb.append("alter table ");
  sb.append(auditTableName);
  sb.append(" add pd_xfr_update_pid int null");

  logger.logDebug(StackTrace.make(this), sb.toString());
  dbc.execute(sb.toString());

  sb = new StringBuffer(256);

  sb.append("create index ");
  sb.append(indexName);
  sb.append(" on ");
  sb.append(auditTableName);
  sb .append(" ( pd_xfr_update_pid )");

  // An empty tablespace leaves out the ON clause, so the index goes to the default placement.
  if(indexTablespace.length() > 0)
  {
    sb.append( " on ");
    sb.append(indexTablespace);
  }

  String s = getTmt().replace(sb.toString());
  logger.logDebug(StackTrace.make(this), s);
  dbc.execute(s);
}
}

}
