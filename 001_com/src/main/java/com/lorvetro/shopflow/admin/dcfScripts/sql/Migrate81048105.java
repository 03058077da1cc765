/*
 * Adds a nullable bigint list_key column to each table that the series-2 pass hands to
 * processTable, and to that table's audit table when one exists. addUDAListSupport starts the
 * pass. No existence check comes before the adds, so a table that already has list_key makes its
 * alter statement fail.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;

public class Migrate81048105
    extends CommandFileHelper
{
    public void addUDAListSupport()
        throws Exception
    {
        MigrateUDATables mudat = new MigrateUDATables(dbc);
        mudat.process();
    }
  
    class MigrateUDATables
        extends SqlRuntimeTableUtils
    {
        MigrateUDATables(DBConnectionAdmin dbc) throws Exception
        {
            super(dbc, (short) 2);
        }

        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, 
            String tableName) throws Exception
        {
            String auditTableName = this.getAuditTableName(tableName);
            StringBuffer sb = new StringBuffer(1024);
            sb.append("alter table ");
            sb.append(tableName);
            sb.append(" add list_key bigint null");
            dynamicDbc.execute(sb.toString());
          
            // A null from getAuditTableName means there is no audit table, so only the base table
            // gets the column.
            if (auditTableName != null)
            {
                sb = new StringBuffer(1024);
                sb.append("alter table ");
                sb.append(auditTableName);
                sb.append(" add list_key bigint null");
                dynamicDbc.execute(sb.toString());
            }

            logger.logDebug(StackTrace.make(this), 
                "Processed UDA Table: " + tableName);
        }
    }
}
