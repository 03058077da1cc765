package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.Migrate71008000OracleBase;

import java.sql.ResultSet;

/**
 * Routines for the 71008000 migration.
 */
public class 
Migrate71008000 extends Migrate71008000OracleBase
{
    
  /**
   * Runs the base pre-command script and then validates the migration
   * strategies.
   */
  @Override
  public void 
  preCommandScript() 
    throws Exception
  {
    super.preCommandScript();

    // Convenience code to validate the assumption of the resource or lot
    // flow tracking migration strategy
    validateResourceStepMigrationStrategy();
    // Runs after the resource check, so a failed resource check means this step never runs.
    validateLotFlowTrackingMigrationStrategy();
  }

  /** Validations for Resource Step migration approach
   */
  private void
  validateResourceStepMigrationStrategy()
    throws Exception
  {
    boolean assumptionIsValid = true;
    
    //RESOURCE_STEP
    StringBuffer q = new StringBuffer( "select nvl(max( theStepCount ), -1) " );
    q.append( "from (" );
    q.append( "select resource_route_key, site_num, count(*) as theStepCount " );
    q.append( "from RESOURCE_STEP " );
    q.append( "group by resource_route_key, site_num)" );
    ResultSet rs = dbc.executeQuery( q.toString() );

    // A route with 100 or more steps breaks the migration strategy, which appears to assume fewer
    // than 100 steps per route, so the migration is stopped.
    if ( rs.next() 
         && rs.getInt( 1 ) >= 100 )  
    {
      assumptionIsValid = false;
    }
    
    // The result set is closed before the exception is thrown, so it does not leak on failure.
    DBExecute.closeResultSet( rs );

    if ( ! assumptionIsValid )
    {
      String msg = "Resource Route migration strategy assumptions are not valid.";
      msg = msg + "  Migration cannot proceed.  Please contact technical support.";
      throw new Exception( msg );
    }
  }

  /** Validations for LOT_FLOW_TRACKING migration approach
   */
  private void
  validateLotFlowTrackingMigrationStrategy()
    throws Exception
  {
    boolean needMigrate = true;
    
    //
    // Here we check to see if the migrations have already been performed.  If so
    // we can safely skip this validation step.
    //
    
    TablespaceMappingTable tmt = new TablespaceMappingTable( dbc.dup() );
    
    // Test for lot_flow_tracking_key on base table
    StringBuffer q = new StringBuffer( "select column_name  " );
    q.append( "from user_tab_cols " );
    q.append( "where table_name = 'LOT_FLOW_TRACKING' " );
    q.append( "and column_name = 'LOT_FLOW_TRACKING_KEY'" );

    ResultSet rs = dbc.executeQuery( q.toString() );

    // The new key column being present marks the migration as already done, so rerunning skips all
    // changes.
    if (rs.next()  ) 
    { 
      // no manipulations need to be performed...
    }
    else 
    {
      // Create the lot_flow_tracking_key column.
      // This serves two purposes - 1. protect against accidental double migrations.
      // 2. Provide data in a workable format for use in update statements for
      // data migration.
      fixLotContainerAttributes();
      
      String s = null;

      // The old primary key and its index must go before a new key on the new column can be added.
      s = "alter table LOT_FLOW_TRACKING drop constraint DPK_LOT_FLOW_TRACKING DROP INDEX";
      dbc.execute( s );

      s = "alter table LOT_FLOW_TRACKING add ( lot_flow_tracking_key NUMBER(19, 0) null )";
      dbc.execute( s );

      // The new key is filled from tobj_status_key before being made not null; otherwise the
      // not-null change would fail on existing rows.
      s = "update LOT_FLOW_TRACKING set lot_flow_tracking_key=tobj_status_key";
      dbc.execute( s );

      s = "alter table LOT_FLOW_TRACKING modify ( lot_flow_tracking_key NUMBER(19, 0) not null )";
      dbc.execute( s );
      
      // Create the lot_flow_tracking_key column in audit table
      s = "alter table LOT_FLOW_TRACKING_A add ( lot_flow_tracking_key NUMBER(19, 0) null )";
      dbc.execute( s );

      s = "update LOT_FLOW_TRACKING_A set lot_flow_tracking_key=tobj_status_key";
      dbc.execute( s );

      s = "alter table LOT_FLOW_TRACKING_A modify ( lot_flow_tracking_key NUMBER(19, 0) not null )";
      dbc.execute( s );

      // The audit index is rebuilt on the new key column together with site_num.
      s = "drop index DPK_LOT_FLOW_TRACKING_A";
      dbc.execute( s );

      s = "create index DPK_LOT_FLOW_TRACKING_A on LOT_FLOW_TRACKING_A (lot_flow_tracking_key, site_num) tablespace ";
      StringBuffer ddl = new StringBuffer( s );
      ddl.append( "DSLARGEINDEX" );
      // tmt.replace maps the DSLARGEINDEX tablespace name to the configured tablespace before the
      // DDL runs.
      dbc.execute( tmt.replace( ddl.toString() ) );

      //  Recreate the primary key on the new key column
      ddl = new StringBuffer( "alter table LOT_FLOW_TRACKING " );
      ddl.append( "add constraint DPK_LOT_FLOW_TRACKING " );
      ddl.append( "primary key (lot_flow_tracking_key, site_num) " );

      ddl.append( "using index tablespace " );
      ddl.append( "DSLARGEINDEX" );
      dbc.execute( tmt.replace( ddl.toString() ) );

      //  Create index on lot key as well for convenience
      ddl = new StringBuffer( "create index DIX_LOT_FLOW_TRACKING on LOT_FLOW_TRACKING " );
      ddl.append( "(lot_key, tobj_status_key, site_num) " );

      ddl.append( "tablespace " );
      ddl.append( "DSLARGEINDEX" );
      dbc.execute( tmt.replace( ddl.toString() ) );
    }

    // The result set is closed only after the whole migration; if any statement throws, it is not
    // closed.
    DBExecute.closeResultSet( rs );
  }
  
}
