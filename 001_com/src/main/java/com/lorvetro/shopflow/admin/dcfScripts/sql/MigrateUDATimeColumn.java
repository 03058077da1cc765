package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Adds _u and _z companion columns for datetime columns across several runtime table series.
 */
public class MigrateUDATimeColumn extends CommandFileHelper
{
    /**
     * Migrates runtime tables created in earlier builds to add the
     * _u and _z time columns for their datetime columns.  Also
     * migrates the audit tables of most table series.
     */
    public void addTimeColumnsForRuntimeTables()
       throws SQLException, Exception
    {

        // CLASS_TABLE_MAP is filled first, so the series walks below can find their tables.
        CommonHelperUtils.populateClassTableMap(dbc);

        // table series 2
        MigrateRuntimeTableTimeColumns mrttc = null;
        // Series 2, 7 and 1 are processed for both data and audit tables; series 3 is processed
        // only for its data tables.
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short) 2, false);
        mrttc.process();

        // audit tables for table series 2
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short) 2, true);
        mrttc.process();

        // table series 7
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short) 7, false);
        mrttc.process();

        // audit tables for table series 7
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short) 7, true);
        mrttc.process();

        // table series 1 and its audit tables
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short) 1, false);
        mrttc.process();

        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short) 1, true);
        mrttc.process();

        // table series 3
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, (short) 3, false);
        mrttc.process();
    }

    /**
     * Executes code to process a single table
     */
    class MigrateRuntimeTableTimeColumns extends SqlRuntimeTableUtils
    {
        private boolean isAuditSeries;

        public MigrateRuntimeTableTimeColumns(DBConnectionAdmin dbc, short tableSeries, boolean isAuditSeries)
            throws SQLException, Exception
        {
            super(dbc, tableSeries);
            this.isAuditSeries = isAuditSeries;
        }

        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
            throws Exception
        {
            AddTimeColumns atc = new AddTimeColumns(dynamicDbc, logger, table_series);
            if (isAuditSeries)
            {
                // In audit mode the given table name is swapped for its audit table, so the same
                // series is walked a second time for that table.
                tableName = getAuditTableName(tableName);
            }
            atc.process(tableName);
        }
    }


    /**
     * Builds the alter statements to add the _u and _z time columns
     * for datetime columns.  All added columns are nullable.
     */
    class AddTimeColumns
    {

        private DBConnectionAdmin dbc;
        private ILogManager logger;
        private short tableSeries;

        AddTimeColumns(DBConnectionAdmin dbc, ILogManager logger, short tableSeries)
        {
            this.dbc = dbc;
            this.logger = logger;
            this.tableSeries = tableSeries;
        }

        public void process(String tableName)
        throws Exception
        {
            // get a list of date time columns
            StringBuffer q = new StringBuffer("select distinct COLUMN_NAME ");
            q.append("from INFORMATION_SCHEMA.COLUMNS ");
            q.append("where TABLE_NAME = '");
            q.append(tableName);
            q.append("' and DATA_TYPE = 'datetime' ");
            // Columns that already end in _u are companions themselves and are skipped.
            q.append("and lower(COLUMN_NAME) not like '%\\_u' escape '\\' ");

            // Exclude every datetime column that already has a matching _u column,
            // also when the base column name ends with _T.
            q.append("and COLUMN_NAME not in ( ");
            q.append("select utc1.COLUMN_NAME ");
            q.append("from INFORMATION_SCHEMA.COLUMNS utc1 ");
            q.append("join INFORMATION_SCHEMA.COLUMNS utc2 ");
            q.append("  on (utc1.COLUMN_NAME + '_u' = utc2.COLUMN_NAME ");
            q.append("      or ");
            q.append("      (right(utc1.COLUMN_NAME,2) = '_T' and ");
            q.append("      left(utc1.COLUMN_NAME,len(utc1.COLUMN_NAME)-2) + '_u' = utc2.COLUMN_NAME ))");
            q.append(" and utc1.DATA_TYPE = utc2.DATA_TYPE  ");
            q.append(" and utc1.TABLE_NAME = utc2.TABLE_NAME ");
            q.append("where utc1.DATA_TYPE = 'datetime' ");
            q.append("and utc1.TABLE_NAME = '");
            q.append(tableName);
            q.append("') ");
            ResultSet colRs = dbc.executeQuery(q.toString());
            while(colRs.next())
            {
                // Add the time columns for each base column
                addTimeColumnsForBaseColumn(tableName, colRs.getString(1) );
            }
            DBExecute.closeResultSet(colRs);
        }

        /**
         * Builds and executes the alter statements to add the _u and _z fields.
         * @param tableName - table to alter
         * @param columnName - base column name; a trailing _T is dropped for table series 2 and 7
         * @throws Exception
         */
        private void addTimeColumnsForBaseColumn(String tableName, String columnName)
            throws Exception
        {
            // The length check of more than 3 keeps at least two characters once _T is removed;
            // for example LAST_T gives LAST_u and LAST_z.
            if ((tableSeries == 2
                    || tableSeries == 7)
                    && columnName.length() > 3)
            {
                int len = columnName.length();
                if (columnName.substring(len-2).equalsIgnoreCase("_T"))
                {
                    columnName = columnName.substring(0, len-2);
                }
            }
            logger.logDebug(StackTrace.make(this),"Add time columns for " + tableName + '.' + columnName);

            StringBuffer stmntHead = new StringBuffer("alter table ");
            stmntHead.append(tableName);
            stmntHead.append(" add ");
            stmntHead.append(columnName);
            // All added fields are created nullable
            dbc.execute(stmntHead.toString() + "_u datetime null");
            dbc.execute(stmntHead.toString() + "_z nvarchar(64) null");
        }
    }
}
