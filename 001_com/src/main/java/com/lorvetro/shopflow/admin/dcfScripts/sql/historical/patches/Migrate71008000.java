package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.sql.Migrate71008000SqlBase;

import java.sql.ResultSet;

public class Migrate71008000 extends Migrate71008000SqlBase
{
  public void preCommandScript() throws Exception
  {
    super.preCommandScript();
    // Both checks run before any migration statement, so invalid data aborts the script early.
    validateResourceStepMigrationStrategy();
    validateLotFlowTrackingMigrationStrategy();
  }

  private void validateResourceStepMigrationStrategy() throws Exception
  {
    boolean assumptionIsValid = true;


    // The purpose of this method is to verify that the
    // data is actually what this migration expect before
    // the migration takes place

    StringBuffer q = new StringBuffer("select isnull(max( t.theStepCount ), -1) ");
    q.append("from (");
    q.append("select resource_route_key, site_num, count(*) as theStepCount ");
    q.append("from RESOURCE_STEP ");
    q.append("group by resource_route_key, site_num) t");

    ResultSet rs = dbc.executeQuery(q.toString());

    if (rs.next()) {
      // Resource step keys are later built assuming fewer than 100 steps per route and site, so
      // 100 or more stops the migration.
      if (rs.getInt(1) >= 100) {
        // There are 100 or more RESOURCE_STEPS per resource route
        assumptionIsValid=false;
      }
    }

    DBExecute.closeResultSet(rs);

    if (!assumptionIsValid) {
      String msg = "Resource Route migration strategy assumptions are not valid.";
      msg += "  Migration cannot proceed.  Please contact technical support.";
      throw new Exception(msg);
    }
  }

  private void validateLotFlowTrackingMigrationStrategy() throws Exception
  {
    // Check to see if migration is necessary or not.  If migration is necessary,
    // execute a few utility scripts.

    boolean needMigrate = true;

    StringBuffer q = new StringBuffer("select COLUMN_NAME  ");
    q.append("from INFORMATION_SCHEMA.COLUMNS ");
    q.append("where TABLE_NAME = 'LOT_FLOW_TRACKING' ");
    q.append("and COLUMN_NAME='lot_flow_tracking_key'");

    ResultSet rs = dbc.executeQuery(q.toString());

    // The presence of lot_flow_tracking_key is taken as proof this migration already ran, which
    // makes reruns skip it.
    if (rs.next()) {
      // LFT table already has lot_flow_tracking_key,
      // assume migration has already happened, do nothing..
    }
    else {

      // LFT table doesn't have lot_flow_tracking_key, migration necessary

      fixLotContainerAttributes();

      String s = null;

      // then drop the primary key constraint
      s = "alter table LOT_FLOW_TRACKING drop constraint DPK_LOT_FLOW_TRACKING";
      dbc.execute(s);

      // now clone the tobj_status_key, but put it into lot_flow_tracking_key
      s = "alter table LOT_FLOW_TRACKING add lot_flow_tracking_key bigint null";
      dbc.execute(s);
      s = "update LOT_FLOW_TRACKING set lot_flow_tracking_key=tobj_status_key";
      dbc.execute(s);
      s = "alter table LOT_FLOW_TRACKING alter column lot_flow_tracking_key bigint not null";
      dbc.execute(s);

      // fix the auditable counterpart...
      s = "alter table LOT_FLOW_TRACKING_A add lot_flow_tracking_key bigint null";
      dbc.execute(s);
      s = "update LOT_FLOW_TRACKING_A set lot_flow_tracking_key=tobj_status_key";
      dbc.execute(s);
      s = "alter table LOT_FLOW_TRACKING_A alter column lot_flow_tracking_key bigint not null";
      dbc.execute(s);


      // readd the constraint...
      TablespaceMappingTable tmt = new TablespaceMappingTable(dbc.dup());
      StringBuffer ddl = new StringBuffer("alter table LOT_FLOW_TRACKING ");
      ddl.append("add constraint DPK_LOT_FLOW_TRACKING ");
      ddl.append("primary key nonclustered (lot_flow_tracking_key, site_num) ");
      ddl.append("on ");
      ddl.append("DSLARGEINDEX");
      dbc.execute(tmt.replace(ddl.toString()));

      // add the index on LOT_FLOW_TRACKING.lot_key back onto the table...
      ddl = new StringBuffer("create index DIX_LOT_FLOW_TRACKING on LOT_FLOW_TRACKING (lot_key, tobj_status_key, site_num) on ");
      ddl.append("DSLARGEINDEX");
      dbc.execute(tmt.replace(ddl.toString()));

      // drop and recreate the DPK on the auditable table...
      ddl = new StringBuffer ("drop index LOT_FLOW_TRACKING_A.DPK_LOT_FLOW_TRACKING_A");
      dbc.execute(ddl.toString());
      ddl = new StringBuffer ("create index DPK_LOT_FLOW_TRACKING_A on LOT_FLOW_TRACKING_A ( lot_flow_tracking_key, site_num ) on ");
      ddl.append("DSLARGEINDEX");
      dbc.execute(tmt.replace(ddl.toString()));

    }
    DBExecute.closeResultSet(rs);
  }

}
