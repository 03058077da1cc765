package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

/**
 * Commands for migrating from 81.01 to 81.02.
 */
public class Migrate81018102 extends com.lorvetro.shopflow.admin.dcfScripts.Migrate81018102
{
    TablespaceMappingTable tmt;

    @Override
    public void preCommandScript() throws Exception
    {
        super.preCommandScript();
        // The mapping table gets a duplicate of the connection and must exist before
        // recreateTOHIndexIfRequired, which calls tmt.replace.
        tmt = new TablespaceMappingTable(dbc.dup());

        recreateTOHIndexIfRequired();
    }

    public void handleUnitOldLifecycleColumn() throws Exception
    {
        // Add column to both the base series table and to the audit-series table if it
        // does not already exist.
        boolean oldLifecycleColumnExists = false;
        StringBuffer s = new StringBuffer(1024);
        s.append("select count(*) from USER_TAB_COLS ");
        s.append("where table_name = 'UNIT' and ");
        s.append("lower(column_name) = 'old_lifecycle'");

        ResultSet rs = dbc.executeQuery(s.toString());
        if (rs.next())
        {
            // count(*) always returns a row, so the else branch is defensive; the test is exactly
            // 1.
            oldLifecycleColumnExists = (rs.getInt(1) == 1);
        }
        else
        {
            // the query returned no row; treat the table as broken or missing
            String msg = "81.01 to 81.02: Problem detecting UNIT.old_lifecycle.";
            logger.logDebug(StackTrace.make(this), msg);
            throw new Exception(msg);
        }
        DBExecute.closeResultSet(rs);

        if (!oldLifecycleColumnExists)
        {
            // add the column, then perform the data migration
            dbc.execute("alter table UNIT add old_lifecycle NUMBER(10,0)");
            dbc.execute("alter table UNIT_A add old_lifecycle NUMBER(10,0)");

            // populate the new column for existing data
            fixDataForOldLifecycle();
        }

        // remap units still in the Revived state
        migrateRevivedUnit();
    }

    /**
     * Identifies the previous lifecycle for each Unit and populates the new column introduced
     * to track them
     */
    private void fixDataForOldLifecycle() throws Exception
    {
        StringBuffer s = new StringBuffer(1024);
        s.append("UPDATE UNIT u ");
        // Units whose status row is Revived get 1; the next update sets all remaining NULLs to 0,
        // so this order matters.
        s.append("SET u.old_lifecycle = 1 ");
        s.append("WHERE EXISTS ( ");
        s.append("SELECT 1 ");
        s.append("FROM TRACKED_OBJECT_STATUS tos ");
        s.append("WHERE u.tobj_status_key = tos.tobj_status_key ");
        s.append("AND u.site_num = tos.site_num ");
        s.append("AND tos.state = 'Revived')");
        logger.logDebug(StackTrace.make(this), s.toString());
        dbc.execute(s.toString());

        // all other units get 0
        s = new StringBuffer(1024);
        s.append("update UNIT set old_lifecycle = 0 where old_lifecycle is NULL");
        logger.logDebug(StackTrace.make(this), s.toString());
        dbc.execute(s.toString());

        // all existing UNIT_A records get 0
        s = new StringBuffer(1024);
        // Every UNIT_A row gets 0, including audit rows for revived units.
        s.append("update UNIT_A set old_lifecycle = 0");
        logger.logDebug(StackTrace.make(this), s.toString());
        dbc.execute(s.toString());
    }


    /**
     * Proceeds to any unit with a state pair that contains revived.  The second
     * state (previous_state) for those units is then mapped put in the first (state)
     * and subsequent revivals are then mapped from the record and put in the
     * previous pairing.  This update statement is executed as long as there
     * are Unit rows in the TRACKED_OBJECT_STATUS table in the Revived state.
     */
    private void migrateRevivedUnit() throws Exception
    {
        StringBuffer s = new StringBuffer(1024);

      s.append("UPDATE TRACKED_OBJECT_STATUS ");
      s.append("SET state = ");
      s.append("CASE ");
      s.append("WHEN previous_state IS NULL ");
      s.append("THEN 'Normal' "); // assume the previous state was Normal
      // The search starts at position 4 and takes the first ';' found there. For example,
      // 'Scrap;Normal' gives state 'Scrap' and previous_state 'Normal'.
      s.append("WHEN INSTR (previous_state, ';', 4, 1) > 0 ");	// a ';' at or after position 4 separates the states
      s.append("THEN SUBSTR (previous_state,0,INSTR (previous_state, ';', 4, 1)-1) "); // from Previous State
      s.append("ELSE previous_state ");  // single state: take the previous state as is
      s.append("END, ");
      s.append("previous_state = ");
      s.append("CASE ");
      s.append("WHEN previous_state IS NULL ");
      s.append("THEN 'Normal' ");
      s.append("WHEN INSTR (previous_state, ';', 4, 1) > 0 ");
      s.append("THEN SUBSTR (previous_state,(INSTR (previous_state, ';', 4, 1) + 1), ");
      s.append(" LENGTH (previous_state)- INSTR (previous_state, ';', 4, 1)) ");
      s.append("ELSE previous_state ");
      s.append("END, ");
      s.append("previous_status = ");
      s.append("CASE ");
      s.append("WHEN previous_status IS NULL ");
      s.append("THEN 'Created' "); // assume the previous status was Created
      s.append("WHEN INSTR (previous_status, ';', 4, 1) > 0 ");
      s.append("THEN SUBSTR (previous_status,(INSTR (previous_status, ';', 4, 1) + 1), ");
      s.append(" LENGTH (previous_status)- INSTR (previous_status, ';', 4, 1)) "); // the rest after the separator
      s.append("ELSE previous_status ");
      s.append("END ");
      // Each pass removes one level of the stacked states, so a chain of several revivals needs
      // several passes.
      s.append("WHERE TRACKED_OBJECT_STATUS.state = 'Revived' ");
      s.append("AND TRACKED_OBJECT_STATUS.tobj_type = 'Unit'");

        // determine if the Revived state exists in the table
        // as long as it does, we're going to loop and update
        while (hasReviviedUnit())
        {
            logger.logDebug(StackTrace.make(this), s.toString());
            dbc.execute(s.toString());
            // commit after each pass
            dbc.getConnection().commit();
        }
    }

