/*
 * Adds nullable columns to existing tables: two bigint privilege-key columns, and, for each
 * datetime column that lacks a companion, a "_u" datetime column and a "_z" nvarchar(64) column.
 * AddTimeColumns finds those datetime columns with a catalog query and issues the alter
 * statements. MigrateRuntimeTableTimeColumns applies it to every table of one series, or to each
 * table's audit table instead. addTimeColumnsForRuntimeTables runs such passes for series 1, 2, 3
 * and 7, with audit passes for all of them except 3.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.Migrate71008000Base;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Migrate71008000SqlBase
    extends Migrate71008000Base
{
    public void addAccessControlColumns(String tableName) throws Exception
    {
        // Neither column may exist yet, since adding an existing column makes dbc.execute fail; if
        // the second add fails, the first column stays.
        StringBuffer stmnt = new StringBuffer("alter table ");
        stmnt.append(tableName);
        stmnt.append(" add ");
        stmnt.append("update_privilege_key");
        stmnt.append(" bigint null");
        dbc.execute(stmnt.toString());

        stmnt = new StringBuffer("alter table ");
        stmnt.append(tableName);
        stmnt.append(" add ");
        stmnt.append("delete_privilege_key");
        stmnt.append(" bigint null");
        dbc.execute(stmnt.toString());
    }
    
    public void addTimeColumns(String tableName) throws Exception
    {
        // Series 0 means no trailing "_T" is stripped, so "ship_T" gets "ship_T_u".
        AddTimeColumns atc = new AddTimeColumns(dbc, logger,
            (short) 0);
        atc.process(tableName);
    }
  
    class AddTimeColumns
    {
        private DBConnectionAdmin dbc;
        private ILogManager logger;
        /**
         * Only the values 2 and 7 change behaviour; with either, both the lookup query and the
         * column naming strip a trailing "_T".
         */
        private short tableSeries;
    
        AddTimeColumns(DBConnectionAdmin dbc, ILogManager logger, 
            short tableSeries)
        {
            this.dbc = dbc;
            this.logger = logger;
            this.tableSeries = tableSeries;
        }
    
        public void process(String tableName) throws Exception
        {
            // Selects datetime columns that neither end in "_u" nor already have a same-typed
            // "<base>_u" partner; the escape makes "_" literal, since LIKE reads it as any one
            // character. Example: columns created, created_u and updated yield only updated, and
            // after it is processed updated_u exists, so a rerun selects nothing.
            StringBuffer q = new StringBuffer("select COLUMN_NAME ");
            q.append("from INFORMATION_SCHEMA.COLUMNS ");
            q.append("where TABLE_NAME = '");
            q.append(tableName);
            q.append("' and DATA_TYPE = 'datetime' ");
            q.append("and COLUMN_NAME not like '%\\_u' escape '\\' ");
            q.append("and COLUMN_NAME not in ( ");
            q.append("select utc1.COLUMN_NAME ");
            q.append("from INFORMATION_SCHEMA.COLUMNS utc1 ");
            q.append("join INFORMATION_SCHEMA.COLUMNS utc2 ");
            String baseName = "utc1.COLUMN_NAME";
            // This expression must match the naming in addTimeColumnsForBaseColumn, or migrated
            // columns would be picked again and their adds would fail as duplicates. Example: in
            // series 2, "ship_T" maps to "ship" and pairs with "ship_u".
            if (this.tableSeries == 2 || this.tableSeries == 7)
            {
                // Match the name that addTimeColumnsForBaseColumn uses
                baseName = "(case when len(utc1.COLUMN_NAME) > 3 "
                    + "and upper(right(utc1.COLUMN_NAME, 2)) = '_T' "
                    + "then left(utc1.COLUMN_NAME, len(utc1.COLUMN_NAME) - 2) "
                    + "else utc1.COLUMN_NAME end)";
            }
            q.append("  on " + baseName + " + '_u' = utc2.COLUMN_NAME ");
            q.append(" and utc1.DATA_TYPE = utc2.DATA_TYPE  ");
            q.append(" and utc1.TABLE_NAME = utc2.TABLE_NAME ");
            q.append("where utc1.DATA_TYPE = 'datetime' ");
            q.append("and utc1.TABLE_NAME = '");
            q.append(tableName);
            q.append("') ");

            ResultSet rs = dbc.executeQuery(q.toString());
            while(rs.next())
            {
                addTimeColumnsForBaseColumn(tableName, rs.getString(1));
            }
            DBExecute.closeResultSet(rs);
        }
    
        private void addTimeColumnsForBaseColumn(String tableName, 
            String columnName) throws Exception
        {
            // For series 2 and 7 tables, strip a trailing '_T' from the
            // column name before naming the time columns.
            if ((this.tableSeries == 2 ||
                 this.tableSeries == 7) &&
                 columnName.length() > 3)
            {
                int i = columnName.length();
                if (columnName.substring(i-2).equalsIgnoreCase("_T"))
                {
                    columnName = columnName.substring(0, i-2);
                }
            }
      
            logger.logDebug(StackTrace.make(this), "Add time columns for " + 
                tableName + "." + columnName);
            StringBuffer stmntHead = new StringBuffer("alter table ");
            stmntHead.append(tableName);
            stmntHead.append(" add ");
            stmntHead.append(columnName);
      
            // These are two separate statements. The query looks only for the "_u" column, so once
            // that exists the column is no longer selected, whether or not the "_z" add succeeded.
            dbc.execute(stmntHead.toString() + "_u datetime null");
            dbc.execute(stmntHead.toString() + "_z nvarchar(64) null");
        }
    }
  
    public void addTimeColumnsForRuntimeTables()
        throws SQLException, Exception
    {
        // Seven passes run in fixed order, and series 3 has no audit pass; each pass needs a new
        // object because isAuditSeries is fixed when the object is built.
        MigrateRuntimeTableTimeColumns mrttc 
            = new MigrateRuntimeTableTimeColumns(dbc, 
            (short) 1, false);
        mrttc.process();
    
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, 
            (short) 1, true);
        mrttc.process();
    
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, 
            (short) 2, false);
        mrttc.process();
    
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, 
            (short) 2, true);
        mrttc.process();
    
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, 
            (short) 3, false);
        mrttc.process();
    
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, 
            (short) 7, false);
        mrttc.process();
    
        mrttc = new MigrateRuntimeTableTimeColumns(dbc, 
            (short) 7, true);
        mrttc.process();
    }

    class MigrateRuntimeTableTimeColumns
        extends SqlRuntimeTableUtils
    {
        private boolean isAuditSeries;
  
        public MigrateRuntimeTableTimeColumns(DBConnectionAdmin dbc, 
            short tableSeries, boolean isAuditSeries)
            throws SQLException, Exception
        {
            super(dbc, tableSeries);
            this.isAuditSeries = isAuditSeries;
        }
    
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, 
            String tableName) throws Exception
        {
            // Passes the inherited table_series, so the "_T" rule of series 2 and 7 applies to
            // audit tables as well.
            AddTimeColumns atc = new AddTimeColumns(dynamicDbc, 
                this.logger, this.table_series);
            if (this.isAuditSeries == true)
            {
                // The name is swapped before process runs, so an audit pass leaves the base table
                // itself untouched.
                tableName = this.getAuditTableName(tableName);
            }
            atc.process(tableName);
        }
    }
}
