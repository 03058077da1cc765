/*
 * Adds a nullable list_key NUMBER(19,0) column to UDA tables and to their audit tables.
 * addUDAListSupport wraps the inherited connection dbc in a MigrateUDATables and calls process().
 * That OracleRuntimeTableUtils subclass overrides processTable, which issues one ALTER per table
 * through the connection it is handed.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;

public class Migrate81048105 extends CommandFileHelper
{
    /**
     * Add list_key column to UDA functional model tables and UDA audit tables
     * @throws Exception
     */
    public void addUDAListSupport()
        throws Exception
    {
        MigrateUDATables mudat = new MigrateUDATables(dbc);
        mudat.process();
    }
    
    class MigrateUDATables extends OracleRuntimeTableUtils
    {
        MigrateUDATables(DBConnectionAdmin dbc) throws Exception
        {
            super(dbc, (short) 2);
        }
        
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
            throws Exception
        {
            String auditTableName = getAuditTableName(tableName);
            
            StringBuffer sb = new StringBuffer(1024);
            sb.append("alter table "); sb.append(tableName); sb.append(" add ( list_key NUMBER(19,0) null )");
            dynamicDbc.execute(sb.toString());
            
            // A null audit name means the table has no audit counterpart, so only the base table
            // is altered; otherwise both tables get the same column definition.
            if (auditTableName != null)
            {
                sb = new StringBuffer(1024);
                sb.append("alter table "); sb.append(auditTableName); sb.append(" add ( list_key NUMBER(19,0) null )");
                dynamicDbc.execute(sb.toString());
            }
            
            // Logged only after both ALTERs succeed; an exception from execute skips the log and
            // propagates to the caller.
            logger.logDebug(StackTrace.make(this), "Processed UDA Table: "+tableName);
        }
    }    
}
