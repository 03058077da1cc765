/*
 * Adds RuntimeMFC user-defined attributes to an Oracle database by copying every UDA row whose
 * object_type is MFC. migrateRuntimeMFCUDAs drives the flow, and only when at least one MFC row
 * exists. It calls doMFCCopy to insert the copies and makeTempTable to create an empty
 * UDA_RuntimeMFC table. It then registers the class, hands the table to ReorganizeUDATables and
 * creates its audit table through a stored procedure. All steps use the dbc connection, and new
 * keys come from the MES_SEQUENCE row whose seq_num_id is 1. reIndexesRuntimeTables is a separate
 * step that delegates to Migrate81188200.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.common.db.agent.DBConverter;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Oracle variant of the same-named class in the parent package; it relies on the dbc connection it
 * inherits.
 */
public class Migrate82029000 extends com.lorvetro.shopflow.admin.dcfScripts
    .Migrate82029000 {

    /**
     * copies the MFC UDA definitions as RuntimeMFC UDAs and creates the
     * UDA_RuntimeMFC table with its audit table, only if there are MFC UDAs
     * in the UDA table.
     */
    public void migrateRuntimeMFCUDAs() throws Exception {
      StringBuffer  stmnt = new StringBuffer(256);
      stmnt.append("select count(*) from UDA where object_type = 'MFC'");
      ResultSet rs = dbc.executeQuery(stmnt.toString());
      // Stays -1 if the query returns no row, which the > 0 test treats like zero MFC rows, so no
      // table, class mapping or audit table is created.
      int mfcUdaCount = -1;
      if (rs.next()) {
        mfcUdaCount = rs.getInt(1);
      }
      DBExecute.closeResultSet(rs);
      
      if (mfcUdaCount > 0) {
        doMFCCopy();
        String tableName = makeTempTable();
        
        // register the RuntimeMFC class and reorganize its UDA table
        stmnt = new StringBuffer(256);
        stmnt.append("insert into CLASS_TABLE_MAP (class_name, db_table_name) ");
        stmnt.append("values ('RuntimeMFC', 'RUNTIME_MFC')");
        dbc.execute(stmnt.toString());
        // Runs after the CLASS_TABLE_MAP insert, so the RuntimeMFC mapping is already in place
        // when UDA_RuntimeMFC is processed.
        ReorganizeUDATables udat = new ReorganizeUDATables(dbc);
        udat.processOneTable(tableName);
        
        // create the audit table for the new UDA table
        dbc.addParameter("VARCHAR", tableName);
        dbc.addParameter("VARCHAR", "IGNORED");
        dbc.executeStoredProc(null, "dsCreateAuditTable");
        // Cleared so these two parameters do not carry into the next call made on dbc.
        dbc.clearParameters();
      }
    }
    
    /**
     * @return - The UDA_RuntimeMFC table name
     */
    private String makeTempTable() throws Exception {
      StringBuffer  stmnt = new StringBuffer(256);
      String tableName = "UDA_RuntimeMFC";
      stmnt.append("create table ");
      stmnt.append(tableName);
      stmnt.append(" as select * ");
      // The condition 0 = 1 is never true, so the new table gets the column layout of UDA_MFC but
      // no rows.
      stmnt.append("from UDA_MFC where 0 = 1");
      
      dbc.execute(stmnt.toString());
      return tableName;
    }
    
    /**
     * copies every MFC UDA row of the UDA table to a new RuntimeMFC UDA row
     * with new keys and the current PID
     */
    private void doMFCCopy() throws Exception {
      // grab the PID and buildtime sequence number
      StringBuffer stmnt = new StringBuffer(256);
      stmnt.append("select sequence_number from MES_SEQUENCE ");
      stmnt.append("where seq_num_id = 1");
      // Starting at -1 means a missing sequence row fails the check below and aborts before any
      // row is written; a negative PID aborts the same way.
      long buildTimeKey = -1;
      ResultSet rs = dbc.executeQuery(stmnt.toString());
      if (rs.next()) {
        buildTimeKey = rs.getLong(1);
      }
      DBExecute.closeResultSet(rs);
      if (buildTimeKey < 0) {
        throw new Exception("Invalid buildtime sequence key");
      }
      // Example: a stored sequence_number of 100 makes 101 the first key used.
      buildTimeKey += 1; // increment for the first usage...
      
      int currentPID = CommonHelperUtils.getCurrentPid(dbc);
      if (currentPID < 0) {
        throw new Exception("Invalid current PID");
      }
      
      stmnt = new StringBuffer(256);
      stmnt.append("select uda_key, site_num, object_type, name, db_name, ");
      stmnt.append("type, text_length, category, description, xfr_insert_pid, ");
      stmnt.append("xfr_update_pid, trx_id, last_modified_time, ");
      stmnt.append("last_modified_time_u, last_modified_time_z, sub_type, ");
      stmnt.append("string_value, decimal_value, time_value, time_value_u, ");
      stmnt.append("time_value_z, boolean_value, object_key, referred_key, ");
      stmnt.append("int_value, measured_value, list_support, list_key ");
      stmnt.append("from UDA where object_type = 'MFC'");
      rs = dbc.executeQuery(stmnt.toString());
      
      // build the insert statements in memory
      ArrayList<StringBuffer> inserts = new ArrayList<StringBuffer>();
      while (rs.next()) {
        StringBuffer istmnt = new StringBuffer(256);
        istmnt.append("insert into UDA (uda_key, site_num, object_type, name, ");
        istmnt.append("db_name, type, text_length, category, description, ");
        istmnt.append("xfr_insert_pid, xfr_update_pid, trx_id, ");
        istmnt.append("last_modified_time, last_modified_time_u, ");
        istmnt.append("last_modified_time_z, sub_type, string_value, ");
        istmnt.append("decimal_value, time_value, time_value_u,  ");
        istmnt.append("time_value_z, boolean_value, object_key, referred_key,  ");
        istmnt.append("int_value, measured_value, list_support, list_key");
        istmnt.append(") values (");
        // Each copied row takes two sequence values, this one for uda_key and another for list_key
        // at the end; starting from 101, the first row gets 101 and 102 and the second gets 103
        // and 104. The source uda_key in column 1 is never read.
        istmnt.append(buildTimeKey++);
        istmnt.append(", ");
        istmnt.append(rs.getInt(2));
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString("RuntimeMFC", dbc.getServerType()));
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString(rs.getString(4), dbc.getServerType()));
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString(rs.getString(5), dbc.getServerType()));
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString(rs.getString(6), dbc.getServerType()));
        istmnt.append(", ");
        // getInt returns 0 for an SQL NULL, so a null text_length is written as 0; list_support
        // below behaves the same way.
        istmnt.append(rs.getInt(7));  // text_length
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString(rs.getString(8), dbc.getServerType()));
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString(rs.getString(9), dbc.getServerType()));
        istmnt.append(", ");
        // Both the insert and update PIDs are set to the current PID instead of being copied.
        istmnt.append(currentPID);
        istmnt.append(", ");
        istmnt.append(currentPID);
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString("82.02-90.00", dbc.getServerType()));
        istmnt.append(", ");
        // last_modified_time
        Calendar c = DBConverter.timestampToCalendar(
            rs.getTimestamp(13) // last_modified_time
            , rs.getString(15)); // last_modified_time_z
        if (c == null) {
          istmnt.append("NULL");
        } else {
          istmnt.append(DBConverter.toDBTimeFormat(c, dbc));
        }
        istmnt.append(", ");
        // last_modified_time_u
        c = DBConverter.timestampToCalendar(
            rs.getTimestamp(14) // last_modified_time_u
            , "UTC");
        if (c == null) {
          istmnt.append("NULL");
        } else {
          istmnt.append(DBConverter.toDBTimeFormat(c, dbc));
        }
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString(rs.getString(15), dbc.getServerType())); // last_modified_time_z
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString(rs.getString(16), dbc.getServerType())); // sub_type
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString(rs.getString(17), dbc.getServerType())); // string_value
        istmnt.append(", ");
        // Values read with getString are appended unquoted; a null value appends the text null,
        // which SQL reads as NULL.
        istmnt.append(rs.getString(18)); // decimal_value
        istmnt.append(", ");
        // time_value
        c = DBConverter.timestampToCalendar(
            rs.getTimestamp(19) // time_value
            , rs.getString(21)); // time_value_z
        if (c == null) {
          istmnt.append("NULL");
        } else {
          istmnt.append(DBConverter.toDBTimeFormat(c, dbc));
        }
        istmnt.append(", ");
        // time_value_u
        c = DBConverter.timestampToCalendar(
            rs.getTimestamp(20) // time_value_u
            , "UTC");
        if (c == null) {
          istmnt.append("NULL");
        } else {
          istmnt.append(DBConverter.toDBTimeFormat(c, dbc));
        }
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString(rs.getString(21), dbc.getServerType())); // time_value_z
        istmnt.append(", ");
        istmnt.append(rs.getString(22)); // boolean_value
        istmnt.append(", ");
        istmnt.append(rs.getString(23)); // object_key
        istmnt.append(", ");
        istmnt.append(rs.getString(24)); // referred_key
        istmnt.append(", ");
        istmnt.append(rs.getString(25)); // int_value
        istmnt.append(", ");
        istmnt.append(DBConverter.toDBString(rs.getString(26), dbc.getServerType())); // measured_value
        istmnt.append(", ");
        istmnt.append(rs.getInt(27)); // list_support
        istmnt.append(", ");
        // After the last row buildTimeKey is one past the last key used: two rows starting from
        // 101 leave it at 105.
        istmnt.append(buildTimeKey++);
        istmnt.append(")");
        inserts.add(istmnt);
      }
      DBExecute.closeResultSet(rs);

      // update the UDA key counter for later inserts
      stmnt = new StringBuffer(256);
      stmnt.append("update MES_SEQUENCE set sequence_number = ");
      // Written before the inserts run, so in the two-row example the stored sequence_number
      // becomes 105.
      stmnt.append(buildTimeKey);
      stmnt.append(" where seq_num_id = 1");
      dbc.execute(stmnt.toString());

      // add the RuntimeMFC UDA rows
      for (int i = 0; i < inserts.size(); i++) {
        dbc.execute(inserts.get(i).toString());
      }
            
      // mark the MFC UDA rows as updated by the current PID
      stmnt = new StringBuffer(256);
      // The filter object_type = 'MFC' leaves the newly inserted RuntimeMFC rows untouched.
      stmnt.append("update UDA set xfr_update_pid = ");
      stmnt.append(currentPID);
      stmnt.append(" where object_type = 'MFC'");
      dbc.execute(stmnt.toString());
    }

    /**
     * re-indexes the runtime tables
     */
    public void reIndexesRuntimeTables() throws Exception {
      Migrate81188200 mStep = new Migrate81188200();
      // Must come before reindexRuntimeTables so the delegate works on this migration's
      // connection.
      mStep.setDBConnection(dbc);
      mStep.reindexRuntimeTables();
    }
}
