/*
 * Adds setup steps for a command script to call: dropping foreign keys, creating audit tables and
 * marking the load done. These steps run on the `dbc` connection and `logger` that come from
 * `CommandFileHelper`. `createStaticAuditTables` hands each table that `SqlRuntimeTableUtils`
 * supplies to the inner class's `processTable`, which calls the `dsCreateAuditTable` stored
 * procedure. `postCommandScript` runs the inherited post-script step first and sets the transfer
 * status only after that step returns.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.initialization;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;
import com.lorvetro.shopflow.admin.dcfScripts.ODSPdXfrUpdatePidStatus;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SqlRuntimeTableUtils;

import java.sql.SQLException;

public class DBPostInit extends CommandFileHelper
{
  public void dropForeignKeys() throws Exception
  {
    // Drops the foreign keys through the shared helper on the script's own connection, not on a
    // separate one.
    CommonHelperUtils.dropForeignKeys(dbc, logger);
  }

  public void createStaticAuditTables() throws Exception
  {
    // Hands the script's connection to the inner class, which passes it on to the
    // `SqlRuntimeTableUtils` constructor.
    CreateStaticAuditTables at = new CreateStaticAuditTables(dbc);
    at.process();
  }

  class CreateStaticAuditTables extends SqlRuntimeTableUtils
  {
    CreateStaticAuditTables(DBConnectionAdmin dbc) throws SQLException, Exception
    {
      super(dbc, (short) 6);
    }

    /**
     * Per-table hook: receives one table name on the connection it is given and asks the database
     * to build that table's audit table.
     */
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
         throws SQLException, Exception
    {
      // The stored procedure takes two VARCHAR arguments in this order: the table name, then the
      // literal "IGNORED".
      dynamicDbc.addParameter("VARCHAR", tableName);
      dynamicDbc.addParameter("VARCHAR", "IGNORED");
      dynamicDbc.executeStoredProc(null, "dsCreateAuditTable");
      // Parameters build up on the connection through `addParameter`. Clearing them after each
      // call means the next table's call starts with only its own two values.
      dynamicDbc.clearParameters();
    }
  }

  public void postCommandScript() throws Exception
  {
    super.postCommandScript();

    // This line is reached only if the inherited step does not throw, so the status never reads
    // "Populated" after a failed post-script.
    ODSPdXfrUpdatePidStatus.setStatus(dbc, "Populated");
  }
}
