/*
 * Holds the steps a command script calls to move older tables to bigint keys and to copy the
 * checklist data into the checklist-instance tables. Two inner classes plug into
 * `SqlRuntimeTableUtils`. Each gets a table name in `processTable`, drops its indexes and
 * constraints, widens key columns to bigint only where they are not bigint yet, back-fills
 * `xfr_update_pid`, and rebuilds the indexes. The checklist methods each run plain INSERT ...
 * SELECT statements. `dropIndexesOnAuditTables` finds its index names with a catalog query and
 * drops each one on a second connection.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;
import com.lorvetro.shopflow.admin.dcfScripts.sql.MigrateUDATables53026000;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SqlRuntimeTableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Migrate53026000 extends CommandFileHelper
{
  public void migrateDCTables() throws SQLException, Exception
  {
    // `process()` on the helper carries out the per-table work defined in
    // `MigrateDCTables.processTable`.
    MigrateDCTables dct = new MigrateDCTables(dbc);

    dct.process();
  }

  class MigrateDCTables extends SqlRuntimeTableUtils
  {
    MigrateDCTables(DBConnectionAdmin dbc) throws SQLException, Exception
    {
      super(dbc, (short)1);
    }

    /**
     * Every step after the drop is guarded or idempotent. The type checks skip columns that are
     * already bigint, and the update touches only rows that are still null, so running it again on
     * a migrated table only drops and rebuilds its indexes.
     */
    protected void processTable(DBConnectionAdmin dynamicDbc,
      String tableName) throws SQLException, Exception
    {
      // Drops the first three characters of the table name, so "ABCLOTS" becomes "LOTS". A name
      // shorter than three characters throws `StringIndexOutOfBoundsException`.
      String dcsName = tableName.substring(3);

      // Indexes and constraints go first so that the ALTER COLUMN statements are not blocked by
      // objects that reference those columns. `rebuildDCSTableIndexes` at the end puts them back.
      CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);

      // only alter the dc_instance_key if its datatype is not already bigint
      if (!isFieldTypeBigint(dynamicDbc, tableName, "dc_instance_key")) {

        // `dc_instance_key` becomes NOT NULL. `object_key` below stays nullable, so a null
        // `object_key` row still survives the alter.
        String stmnt = "alter table " + tableName + " alter column" +
          " dc_instance_key bigint not null";

        dynamicDbc.execute(stmnt);
      }
      
      // only alter the object_key if its datatype is not already bigint
      if (!isFieldTypeBigint(dynamicDbc, tableName, "object_key")) {

        String stmnt = "alter table " + tableName + " alter column" +
          " object_key bigint null";

        dynamicDbc.execute(stmnt);
      }

      // Rows that were never updated get their insert pid copied into the update pid. After this
      // step `xfr_update_pid` is non-null on every row.
      String stmnt = "update " + tableName + " set xfr_update_pid = xfr_insert_pid" +
        " where xfr_update_pid is null";

      dynamicDbc.execute(stmnt);

      // Runs last, after all column changes, so the indexes are built on the final bigint columns.
      rebuildDCSTableIndexes(dynamicDbc, tableName, dcsName);
    }
  }

  public void migrateUDATables() throws SQLException, Exception
  {
    // The UDA table migration is carried out entirely by `MigrateUDATables53026000`. This method
    // only builds it on the script's connection and runs it.
    MigrateUDATables53026000 udat = new MigrateUDATables53026000(dbc);

    udat.process();
  }

  public void migrateRuntimeAuditTables() throws SQLException, Exception
  {
    MigrateRuntimeAuditTables rtat = new MigrateRuntimeAuditTables(dbc);

    rtat.process();
  }

  /**
   * Exposes the shared helper so a script can drop the indexes and constraints of one table by
   * name on `dbc`.
   */
  public void dropIndexesAndConstraints(String tableName) throws Exception
  {
    CommonHelperUtils.dropIndexesAndConstraints(dbc, logger, tableName);
  }

  public void dropForeignKeys() throws Exception
  {
    CommonHelperUtils.dropForeignKeys(dbc, logger);
  }

  // copies the TOBJ_CHECKLIST audit rows into the CHECKLIST_INSTANCE audit tables
  public void populateChecklistInstanceAuditTables() throws Exception
  {
    StringBuffer sb = new StringBuffer(4096);
    sb.append("INSERT into CHECKLIST_INSTANCE_A (audit_trx_id, audit_trx_time, ");
    sb.append("checklist_instance_key, site_num, object_key, route_key, route_step_name, ");
    sb.append("checklist_name, description, category, checkbox_count, data_item_count, ");
    sb.append("id_heading, description_heading, checkbox_1_heading, checkbox_2_heading, ");
    sb.append("data_1_heading, data_2_heading, data_3_heading, data_4_heading, ");
    sb.append("data_5_heading, comment_heading, user_name, xfr_insert_pid, xfr_update_pid, ");
    sb.append("creation_time, last_modified_time, object_type, trx_id, creator_key, ");
    // Maps `tobj_checklist_key` to `checklist_instance_key`, `tobj_key` to `object_key` and
    // `tobj_type` to `object_type`. `creator_key` and `last_modifier_key` are filled with null
    // because the source rows have no matching columns.
    sb.append("last_modifier_key) SELECT audit_trx_id, audit_trx_time, ");
    sb.append("tobj_checklist_key, site_num, tobj_key, route_key, route_step_name, ");
    sb.append("checklist_name, description, category, checkbox_count, data_item_count, ");
    sb.append("id_heading, description_heading, checkbox_1_heading, checkbox_2_heading, ");
    sb.append("data_1_heading, data_2_heading, data_3_heading, data_4_heading, ");
    sb.append("data_5_heading, comment_heading, user_name, xfr_insert_pid, xfr_update_pid, ");
    sb.append("creation_time, last_modified_time, tobj_type, trx_id, null, null ");
    sb.append("FROM TOBJ_CHECKLIST_A");
    logger.logDebug( StackTrace.make(this), sb.toString() );
    dbc.execute(sb.toString());

    sb = new StringBuffer(4096);
    sb.append("INSERT into CHECKLIST_INSTANCE_ITEM_A (audit_trx_id, audit_trx_time, ");
    sb.append("checklist_instance_item_key, checklist_instance_key, object_key, ");
    sb.append("site_num, checklist_item, description, checkoff, dscomment, ");
    sb.append("data_name, item_order, data_1, data_2, data_3, data_4, data_5, ");
    sb.append("xfr_insert_pid, xfr_update_pid, object_type, trx_id, last_modified_time) ");
    sb.append("SELECT audit_trx_id, audit_trx_time, ");
    // The item key is the checklist key times 100 plus `item_order`, so checklist 42, item 7 gives
    // 4207. The keys stay distinct only while `item_order` is between 0 and 99.
    sb.append("(tobj_checklist_key * 100) + item_order, tobj_checklist_key, tobj_key, ");
    sb.append("site_num, checklist_item, description, checkoff, dscomment, ");
    sb.append("data_name, item_order, data_1, data_2, data_3, data_4, data_5, ");
    sb.append("xfr_insert_pid, xfr_update_pid, tobj_type, trx_id, last_modified_time ");
    sb.append("FROM TOBJ_CHECKLIST_ITEM_A");
    logger.logDebug( StackTrace.make(this), sb.toString() );
    dbc.execute(sb.toString());
  }

  // copies TOBJ_CHECKLIST_ITEM rows into CHECKLIST_INSTANCE_ITEM
  public void migChecklistInstanceItem() throws Exception
  {
    StringBuffer sb = new StringBuffer(4096);
    sb.append("insert into CHECKLIST_INSTANCE_ITEM ( checklist_instance_item_key, ");
    sb.append("checklist_instance_key, object_key, site_num, checklist_item, ");
    sb.append("description, checkoff, dscomment, data_name, item_order, data_1, ");
    sb.append("data_2, data_3, data_4, data_5, xfr_insert_pid, xfr_update_pid, ");
    sb.append("object_type, trx_id, last_modified_time ) ");
    // Same key rule as the audit copy: checklist 42 with `item_order` 7 gives item key 4207. An
    // `item_order` of 100 or more would overlap the next checklist's range.
    sb.append("select (tobj_checklist_key * 100) + item_order, ");
    sb.append("tobj_checklist_key, tobj_key, site_num, checklist_item, ");
    sb.append("description, checkoff, dscomment, data_name, item_order, data_1, ");
    sb.append("data_2, data_3, data_4, data_5, xfr_insert_pid, xfr_update_pid, ");
    sb.append("tobj_type, trx_id, last_modified_time ");
    sb.append("from TOBJ_CHECKLIST_ITEM ");
    // The rows are fed to the insert sorted by insert pid, then checklist, then item order.
    sb.append("order by xfr_insert_pid, tobj_checklist_key, item_order");
    logger.logDebug( StackTrace.make(this), sb.toString() );
    dbc.execute(sb.toString());
  }
  
  public void dropIndexesOnAuditTables() throws Exception
  {
    // Dynamically drop indexes on audit tables
    StringBuffer sb = new StringBuffer(1024);
    // Each result is "table.index", the form that the DROP INDEX statement below expects.
    sb.append("select object_name(id) + '.' + name ");
    sb.append("from sysindexes ");
    sb.append("where id in ( ");
    // Covers only the audit tables of schema objects whose `audit_type` is positive, and looks up
    // each audit table's name through `dsGetAuditTableName`.
    sb.append("select object_id( [dbo].dsGetAuditTableName(object_name) ) from XFR_SCHEMA_OBJECT ");
    sb.append("where audit_type > 0 ");
    sb.append(")");
    sb.append("and name <> 'DIX_' + object_name(id) ");  // do not drop the DIX_ index
    sb.append("and name <> 'DPK_' + object_name(id) ");  // do not drop primary constraint
    // indid 255 is the text/image entry in `sysindexes`, not a real index. Statistics entries are
    // excluded on the next line because DROP INDEX does not apply to them.
    sb.append("and indid <> 255 ");
    sb.append("and indexproperty(id, name, 'IsStatistics') = 0");
    // The drops run on a second admin connection opened with the same usage type and URL. This
    // keeps the connection that holds the open result set for reading only.
    DBConnectionAdmin ddlDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    ResultSet rs = dbc.executeQuery(sb.toString());
    while(rs.next()) {
      ddlDbc.execute("drop index " + rs.getString(1));
    }
    DBExecute.closeResultSet(rs);
    ddlDbc.close();
  }

  /**
   * Handles the audit counterpart of each runtime table. Tables starting with "DA_" get the
   * DC-style columns and index rebuild, and all other tables get the UDA-style ones.
   */
  class MigrateRuntimeAuditTables extends SqlRuntimeTableUtils
  {
    public MigrateRuntimeAuditTables(DBConnectionAdmin dbc)
            throws SQLException, Exception
    {
      super(dbc, (short)5);
    }

    protected void processTable(DBConnectionAdmin dynamicDbc,
      String tableName) throws SQLException, Exception
    {
      String stmnt;
      String className;
      String dcsName;
      String auditTableName;

      // A null audit name means the table has no audit table, so it is skipped before anything is
      // dropped.
      if ((auditTableName = getAuditTableName(tableName)) == null) {
        return;
      }

      CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);
      
      // The branch is chosen by the audit table's prefix, but `dcsName` is cut from the base table
      // name.
      if (auditTableName.substring(0,3).equals("DA_")) {
        // dc-type audit table
        dcsName = tableName.substring(3);

        // only alter the dc_instance_key if its datatype is not already bigint
        if (!isFieldTypeBigint(dynamicDbc, auditTableName, "dc_instance_key")) {

          stmnt = "alter table " + auditTableName + " alter column" +
                  " dc_instance_key bigint not null";
          logger.logDebug(StackTrace.make(this), stmnt);
          dynamicDbc.execute(stmnt);
        }
        
        // only alter the object_key if the datatype is not already bigint
        if (!isFieldTypeBigint(dynamicDbc, auditTableName, "object_key")) {
          stmnt = "alter table " + auditTableName + " alter column" +
            " object_key bigint null";
          logger.logDebug(StackTrace.make(this), stmnt);
          dynamicDbc.execute(stmnt);
        }

        rebuildDCSAuditTableIndexes(dynamicDbc, auditTableName, dcsName);
      }
      else {
        // Drops the first four characters of the base table name, so "ABCDLOTS" becomes "LOTS".
        // That value is passed to `rebuildUDAAuditTableIndexes`.
        className = tableName.substring(4);

        // only alter the object_key if the datatype is not already bigint
        if (!isFieldTypeBigint(dynamicDbc, auditTableName, "object_key")) {
          // In this branch `object_key` becomes NOT NULL, unlike the nullable `object_key` in the
          // "DA_" branch.
          stmnt = "alter table " + auditTableName + " alter column" +
            " object_key bigint not null";
          logger.logDebug(StackTrace.make(this), stmnt);
          dynamicDbc.execute(stmnt);
        }


        // only alter the last_modifier_key if the datatype is not already bigint

        if (!isFieldTypeBigint(dynamicDbc, auditTableName, "last_modifier_key")) {
          stmnt = "alter table " + auditTableName + " alter column" +
            " last_modifier_key bigint not null";
          logger.logDebug(StackTrace.make(this), stmnt);
          dynamicDbc.execute(stmnt);
        }

        rebuildUDAAuditTableIndexes(dynamicDbc, className, auditTableName);
      }

      // Unlike `MigrateDCTables`, the back-fill here runs after the indexes are rebuilt. It
      // affects only rows whose update pid is still null.
      stmnt = "update " + auditTableName +
        " set xfr_update_pid = xfr_insert_pid" +
        " where xfr_update_pid is null";

      dynamicDbc.execute(stmnt);
    }
  }
}
