package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SqlRuntimeTableUtils;

import java.sql.SQLException;

/**
 * Converts the "last_modifier_key" column of the UDA tables and the
 * runtime UDA audit tables to bigint and rebuilds their indexes.
 */
public class Migrate61206121 extends CommandFileHelper
{
  /**
   * Fixing the base UDA tables comes before fixing their audit tables.
   */
  public Migrate61206121 ()
  {
  }

  public void migrateLastModifierKey ()
    throws SQLException,Exception
  {
    MigrateUDATables_last_modified_key m =
      new MigrateUDATables_last_modified_key(dbc);
    m.process();

    MigrateRuntimeUDATables_last_modified_key mr =
      new MigrateRuntimeUDATables_last_modified_key(dbc);
    mr.process();
  }

  public class MigrateUDATables_last_modified_key extends SqlRuntimeTableUtils
  {
    public MigrateUDATables_last_modified_key (DBConnectionAdmin dbc)
      throws SQLException,Exception
    {
      // The short argument passed to SqlRuntimeTableUtils is kept as written; the audit pass uses
      // 5 instead.
      super(dbc,(short)2);
    }

    protected void processTable (DBConnectionAdmin dynamicDbc,String tableName)
      throws SQLException,Exception
    {
      // Drops the first four characters of the table name, e.g. "UDA_Foo" gives "Foo".
      String className = tableName.substring(4);
      
      // We need to issue "drop index <name> on <table>" and "alter table... drop constraint"
      // so we get rid of any index objects built on "last_modifier_key".

      CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc,logger,tableName);

      try
      {
        // Conversion runs only when the column is not already bigint, so a rerun skips it; indexes
        // were dropped first so the alter is not blocked.
        if ( ! isFieldTypeBigint(dynamicDbc,tableName,"last_modifier_key") )
        {
          String stmnt =
            "alter table "+tableName+" "+
            "alter column last_modifier_key bigint not null";
          logger.logDebug(StackTrace.make(this),stmnt);
          dynamicDbc.execute(stmnt);
        }
      }
      catch (SQLException sqle)
      {
        // Ignored; the indexes are rebuilt regardless.
      }

      rebuildUDATableIndexes(dynamicDbc,className,tableName);
    }
  }
  
  class MigrateRuntimeUDATables_last_modified_key extends SqlRuntimeTableUtils
  {
    public MigrateRuntimeUDATables_last_modified_key (DBConnectionAdmin dbc)
      throws SQLException,Exception
    {
      super(dbc,(short)5);
    }

    protected void processTable (DBConnectionAdmin dynamicDbc,String tableName)
      throws SQLException,Exception
    {
      String auditTableName = getAuditTableName(tableName);
      // Only tables that have an audit table and whose names start with "UDA_" are handled; all
      // others are skipped.
      if ((auditTableName != null) && tableName.startsWith("UDA_"))
      {
        // We need to issue "drop index <name> on <table>" and "alter table... drop constraint"
        // so we get rid of any index objects built on "last_modifier_key".
  
        CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc,logger,auditTableName);
  
        try
        {
          if ( ! isFieldTypeBigint(dynamicDbc,auditTableName,"last_modifier_key") )
          {
            String stmnt =
              "alter table "+auditTableName+" "+
              "alter column last_modifier_key bigint not null";
            logger.logDebug(StackTrace.make(this),stmnt);
            dynamicDbc.execute(stmnt);
          }
        }
        catch (SQLException sqle)
        {
          // Ignored; the indexes are rebuilt regardless.
        }
  
        String className = tableName.substring(4);
        rebuildUDAAuditTableIndexes(dynamicDbc,className,auditTableName);
      }
    }
  }
}
