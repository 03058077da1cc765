/*
 * Checks two preconditions of the base class's migration before the command script runs. If the
 * first check fails, the migration stops with an exception. The second check converts
 * LOT_FLOW_TRACKING to a surrogate key unless that key column already exists, which makes a rerun
 * harmless.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.sql.Migrate71008000SqlBase;

import java.sql.ResultSet;

public class Migrate71008000 extends Migrate71008000SqlBase
{
  public Migrate71008000 ()
  {
    super();
  }

  public void preCommandScript ()
    throws Exception
  {
    super.preCommandScript();

    validateResourceStepMigrationStrategy();

    validateLotFlowTrackingMigrationStrategy();
  }

  private void validateResourceStepMigrationStrategy ()
    throws Exception
  {
    boolean assumptionIsValid = true;

    // isnull yields -1 when RESOURCE_STEP is empty, which passes. Example: routes with 12 and 100
    // steps give a maximum of 100 and fail; a maximum of 99 passes.
    StringBuffer q = new StringBuffer("select isnull(max( t.theStepCount ), -1) ");
    q.append("from (");
    q.append("select resource_route_key, count(*) as theStepCount ");
    q.append("from RESOURCE_STEP ");
    q.append("group by resource_route_key) t");
    ResultSet rs = dbc.executeQuery(q.toString());
    if (rs.next())
    {
      if (rs.getInt(1) >= 100)
      {
        assumptionIsValid = false;
      }
    }
    DBExecute.closeResultSet(rs);

    if (! assumptionIsValid)
    {
      String msg = "Resource Route migration strategy assumptions are not valid.";
      msg += "  Migration cannot proceed.  Please contact technical support.";

      throw(new Exception(msg));
    }
  }

  private void validateLotFlowTrackingMigrationStrategy ()
    throws Exception
  {
    boolean needMigrate = true;
    StringBuffer q = new StringBuffer("select COLUMN_NAME  ");
    q.append("from INFORMATION_SCHEMA.COLUMNS ");
    q.append("where TABLE_NAME = 'LOT_FLOW_TRACKING' ");
    q.append("and COLUMN_NAME='lot_flow_tracking_key'");
    ResultSet rs = dbc.executeQuery(q.toString());
    // No row from INFORMATION_SCHEMA means lot_flow_tracking_key is absent, and only then does the
    // conversion below run.
    if (!rs.next())
    {
      fixLotContainerAttributes();
      //Get rid of primary key constraint
      String s = null;
      // The old primary key must go first, because the new primary key reuses the name
      // DPK_LOT_FLOW_TRACKING.
      s="alter table LOT_FLOW_TRACKING drop constraint DPK_LOT_FLOW_TRACKING";
      dbc.execute(s);
      //add surrogate key
      s="alter table LOT_FLOW_TRACKING add lot_flow_tracking_key bigint null";
      dbc.execute(s);
      //update tobj_status_key as surrogate to make it unique
      s="update LOT_FLOW_TRACKING set lot_flow_tracking_key=tobj_status_key";
      dbc.execute(s);
      //make surrogate key mandatory
      s="alter table LOT_FLOW_TRACKING alter column lot_flow_tracking_key bigint not null";
      dbc.execute(s);
      //add surrogate field to archive table
      s="alter table LOT_FLOW_TRACKING_A add lot_flow_tracking_key bigint null";
      // The archive table LOT_FLOW_TRACKING_A goes through the same add, fill and not-null
      // sequence, so its key values match the live table's.
      dbc.execute(s);
      //update tobj_status_key in archive also as surrogate to make it unique
      s="update LOT_FLOW_TRACKING_A set lot_flow_tracking_key=tobj_status_key";
      dbc.execute(s);
      //make surrogate key in archive mandatory
      s="alter table LOT_FLOW_TRACKING_A alter column lot_flow_tracking_key bigint not null";
      dbc.execute(s);

      TablespaceMappingTable tmt = new TablespaceMappingTable(dbc.dup());
      StringBuffer ddl = new StringBuffer("alter table LOT_FLOW_TRACKING ");
      ddl.append("add constraint DPK_LOT_FLOW_TRACKING ");
      ddl.append("primary key nonclustered (lot_flow_tracking_key) ");
      ddl.append("on ");
      ddl.append("DSLARGEINDEX");
      dbc.execute(tmt.replace(ddl.toString()));

      // The buffer is cleared and reused for the alternate key. The alternate key is a unique
      // constraint on (lot_key, tobj_status_key), placed through the same tablespace mapping.
      ddl.replace(0,ddl.length(),"alter table LOT_FLOW_TRACKING ");
      ddl.append("add constraint DAK_LOT_FLOW_TRACKING ");
      ddl.append("unique nonclustered (lot_key, tobj_status_key) ");
      ddl.append("on ");
      ddl.append("DSLARGEINDEX");
      dbc.execute(tmt.replace(ddl.toString()));

      // The archive index is dropped and recreated under the same name, now over the surrogate
      // column.
      ddl = new StringBuffer("drop index LOT_FLOW_TRACKING_A.DPK_LOT_FLOW_TRACKING_A");
      dbc.execute(ddl.toString());
      ddl = new StringBuffer("create index DPK_LOT_FLOW_TRACKING_A on LOT_FLOW_TRACKING_A ( lot_flow_tracking_key ) on ");
      ddl.append("DSLARGEINDEX");
      dbc.execute(tmt.replace(ddl.toString()));
    }
    // The result set stays open through all the DDL above and is closed only here.
    DBExecute.closeResultSet(rs);
  }
}
