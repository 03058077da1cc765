/*
 * Adds Oracle columns for a release migration: time companion columns and access-control key
 * columns. For each DATE or TIMESTAMP(3) column that lacks a same-typed _U partner, AddTimeColumns
 * adds a nullable _u of that type and a VARCHAR2(64) _z. This runs on one named table, or on every
 * table of a runtime series through MigrateRuntimeTableTimeColumns. For series 2 and 7 a trailing
 * _T is dropped from the base name, and the query and the add step must apply that rule alike so
 * reruns skip finished columns.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.Migrate71008000Base;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * SQL commands that step through the tables.
 */
public class Migrate71008000OracleBase extends Migrate71008000Base
{
    public void addTimeColumns(String tableName) throws Exception
    {
        AddTimeColumns atc = new AddTimeColumns(dbc, logger, (short)0);
        atc.process(tableName);
    }

    /**
     * Holds its own connection, logger and series, so the same code runs on the script's
     * connection or on the per-table connection that a series walk supplies.
     */
    class AddTimeColumns
    {
        private DBConnectionAdmin dbc;
        private ILogManager logger;
        private short tableSeries;

        AddTimeColumns(DBConnectionAdmin dbc,
                       ILogManager logger,
                       short tableSeries)
        {
            this.dbc = dbc;
            this.logger = logger;
            this.tableSeries = tableSeries;
        }

        public void process(String tableName) throws Exception
        {
            // find DATE and TIMESTAMP(3) columns without a matching _U column
            // and add a corresponding _U and _Z.
            StringBuffer q = new StringBuffer("select column_name, data_type ");
            q.append("from USER_TAB_COLS ");
            q.append("where table_name = '");
            // The table name goes in as a string literal, so it must match the stored dictionary
            // case, which is uppercase for unquoted names.
            q.append(tableName);
            q.append("' and data_type in ('DATE', 'TIMESTAMP(3)') ");
            // The Java string yields \_U with \ as the escape, so the underscore is literal rather
            // than a wildcard, and existing _U columns never count as base columns.
            q.append("and column_name not like '%\\_U' escape '\\' ");
            q.append("and column_name not in ( ");
            q.append("select utc1.column_name ");
            q.append("from USER_TAB_COLS utc1 ");
            q.append("join USER_TAB_COLS utc2 ");
            String baseName = "utc1.column_name";
            if (tableSeries == 2 || tableSeries == 7)
            {
                // Match the name that addTimeColumnsForBaseColumn uses
                baseName = "(case when length(utc1.column_name) > 3 "
                    + "and upper(substr(utc1.column_name, -2)) = '_T' "
                    + "then substr(utc1.column_name, 1, length(utc1.column_name) - 2) "
                    + "else utc1.column_name end)";
            }
            // Example for series 7: SHIP_T pairs with SHIP_U and is skipped, while in series 1 it
            // would need SHIP_T_U. The data types must also be equal, so a DATE column beside a
            // TIMESTAMP(3) _U still counts as unpaired.
            q.append("  on " + baseName + " || '_U' = utc2.column_name ");
            q.append(" and utc1.data_type = utc2.data_type  ");
            q.append(" and utc1.table_name = utc2.table_name ");
            q.append("where utc1.data_type in ('DATE', 'TIMESTAMP(3)') ");
            q.append("and utc1.table_name = '");
            q.append(tableName);
            q.append("' )");

            ResultSet rs = dbc.executeQuery(q.toString());

            while (rs.next())
            {
                addTimeColumnsForBaseColumn(tableName, rs.getString(1), rs.getString(2));
            }
            DBExecute.closeResultSet(rs);
        }

        private void addTimeColumnsForBaseColumn(String tableName, String columnName, String uDataType)
        throws Exception
        {
            // The length > 3 test mirrors the SQL case: END_T becomes END, while X_T stays whole.
            if ((tableSeries == 2 || tableSeries == 7)
                 && columnName.length() > 3)
            {
                // remove the _t
                int i = columnName.length();
                if (columnName.substring(i - 2).equalsIgnoreCase("_T"))
                {
                    columnName = columnName.substring(0, i - 2);
                }
            }
            logger.logDebug(StackTrace.make(this), "Add time columns for "
                + tableName + "." + columnName);

            StringBuffer stmntHead = new StringBuffer("alter table ");
            stmntHead.append(tableName);
            stmntHead.append(" add ( ");

            // Oracle folds these unquoted names to uppercase, so the lowercase suffixes still
            // match '_U' on a later run.
            String uColumnName = columnName + "_u";
            String zColumnName = columnName + "_z";

            // Each column is added by its own statement, and both are nullable, so existing rows
            // need no value. The rerun check looks only for the _U partner.
            dbc.execute(stmntHead.toString() + uColumnName + " " + uDataType
                + " null )");
            dbc.execute(stmntHead.toString() + zColumnName + " VARCHAR2(64) null )");
        }
    }

    /**
     * Neither statement checks for an existing column, so a table that already has
     * update_privilege_key fails at the first one.
     */
    public void addAccessControlColumns(String tableName)
    throws Exception
    {

        // add update_privilege_key and delete_privilege_key
        StringBuffer stmnt = new StringBuffer("alter table ");
        stmnt.append(tableName);
        stmnt.append(" add ( update_privilege_key NUMBER(19, 0) null )");
        dbc.execute(stmnt.toString());

        stmnt = new StringBuffer("alter table ");
        stmnt.append(tableName);
        stmnt.append(" add ( delete_privilege_key NUMBER(19, 0) null )");
        dbc.execute(stmnt.toString());
    }

    /**
     * There are seven passes in a fixed order, each base series before its audit copy; series 3
     * has no audit pass.
     */
    public void addTimeColumnsForRuntimeTables()
    throws SQLException, Exception
    {
        // (table series, isAuditSeries) = (1,false)
        MigrateRuntimeTableTimeColumns mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short)1, false);
        mrttc.process();

        // (1,true)
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short)1, true);
        mrttc.process();

        // (2,false)
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short)2, false);
        mrttc.process();

        // (2,true)
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short)2, true);
        mrttc.process();

        // (3,false)
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short)3, false);
        mrttc.process();

        // (7,false)
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short)7, false);
        mrttc.process();

        // (7,true)
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short)7, true);
        mrttc.process();
    }

    class MigrateRuntimeTableTimeColumns extends OracleRuntimeTableUtils
    {
        private boolean isAuditSeries;

        public MigrateRuntimeTableTimeColumns(DBConnectionAdmin dbc, short tableSeries, boolean isAuditSeries)
        throws SQLException, Exception
        {
            super(dbc, tableSeries);
            this.isAuditSeries = isAuditSeries;
        }

        @Override
        protected void processTable(
            DBConnectionAdmin dynamicDbc,
            String tableName)
            throws Exception
        {
            // The inherited table_series makes the _T rule follow the series being walked. The
            // audit pass swaps in the audit table name before the lookup.
            AddTimeColumns atc = new AddTimeColumns(dynamicDbc, logger, table_series);
            if (isAuditSeries)
            {
                tableName = getAuditTableName(tableName);
            }
            atc.process(tableName);
        }
    }
}
