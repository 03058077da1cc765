/*
 * Widens last_modifier_key to BigInt in two passes that migrateLastModifierKey runs one after the
 * other. Both passes are inner OracleRuntimeTableUtils subclasses whose processTable override
 * receives a table name and a connection. The first pass works on the tables themselves. The
 * second works on the audit tables of tables named UDA_. Each pass drops indexes and constraints
 * before the alter and never recreates them here.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.OracleRuntimeTableUtils;

import java.sql.SQLException;

public class 
Migrate61206121 extends CommandFileHelper 
{
  /**
   * Invokes the methods to migrate last modified key.
   */
  public void 
  migrateLastModifierKey() 
    throws SQLException, Exception 
  {
    MigrateUDATables_last_modified_key 
      m = new MigrateUDATables_last_modified_key( dbc );
    m.process();
    
    // Constructed and run only after the first pass's process returns, so base tables are altered
    // before any audit table.
    MigrateRuntimeUDATables_last_modified_key 
      mr = new MigrateRuntimeUDATables_last_modified_key( dbc );
    mr.process();
  }
  


  /**
   * Drops indexes and constraints and up-sizes last_modifier_key to BigInt
   * in the processed tables.
   */
  public class
  MigrateUDATables_last_modified_key extends OracleRuntimeTableUtils
  {
    public MigrateUDATables_last_modified_key( DBConnectionAdmin dbc )
      throws SQLException, Exception
    {
      super( dbc, (short) 2 );
    }

    @Override
    protected void
    processTable( DBConnectionAdmin dynamicDbc, 
                  String            tableName )
      throws SQLException, Exception
    {
      CommonHelperUtils.dropIndexesAndConstraints( dynamicDbc, logger, tableName );
      
      // A SQLException from the alter is swallowed, so a failure on one table does not stop the
      // pass; the indexes and constraints dropped above stay dropped either way.
      try {
        alterColumnToBigInt( dynamicDbc, tableName, "last_modifier_key" );
      } catch ( SQLException sqle ) {
        // trap and move on.
      }      
    }
  }

  
  /**
   * Up-sizes last_modifier_key to BigInt in the audit tables of UDA tables.
   */
  class 
  MigrateRuntimeUDATables_last_modified_key extends OracleRuntimeTableUtils
  {

    public MigrateRuntimeUDATables_last_modified_key( DBConnectionAdmin dbc )
      throws SQLException, Exception
    {
      super( dbc, (short) 5 );
    }

    
    @Override
    protected void
    processTable( DBConnectionAdmin dynamicDbc, 
                  String            tableName )
      throws SQLException, Exception
    {
      // A null audit name means the table has no audit table, and the method returns without
      // touching anything.
      String auditTableName = getAuditTableName( tableName );
      
      // Skip tables without an audit table.
      if ( auditTableName == null )
      {
        return;
      }
      
      // Only UDA_ tables qualify. For example, a table UDA_X with an audit table gets that audit
      // table processed, while a non-UDA_ table's audit table is skipped even though it exists.
      if ( tableName.startsWith( "UDA_" ) )
      {

        CommonHelperUtils.dropIndexesAndConstraints( dynamicDbc, logger, auditTableName );

        try {
          // As in the first pass, an alter failure is trapped so the remaining audit tables are
          // still processed.
          alterColumnToBigInt( dynamicDbc, auditTableName, "last_modifier_key" );
        } catch ( SQLException sqle ) {
          // trap and move on.
        }
      }
    }
  }

}