    /**
     * Executes a query to determine if a Revived state exists in the
     * TRACKED_OBJECT_STATUS table.
     *
     * @return true if a Revived state for a Unit exists in the table, false
     *         otherwise.
     * @throws Exception if there is a problem with the query.
     */
    private boolean hasReviviedUnit() throws Exception
    {
        boolean result = false;
        StringBuffer sb = new StringBuffer();
        sb.append("Select state from TRACKED_OBJECT_STATUS ");
        sb.append("WHERE TRACKED_OBJECT_STATUS.state = 'Revived' ");
        sb.append("AND TRACKED_OBJECT_STATUS.tobj_type = 'Unit' ");
        // ROWNUM = 1 stops at the first match, since only whether any row exists is needed.
        sb.append("AND ROWNUM = 1");

        ResultSet rs = dbc.executeQuery(sb.toString());
        if (rs.next())
        {
            result = true;
        }
        DBExecute.closeResultSet(rs);
        return result;
    }




    /**
     * Looks to see if the TOH index is correct.  If not then the index
     * is recreated.
     *
     * @throws Exception
     */
    private void recreateTOHIndexIfRequired() throws Exception
    {
        boolean indexIsPresent = false;
        StringBuffer s = new StringBuffer(1024);
        // Yields 1 only when all seven named columns are in the index. Extra columns are not
        // checked, and the column order is not checked either.
        s.append("select case count(*) when 7 then 1 else 0 end ");
        s.append("from USER_INDEXES ");
        s.append("join USER_IND_COLUMNS ");
        s.append("  on USER_INDEXES.table_name = USER_IND_COLUMNS.table_name ");
        s.append(" and USER_INDEXES.index_name = USER_IND_COLUMNS.index_name ");
        s.append("where USER_INDEXES.table_name = 'TRACKED_OBJECT_HISTORY' ");
        s.append("  and USER_INDEXES.index_name = 'DIX_TRACKED_OBJECT_HISTORY' ");
        s.append("  and lower(USER_IND_COLUMNS.column_name) in ('tobj_key', ");
        s.append("'start_complete_status', 'route_key', 'route_step_key', ");
        s.append("'tobj_history_key', 'start_time', 'complete_time')");

        ResultSet rs = dbc.executeQuery(s.toString());
        if (rs.next())
        {
            indexIsPresent = (rs.getInt(1) == 1);
            // close the result set explicitly before running further statements
            DBExecute.closeResultSet(rs);
        }
        else
        {
            // the query returned no row; treat the table as broken or missing
            String msg = "81.01 to 81.02: Problem detecting TOH index.";
            logger.logDebug(StackTrace.make(this), msg);
            throw new Exception(msg);
        }

        if (!indexIsPresent)
        {
            // drop and rebuild the index
            try
            {
                s = new StringBuffer(1024);
                s.append("drop index DIX_TRACKED_OBJECT_HISTORY");
                logger.logDebug(StackTrace.make(this), s.toString());
                dbc.execute(s.toString());
            }
            catch (Exception ex) {}

            // build the new index.
            s = new StringBuffer(1024);
            s.append("create index DIX_TRACKED_OBJECT_HISTORY on ");
            s.append("TRACKED_OBJECT_HISTORY ");
            s.append("(tobj_key, start_complete_status, route_key, ");
            s.append("route_step_key, tobj_history_key, start_time, ");
            s.append("complete_time) tablespace DSLARGEINDEX");
            logger.logDebug(StackTrace.make(this), s.toString());
            // DSLARGEINDEX is mapped through tmt before execution.
            dbc.execute(tmt.replace(s.toString()));
        }
    }
}
