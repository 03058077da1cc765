/*
 * Changes `last_modifier_key` to bigint NOT NULL, first on the UDA base tables and then on the
 * audit tables of runtime tables whose names start with "UDA_". Each pass plugs a `processTable`
 * hook into `SqlRuntimeTableUtils`. The hook drops the table's indexes and constraints, then
 * alters the column only if it is not bigint yet. A SQLException from the check or the alter is
 * caught and that table is left as it is.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SqlRuntimeTableUtils;

import java.sql.SQLException;

public class Migrate61206121 extends CommandFileHelper
{
  public void migrateLastModifierKey() throws SQLException, Exception
  {

    // Base tables are handled before the runtime pass, and the second pass starts only if the
    // first `process()` returns without throwing.
    MigrateUDATables_last_modified_key m = new MigrateUDATables_last_modified_key(dbc);

    m.process();

    MigrateRuntimeUDATables_last_modified_key mr = new MigrateRuntimeUDATables_last_modified_key(dbc);

    mr.process();
  }

  public class MigrateUDATables_last_modified_key extends SqlRuntimeTableUtils
  {
    public MigrateUDATables_last_modified_key(DBConnectionAdmin dbc) throws SQLException, Exception
    {
      super(dbc, (short) 2);
    }

    protected void processTable(DBConnectionAdmin dynamicDbc,
      String tableName) throws SQLException, Exception
    {
      String stmnt;

      // The drop happens outside the try. A SQLException here stops the whole pass, while one from
      // the check or the alter only skips this table.
      CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);

      try {

        // only alter last_modifier_key if the datatype is not already bigint
        if (!isFieldTypeBigint(dynamicDbc, tableName, "last_modifier_key")) {

          stmnt = "alter table " + tableName + " alter column" +
            " last_modifier_key bigint not null";

          logger.logDebug(StackTrace.make(this), stmnt);

          dynamicDbc.execute(stmnt);
        }
      }
      catch (SQLException sqle) {
        // tables whose column cannot be altered are skipped
      }
    }
  }

  class MigrateRuntimeUDATables_last_modified_key extends SqlRuntimeTableUtils
  {
    public MigrateRuntimeUDATables_last_modified_key(DBConnectionAdmin dbc)
            throws SQLException, Exception
    {
      super(dbc, (short) 5);
    }

    protected void processTable(DBConnectionAdmin dynamicDbc,
      String tableName) throws SQLException, Exception
    {
      String stmnt;
      String auditTableName = getAuditTableName(tableName);

      // Both conditions must hold: there must be an audit table, and the base name must start with
      // "UDA_". Any other table is passed over with nothing dropped.
      if (auditTableName != null && tableName.startsWith("UDA_")) { // only UDA_ tables with an audit table

        // The indexes are dropped on the audit table, not on the base table passed to this hook.
        CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);

        try {
          // only alter last_modifier_key if the datatype is not already bigint
          if (!isFieldTypeBigint(dynamicDbc, auditTableName, "last_modifier_key")) {

            stmnt = "alter table " + auditTableName + " alter column" +
                    " last_modifier_key bigint not null";
            logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
          }
        }
        catch (SQLException sqle) {
          // tables whose column cannot be altered are skipped
        }
      }
    }
  }
}
