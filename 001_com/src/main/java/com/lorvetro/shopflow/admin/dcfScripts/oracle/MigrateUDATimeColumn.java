/*
 * Adds a UTC (_u) column and a zone (_z) column beside each DATE or TIMESTAMP(3) column of the
 * Oracle runtime tables that has no _U partner yet. addTimeColumnsForRuntimeTables first fills the
 * class-to-table map, then runs MigrateRuntimeTableTimeColumns for several table series, each with
 * and without the audit flag. Its processTable swaps in the audit table name when that flag is set
 * and passes the table to AddTimeColumns. AddTimeColumns queries USER_TAB_COLS for the time
 * columns still to handle and issues one ALTER TABLE per new column.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class MigrateUDATimeColumn extends CommandFileHelper {
   /**
    * 1-based positions of column_name and data_type in the select built by process.
    */
   private static final int COL_NAME = 1;
    private static final int COL_TYPE = 2;

    public MigrateUDATimeColumn() {
    }

    public void addTimeColumnsForRuntimeTables() throws SQLException, Exception {
        // start by making a mappings between the table name and the object

        // Make sure to populate the temporary table which holds this information
        CommonHelperUtils.populateClassTableMap(dbc);

        // get the tables and the related classes
        MigrateRuntimeTableTimeColumns mrttc = null;
        // Series 2, 7 and 1 each run twice, first for base tables and then for their audit tables;
        // series 3 runs for base tables only.
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short) 2, false);
        mrttc.process();
        mrttc = new MigrateRuntimeTableTimeColumns(
                dbc, (short) 2, true);
        mrttc.process();
        mrttc = new MigrateRuntimeTableTimeColumns(
                dbc, (short) 7, false);
        mrttc.process();
        mrttc = new MigrateRuntimeTableTimeColumns(
                dbc, (short) 7, true);
        mrttc.process();
        mrttc = new MigrateRuntimeTableTimeColumns(
                dbc, (short) 1, false);
        mrttc.process();
        mrttc = new MigrateRuntimeTableTimeColumns(
                dbc, (short) 1, true);
        mrttc.process();
        mrttc = new MigrateRuntimeTableTimeColumns(
                dbc, (short) 3, false);
        mrttc.process();
    }

    class MigrateRuntimeTableTimeColumns extends OracleRuntimeTableUtils {
        // This is tightly integrated with OracleRuntimeTableUtils
        private boolean isAuditSeries = false;

        public MigrateRuntimeTableTimeColumns(DBConnectionAdmin dbc,
                             short tableSeries,
                             boolean isAuditSeries) throws SQLException, Exception {
            super(dbc,tableSeries);
            this.isAuditSeries = isAuditSeries;
        }

        protected void processTable(
            DBConnectionAdmin dynamicDbc,
            String tableName) throws Exception {
            // The helper receives the current series because its _T trimming applies only to
            // series 2 and 7.
            AddTimeColumns atc = new AddTimeColumns(dynamicDbc, logger, table_series);
            // getting the audit table name relies on the current table series
            // being set correctly
            if (isAuditSeries) {
                tableName = getAuditTableName(tableName);
            }
            atc.process(tableName);
        }
    }

    class AddTimeColumns {
        private DBConnectionAdmin dbc = null;
        private ILogManager logger = null;
        private short tableSeries = 0;

        AddTimeColumns(DBConnectionAdmin dbc, ILogManager logger, short tableSeries) {
            this.dbc = dbc;
            this.logger = logger;
            this.tableSeries = tableSeries;
        }

        public void process(String tableName) throws Exception {
            // Picks distinct DATE and TIMESTAMP(3) columns that do not themselves end in _U; the
            // escaped underscore is matched literally, not as a one-character wildcard.
            StringBuffer q = new StringBuffer("select distinct column_name, data_type ");
            q.append("from USER_TAB_COLS ");
            q.append("where table_name = '");
            q.append(tableName);
            q.append("' and data_type in ('DATE', 'TIMESTAMP(3)') ");
            q.append("and upper(column_name) not like '%\\_U' escape '\\'  ");
            // skip time columns that already have a _U column
            q.append("and column_name not in ( ");

            // The subquery lists time columns that already have a _U partner of the same data
            // type: NAME_U for NAME, or the stem plus _U for a name ending in _T. For example,
            // DUE_T is skipped when DUE_U exists.
            q.append("select utc1.column_name ");
            q.append("from USER_TAB_COLS utc1 ");
            q.append("join USER_TAB_COLS utc2 ");
            q.append("  on (utc1.COLUMN_NAME || '_U' = utc2.COLUMN_NAME ");
            q.append("      or ");
            q.append("      (substr(utc1.COLUMN_NAME,length(utc1.COLUMN_NAME)-1,2) = '_T' and ");
            q.append("       substr(utc1.COLUMN_NAME,1,length(utc1.COLUMN_NAME)-2) || '_U' = utc2.COLUMN_NAME ))");
            q.append(" and utc1.data_type = utc2.data_type  ");
            q.append(" and utc1.table_name = utc2.table_name ");
            q.append("where utc1.data_type in ('DATE', 'TIMESTAMP(3)') ");
            q.append("and utc1.table_name = '");
            q.append(tableName);
            q.append("' )");
            // execute the query and add the _U and _Z columns
            ResultSet colRs = dbc.executeQuery(q.toString());
            // A table with no remaining time columns gets no ALTER statement.
            while (colRs.next()) {
                // add the columns
                addTimeColumnsForBaseColumn(
                        tableName, colRs.getString(COL_NAME), colRs.getString(COL_TYPE));
            }
            // clean up
            DBExecute.closeResultSet(colRs);
        }

        private void addTimeColumnsForBaseColumn(
                String tableName, String columnName, String uDataType)
                throws Exception {
            // UDA and historic data tables may name the time column with
            // a _T suffix - trim the _T off
            if ((tableSeries == 2 ||
                        tableSeries == 7) &&
                        columnName.length() > 3) {
                int i = columnName.length();
                if (columnName.substring(i - 2).equalsIgnoreCase("_T")) {
                    columnName = columnName.substring(0, i - 2);
                }
            }
            logger.logDebug(StackTrace.make(this),
                "Add time columns for " + tableName + "." + columnName);
            StringBuffer stmntHead = new StringBuffer("alter table ");
            stmntHead.append(tableName);
            stmntHead.append(" add ( ");
            // add the _u column - get the type from the base from the metadata
            //  NO NOT NULL upgrade
            String uColumnName = columnName + "_u";
            String zColumnName = columnName + "_z";
            // Two separate ALTER statements run here; the _u column copies the base column's data
            // type, and both new columns allow NULL, so existing rows need no values.
            dbc.execute(stmntHead.toString() + uColumnName + " " +
                uDataType + " null )");
            dbc.execute(stmntHead.toString() + zColumnName +
                " VARCHAR2(64) null )");
        }
    }
}
