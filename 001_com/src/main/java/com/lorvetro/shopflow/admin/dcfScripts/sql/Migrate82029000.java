/*
 * Copies each UDA row whose object_type is MFC into a new UDA row typed RuntimeMFC, then gives
 * RuntimeMFC its own UDA_RuntimeMFC table shaped like UDA_MFC, a CLASS_TABLE_MAP row, rebuilt
 * indexes and an audit table. migrateRuntimeMFCUDAs drives these steps in order and skips all of
 * them when there are no MFC rows. doMFCCopy draws new keys from the MES_SEQUENCE row with
 * seq_num_id 1 and writes the advanced sequence back before inserting. All SQL runs on the
 * inherited dbc connection.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.common.db.agent.DBConverter;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Extends the same-named class of the parent package; the dbc connection used by every method here
 * comes from that hierarchy.
 */
public class Migrate82029000 extends com.lorvetro.shopflow.admin.dcfScripts.Migrate82029000 {
    /**
     * 1. If there are MFC UDAs, copy them in the UDA table as RuntimeMFC records
     * 2. Create the UDA_RuntimeMFC table with the structure of UDA_MFC
     * 3. Create the CLASS_TABLE_MAP entry for RuntimeMFC
     * 4. Reorganize UDA_RuntimeMFC and build its audit table
     */
    public void migrateRuntimeMFCUDAs()
       throws Exception
    {
        // check for data
        StringBuffer stmnt = new StringBuffer(256);
        stmnt.append("select count(*) from UDA where object_type = 'MFC'");
        ResultSet rs = dbc.executeQuery(stmnt.toString());
        // Stays -1 if the count query returns no row, which the check below treats the same as
        // zero.
        int mfcUdaCount = -1;
        if (rs.next())
        {
            mfcUdaCount = rs.getInt(1);
        }
        DBExecute.closeResultSet(rs);

        // With zero MFC UDAs nothing is created: no copied rows, no UDA_RuntimeMFC table and no
        // CLASS_TABLE_MAP entry.
        if (mfcUdaCount > 0)
        {
            // copy the MFC UDAs as RuntimeMFC UDAs
            doMFCCopy();

            // create the UDA_ table
            String tableName = makeTempTable();

            // insert CLASS_TABLE_MAP entry
            stmnt = new StringBuffer(256);
            stmnt.append("insert into CLASS_TABLE_MAP (class_name, db_table_name) ");
            stmnt.append("values ('RuntimeMFC', 'RUNTIME_MFC')");
            dbc.execute(stmnt.toString());

            // repopulate indexes
            ReorganizeUDATables udat = new ReorganizeUDATables(dbc);
            // Runs after the table exists and its CLASS_TABLE_MAP row is inserted; processOneTable
            // works on a duplicate of dbc and recreates the table, then rebuilds its indexes.
            udat.processOneTable(tableName);

            // build the audit table
            dbc.addParameter("VARCHAR", tableName);
            dbc.addParameter("VARCHAR", "IGNORED");
            dbc.executeStoredProc(null, "dsCreateAuditTable");
            dbc.clearParameters();
        }
    }

    /**
     * Create the UDA_RuntimeMFC table
     * @return the table name
     */
    private String makeTempTable() throws Exception
    {
        StringBuffer stmnt = new StringBuffer(256);
        String tableName = "UDA_RuntimeMFC";

        stmnt.append("select * into ");
        stmnt.append(tableName);
        // The always-false condition copies UDA_MFC's column layout into a new table without
        // copying any rows.
        stmnt.append(" from UDA_MFC where 0 = 1");
        dbc.execute(stmnt.toString());

        return tableName;
    }

