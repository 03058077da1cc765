/*
 * Extends the same-named class in the parent package with SQL Server statements. preCommandScript
 * makes sure index DIX_TRACKED_OBJECT_HISTORY covers its seven columns and recreates it otherwise.
 * handleUnitOldLifecycleColumn adds and fills an old_lifecycle int column on UNIT and UNIT_A when
 * UNIT lacks it. It then rewrites TRACKED_OBJECT_STATUS rows of type Unit in state Revived back to
 * their earlier state, committing after each pass. tmt must exist before the index check, because
 * that check sends its create statement through tmt.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class Migrate81018102
    extends com.lorvetro.shopflow.admin.dcfScripts.Migrate81018102
{
  /**
   * Built in preCommandScript on a duplicate of dbc; null until then.
   */
  TablespaceMappingTable tmt;

  @Override
  public void preCommandScript()
    throws Exception
  {
    super.preCommandScript();
    // Must come before recreateTOHIndexIfRequired, which calls tmt.replace.
    this.tmt = new TablespaceMappingTable(dbc.dup());
    this.recreateTOHIndexIfRequired();
  }

  public void handleUnitOldLifecycleColumn()
    throws Exception
  {
    boolean oldLifecycleColumnExists = false;

    StringBuffer s = new StringBuffer(1024);
    // count(*) always returns one row, so the else branch is reached only if no row comes back; a
    // value of 1 means the column exists.
    s.append("select count(*) from sys.columns ");
    s.append("where object_id = object_id('UNIT') and ");
    s.append("name = 'old_lifecycle'");
    ResultSet rs = dbc.executeQuery(s.toString());
    if (rs.next())
    {
      oldLifecycleColumnExists = (rs.getInt(1) == 1);
      DBExecute.closeResultSet(rs);

      // Only UNIT is checked. When the column already exists there, UNIT_A is not altered and the
      // fill is skipped, so a rerun does not reset the values.
      if (!oldLifecycleColumnExists)
      {
        dbc.execute("alter table UNIT add old_lifecycle int");
        dbc.execute("alter table UNIT_A add old_lifecycle int");
        fixDataForOldLifecycle();
      }
      // Runs whether or not the column was just added. It must run after fixDataForOldLifecycle,
      // which finds revived units by the 'Revived' state that this call overwrites.
      migrateRevivedUnit();
    }
    else
    {
       String msg = "81.01 to 81.02: Problem detecting UNIT.old_lifecycle.";
       this.logger.logDebug(StackTrace.make(this), msg);
       throw new Exception(msg);
    }
  }

  private void fixDataForOldLifecycle() throws Exception
  {
    // Sets 1 on units whose status row, matched on tobj_status_key and site_num, is in state
    // Revived. Every remaining null becomes 0, and every UNIT_A row gets 0.
    StringBuffer s = new StringBuffer(1024);
    s.append("UPDATE UNIT ");
    s.append("SET ");
    s.append("old_lifecycle");
    s.append(" = 1 ");
    s.append("FROM TRACKED_OBJECT_STATUS tos ");
    s.append("WHERE UNIT.");
    s.append("tobj_status_key");
    s.append(" = tos.");
    s.append("tobj_status_key");
    s.append(" ");
    s.append("And UNIT.");
    s.append("site_num");
    s.append(" = tos.");
    s.append("site_num");
    s.append(" ");
    s.append("And tos.");
    s.append("state");
    s.append(" = 'Revived' ");

    this.logger.logDebug(StackTrace.make(this), s.toString());
    dbc.execute(s.toString());

    s = new StringBuffer(1024);
    s.append("update UNIT set ");
    s.append("old_lifecycle");
    s.append(" = 0 where ");
    s.append("old_lifecycle");
    s.append(" is NULL ");

    this.logger.logDebug(StackTrace.make(this), s.toString());
    dbc.execute(s.toString());

    s = new StringBuffer(1024);
    s.append("update UNIT_A set ");
    s.append("old_lifecycle");
    s.append(" = 0 ");
    
    this.logger.logDebug(StackTrace.make(this), s.toString());
    dbc.execute(s.toString());
  }

  private void migrateRevivedUnit() throws Exception
  {
      // Within one UPDATE every right-hand side reads the old values, so state and previous_state
      // are both split from the same old previous_state. Example: in 'Hold;Scrap' the ';' is at
      // position 5; SUBSTRING(x,0,5) yields 'Hold' for state, and SUBSTRING(x,6,10-5) yields
      // 'Scrap' for previous_state. A null gives 'Normal' for both, and a value without ';' is
      // kept as is. previous_status keeps the part after ';', or becomes 'Created' when null.
      StringBuffer s = new StringBuffer(1024);
      s.append("UPDATE TRACKED_OBJECT_STATUS ");
      s.append("SET ");
      s.append("state");
      s.append(" =  ");
      s.append("CASE  ");
      s.append("WHEN ");
      s.append("previous_state");
      s.append(" IS NULL  ");
      s.append("THEN 'Normal' ");
      s.append("WHEN PATINDEX('%;%',");
      s.append("previous_state");
      s.append(") > 0  ");
      s.append("THEN SUBSTRING(");
      s.append("previous_state");
      s.append(",0,PATINDEX('%;%',");
      s.append("previous_state");
      s.append(")) ");
      s.append("ELSE ");
      s.append("previous_state");
      s.append("  ");
      s.append("END,  ");
      s.append("previous_state");
      s.append(" =  ");
      s.append("CASE  ");
      s.append("WHEN ");
      s.append("previous_state");
      s.append(" IS NULL  ");
      s.append("THEN 'Normal' ");
      s.append(" ");
      s.append("WHEN PATINDEX('%;%',");
      s.append("previous_state");
      s.append(") > 0  ");
      s.append("THEN SUBSTRING(");
      s.append("previous_state");
      s.append(",PATINDEX('%;%',");
      s.append("previous_state");
      s.append(")+1,LEN(");
      s.append("previous_state");
      s.append(")-PATINDEX('%;%',");
      s.append("previous_state");
      s.append(")) ");
      s.append("ELSE ");
      s.append("previous_state");
      s.append("  ");
      s.append("END, ");
      s.append("previous_status");
      s.append(" =  ");
      s.append("CASE  ");
      s.append("WHEN ");
      s.append("previous_status");
      s.append(" IS NULL ");
      s.append("THEN 'Created'  ");
      s.append("WHEN PATINDEX('%;%',");
      s.append("previous_status");
      s.append(") > 0 ");
      s.append("THEN SUBSTRING(");
      s.append("previous_status");
      s.append(",PATINDEX('%;%',");
      s.append("previous_status");
      s.append(")+1,LEN(");
      s.append("previous_status");
      s.append(")-PATINDEX('%;%',");
      s.append("previous_status");
      s.append("))  ");
      s.append("ELSE ");
      s.append("previous_status");
      s.append("  ");
      s.append("END  ");
      s.append("WHERE TRACKED_OBJECT_STATUS.");
      s.append("state");
      s.append(" = 'Revived' ");
      s.append("AND TRACKED_OBJECT_STATUS.");
      s.append("tobj_type");
      s.append(" = 'Unit'  ");

      // Repeats as long as any Revived Unit row remains, committing each pass; a row whose split
      // state is itself 'Revived' is split again on the next pass.
      while (hasReviviedUnit())
      {
        this.logger.logDebug(StackTrace.make(this), s.toString());
        dbc.execute(s.toString());
        dbc.getConnection().commit();
      }
  }
  
  private boolean hasReviviedUnit()
    throws Exception
  {
      // Only whether a row comes back matters, so top 1 is enough.
      boolean result = false;
      StringBuffer sb = new StringBuffer();
      sb.append("Select top 1 ");
      sb.append("state");
      sb.append(" from TRACKED_OBJECT_STATUS ");
      sb.append("WHERE TRACKED_OBJECT_STATUS.");
      sb.append("state");
      sb.append(" = 'Revived' ");
      sb.append("AND TRACKED_OBJECT_STATUS.");
      sb.append("tobj_type");
      sb.append(" = 'Unit' ");
      ResultSet rs = dbc.executeQuery(sb.toString());
      if (rs.next())
      {
          result = true;
      }
      DBExecute.closeResultSet(rs);
      return result;
  }

  private void recreateTOHIndexIfRequired() throws Exception
  {
    boolean indexIsPresent = false;

    StringBuffer s = new StringBuffer(1024);
    // Joins the index's columns and counts those among the seven names, giving 1 only for exactly
    // 7. The order of columns inside the index is not checked. Fewer matches, including 0 when the
    // index is missing, lead to recreating it.
    s.append("select case count(*) when 7 then 1 else 0 end ");
    s.append("from sys.indexes ");
    s.append("join sys.columns ");
    s.append("  on sys.indexes.object_id = sys.columns.object_id ");
    s.append("join sys.index_columns ");
    s.append("  on sys.columns.column_id = sys.index_columns.column_id ");
    s.append(" and sys.indexes.object_id = sys.index_columns.object_id ");
    s.append(" and sys.indexes.index_id = sys.index_columns.index_id ");
    s.append("where sys.indexes.object_id = object_id('");
    s.append("TRACKED_OBJECT_HISTORY");
    s.append("') ");
    s.append("  and sys.indexes.name = '");
    s.append("DIX_TRACKED_OBJECT_HISTORY");
    s.append("' ");
    s.append("  and sys.columns.name in ('");
    s.append("tobj_key");
    s.append("', '");
    s.append("start_complete_status");
    s.append("', '");
    s.append("route_key");
    s.append("', '");
    s.append("route_step_key");
    s.append("', '");
    s.append("tobj_history_key");
    s.append("', '");
    s.append("start_time");
    s.append("', '");
    s.append("complete_time");
    s.append("') ");
    ResultSet rs = dbc.executeQuery(s.toString());
    if (rs.next())
    {
      indexIsPresent = (rs.getInt(1) == 1);
      DBExecute.closeResultSet(rs);

      if (!indexIsPresent)
      {
        // Errors from the drop are swallowed, so a missing index does not stop the create below.
        try
        {
          s = new StringBuffer(1024);
          s.append("drop index ");
          s.append("TRACKED_OBJECT_HISTORY");
          s.append(".");
          s.append("DIX_TRACKED_OBJECT_HISTORY");
          this.logger.logDebug(StackTrace.make(this), s.toString());
          dbc.execute(s.toString());
        }
        catch (Exception ex)
        {
        }

        s = new StringBuffer(1024);
        s.append("create index ");
        s.append("DIX_TRACKED_OBJECT_HISTORY");
        s.append(" on ");
        s.append("TRACKED_OBJECT_HISTORY");
        s.append(" (");
        s.append("tobj_key");
        s.append(", ");
        s.append("start_complete_status");
        s.append(", ");
        s.append("route_key");
        s.append(", ");
        s.append("route_step_key");
        s.append(", ");
        s.append("tobj_history_key");
        s.append(", ");
        s.append("start_time");
        s.append(", ");
        s.append("complete_time");
        s.append(") on ");
        s.append("DSLARGEINDEX");
        this.logger.logDebug(StackTrace.make(this), s.toString());
        // The whole statement, including the DSLARGEINDEX target, goes through tmt.replace before
        // it runs.
        dbc.execute(this.tmt.replace(s.toString()));
      }
    }
    else
    {
       String msg = "81.01 to 81.02: Problem detecting TOH index.";
       this.logger.logDebug(StackTrace.make(this), msg);
       throw new Exception(msg);
    }
  }
}
