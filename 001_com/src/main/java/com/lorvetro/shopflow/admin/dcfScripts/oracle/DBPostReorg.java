/*
 * Runs the post-reorganization steps for Oracle as command-file entry points. Each public method
 * builds a table-walking helper on the script's connection and calls its process(). The audit pass
 * widens the inherited audit table query with two named tables and adds no per-table work of its
 * own.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;

import java.sql.SQLException;

/**
 * SQL commands that step through the tables.
 */
public class DBPostReorg extends CommandFileHelper
{

    public void reorganizeUDATables() throws Exception
    {
        ReorganizeUDATables udat = new ReorganizeUDATables(dbc);
        udat.process();
    }

    public void reorganizeAuditTables() throws Exception
    {
        ReorganizeAuditTables at = new ReorganizeAuditTables(dbc);
        at.process();
    }

    class ReorganizeAuditTables extends OracleRuntimeTableUtils
    {
        ReorganizeAuditTables(DBConnectionAdmin dbc) throws SQLException, Exception
        {
            super(dbc,(short) 4);
        }

        @Override
        protected String getAuditTableQuery()
        {
            // get additionalAuditTableQuery data here
            StringBuffer additionalAuditTableQuery = new StringBuffer();
            // UNION ALL requires this select to return as many columns as the inherited query, and
            // it keeps any name that both parts return.
            additionalAuditTableQuery.append("select xso.object_name from DM_SCHEMA_OBJECT xso, ");
            additionalAuditTableQuery.append("USER_TABLES U where xso.OBJECT_NAME = u.TABLE_NAME ");
            // exclude xso.object_name with LONG RAW data types
            additionalAuditTableQuery.append("and (xso.object_name = 'PARAMETER' or  xso.object_name = 'PARAMETER_ROUTE_STEP_REL') and xso.object_name || '_A' ");
            additionalAuditTableQuery.append("not in (SELECT TABLE_NAME FROM USER_TAB_COLUMNS WHERE ");
            additionalAuditTableQuery.append("data_type = 'LONG RAW')");
            //add to the getAuditTableQuery in the base class
            return super.getAuditTableQuery() + " UNION ALL " + additionalAuditTableQuery.toString();
        }

        @Override
        protected void processTable(
            DBConnectionAdmin dynamicDbc,
            String tableName)
            throws SQLException,
                   Exception
        {
            // nothing to do per table
        }
    }
}