    /**
     * Select and copy any MFC records found in UDA table as RuntimeMFC records
     */
    private void doMFCCopy()
        throws Exception
    {
        // get the buildtime key for next available
        StringBuffer stmnt = new StringBuffer(256);
        stmnt.append("select sequence_number from MES_SEQUENCE where seq_num_id = 1");
        // Stays -1 when the sequence row is missing, so the check below rejects both a missing row
        // and a negative stored value.
        long buildTimeKey = -1;
        ResultSet rs = dbc.executeQuery(stmnt.toString());
        if (rs.next())
        {
            buildTimeKey = rs.getLong(1);
        }
        DBExecute.closeResultSet(rs);

        if (buildTimeKey < 0)
        {
            throw new Exception("Invalid buildtime sequence key");
        }
        // Keys are handed out from one past the stored value; for example, a stored 100 gives the
        // first copied row uda_key 101.
        buildTimeKey++;

        // Checked before any insert is built, so an invalid PID stops the copy with nothing
        // written.
        int currentPID = CommonHelperUtils.getCurrentPid(dbc);
        if (currentPID < 0)
        {
            throw new Exception("Invalid current PID");
        }

        // query for the MFC records in this table
        stmnt = new StringBuffer(256);
        stmnt.append("select uda_key, site_num, object_type, name, db_name, type, ");
        stmnt.append("text_length, category, description, xfr_insert_pid, ");
        stmnt.append("xfr_update_pid, trx_id, last_modified_time, last_modified_time_u, ");
        stmnt.append("last_modified_time_z, sub_type, string_value, decimal_value, ");
        stmnt.append("time_value, time_value_u, time_value_z, boolean_value, ");
        stmnt.append("object_key, referred_key, int_value, measured_value, ");
        stmnt.append("list_support, list_key from UDA where object_type = 'MFC'");
        rs = dbc.executeQuery(stmnt.toString());

        // build the insert statements
        ArrayList<StringBuffer> inserts = new ArrayList<StringBuffer>();
        // Statements are collected in memory and run only after this result set is closed, so no
        // other statement executes on dbc while it is open.
        while (rs.next())
        {
            StringBuffer istmnt = new StringBuffer(256);

            istmnt.append("insert into UDA (uda_key, site_num, object_type, name, ");
            istmnt.append("db_name, type, text_length, category, description, ");
            istmnt.append("xfr_insert_pid, xfr_update_pid, trx_id, last_modified_time, ");
            istmnt.append("last_modified_time_u, last_modified_time_z, sub_type, ");
            istmnt.append("string_value, decimal_value, time_value, time_value_u,  ");
            istmnt.append("time_value_z, boolean_value, object_key, referred_key,  ");
            istmnt.append("int_value, measured_value, list_support, list_key");
            istmnt.append(") values (");
            // Each copied row takes two keys, this one for uda_key and a second for list_key; from
            // a stored 100, two rows get 101/102 and 103/104.
            istmnt.append(buildTimeKey++);
            istmnt.append(", ");  // start uda_key with buildtime key
            istmnt.append(rs.getInt(2));
            istmnt.append(", ");  // site_num
            // The source object_type column is not read; every copy is retyped as RuntimeMFC.
            istmnt.append(DBConverter.toDBString(
                    "RuntimeMFC", dbc.getServerType()));
            istmnt.append(", ");
            istmnt.append(DBConverter.toDBString(rs.getString(4), dbc.getServerType()));
            istmnt.append(", ");  // name
            istmnt.append(DBConverter.toDBString(rs.getString(5), dbc.getServerType()));
            istmnt.append(", ");  // db_name
            istmnt.append(DBConverter.toDBString(rs.getString(6), dbc.getServerType()));
            istmnt.append(", ");  // type
            istmnt.append(rs.getInt(7));
            istmnt.append(", ");  // text length
            istmnt.append(DBConverter.toDBString(rs.getString(8), dbc.getServerType()));
            istmnt.append(", ");  // category
            istmnt.append(DBConverter.toDBString(rs.getString(9), dbc.getServerType()));
            istmnt.append(", ");  // description
            // Both insert and update PIDs on the copy are set to the current PID rather than
            // copied from the source row.
            istmnt.append(currentPID);
            istmnt.append(", ");  // xfr_insert_pid
            istmnt.append(currentPID);
            istmnt.append(", ");  // xfr_update_pid
            // Every copied row gets the same fixed trx_id literal.
            istmnt.append(DBConverter.toDBString("82.02-90.00", dbc.getServerType()));
            istmnt.append(", ");  // trx_id
            // The local time is rebuilt using the row's own zone from column 15, while the _u
            // value below is read as UTC; a null calendar is written as the SQL literal NULL.
            Calendar c = DBConverter.timestampToCalendar(rs.getTimestamp(13), rs.getString(15));
            if (c == null)
            {
                istmnt.append("NULL");
            }
            else
            {
                istmnt.append(DBConverter.toDBTimeFormat(c, dbc));
            }
            istmnt.append(", ");  // last modified time
            c = DBConverter.timestampToCalendar(rs.getTimestamp(14), "UTC");
            if (c == null)
            {
                istmnt.append("NULL");
            }
            else
            {
                istmnt.append(DBConverter.toDBTimeFormat(c, dbc));
            }
            istmnt.append(", ");  // last modified time u
            istmnt.append(DBConverter.toDBString(rs.getString(15), dbc.getServerType()));
            istmnt.append(", ");  // last modified time z
            istmnt.append(DBConverter.toDBString(rs.getString(16), dbc.getServerType()));
            istmnt.append(", ");  // sub_type
            istmnt.append(DBConverter.toDBString(rs.getString(17), dbc.getServerType()));
            istmnt.append(", ");  // string_value
            // Numeric, boolean and key columns are appended as their string form without quoting.
            istmnt.append(rs.getString(18));
            istmnt.append(", ");  // decimal_value
            // Same pattern as last_modified_time, with column 21 supplying the zone for
            // time_value.
            c = DBConverter.timestampToCalendar(rs.getTimestamp(19), rs.getString(21));
            if (c == null)
            {
                istmnt.append("NULL");
            }
            else
            {
                istmnt.append(DBConverter.toDBTimeFormat(c, dbc));
            }
            istmnt.append(", ");  // time_value
            c = DBConverter.timestampToCalendar(rs.getTimestamp(20), "UTC");
            if (c == null)
            {
                istmnt.append("NULL");
            }
            else
            {
                istmnt.append(DBConverter.toDBTimeFormat(c, dbc));
            }
            istmnt.append(", ");  // time_value_u
            istmnt.append(DBConverter.toDBString(rs.getString(21), dbc.getServerType()));
            istmnt.append(", ");  // time_value_z
            istmnt.append(rs.getString(22));
            istmnt.append(", ");  // boolean_value
            istmnt.append(rs.getString(23));
            istmnt.append(", ");  // object_key
            istmnt.append(rs.getString(24));
            istmnt.append(", ");  // referred_key
            istmnt.append(rs.getString(25));
            istmnt.append(", ");  // int_value
            istmnt.append(DBConverter.toDBString(rs.getString(26), dbc.getServerType()));
            istmnt.append(", ");  // measured_value
            istmnt.append(rs.getInt(27));
            istmnt.append(", ");  // list_support
            istmnt.append(buildTimeKey++);
            istmnt.append(")");   // list_key

            inserts.add(istmnt);
        }

        DBExecute.closeResultSet(rs);

        // update the MES_SEQUENCE table
        stmnt = new StringBuffer(256);
        stmnt.append("update MES_SEQUENCE set sequence_number = ");
        // After two rows from a stored 100 this writes 105, one past the last key assigned (104).
        // The sequence is written before any insert is executed.
        stmnt.append(buildTimeKey);
        stmnt.append(" where seq_num_id = 1");
        dbc.execute(stmnt.toString());

        // execute the inserts
        for (int i = 0; i < inserts.size(); i++)
        {
            dbc.execute(inserts.get(i).toString());
        }

        // update the xfr_update_pid
        stmnt = new StringBuffer(256);
        // Touches only the original MFC rows; the new rows have object_type RuntimeMFC and are not
        // matched.
        stmnt.append("update UDA set xfr_update_pid = ");
        stmnt.append(currentPID);
        stmnt.append(" where object_type = 'MFC'");
        dbc.execute(stmnt.toString());
    }

    public void reIndexesRuntimeTables()
        throws Exception
    {
        // The connection has to be set on the step before reindexRuntimeTables is called.
        Migrate81188200 mStep = new Migrate81188200();

        mStep.setDBConnection(dbc);

        // re-constitute runtime table indexes
        mStep.reindexRuntimeTables();
    }

}
