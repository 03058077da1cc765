package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * SQL commands that step through the tables.
 */
public class Migrate61156116 extends CommandFileHelper
{

    @Override
    public void preCommandScript() throws Exception
    {
        super.preCommandScript();
        // Runs after the base pre-script setup, so the DC tables are migrated before any command
        // in the file.
        MigrateDCTables mdct = new MigrateDCTables(dbc);
        mdct.process();
    }

    class MigrateDCTables extends OracleRuntimeTableUtils
    {
        MigrateDCTables(DBConnectionAdmin dbc) throws SQLException, Exception
        {
            super(dbc,(short) 1);
        }

        @Override
        protected void processTable(
            DBConnectionAdmin dynamicDbc,
            String tableName)
            throws SQLException,
                   Exception
        {
            // strip the three-character table prefix to get the DCS name
            String dcsName = tableName.substring(3);

            StringBuffer sb = new StringBuffer(1024);
            // nvl maps a null position to -1, the same value used when no row is found.
            sb.append("select nvl(column_position, -1) from user_ind_columns ");
            sb.append("where table_name = '");
            sb.append(tableName.toUpperCase());
            sb.append("' and index_name = 'DXD0' || '");
            sb.append(dcsName.toUpperCase());
            sb.append("' and column_name = 'XFR_UPDATE_PID'");

            // The query runs on dbc while changes go through dynamicDbc.
            ResultSet rs = dbc.executeQuery(sb.toString());
            int colNum = -1;
            if (rs.next())
            {
                colNum = rs.getInt(1);
            }
            DBExecute.closeResultSet(rs);

            // -1 means the XFR_UPDATE_PID column is not in index DXD0 plus the DCS name, or the
            // index is absent, so all indexes are rebuilt from scratch.
            if (colNum == -1)
            {
                // drop indexes and constraints
                CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger,
                    tableName);
                rebuildDCSTableIndexes(dynamicDbc, tableName, dcsName);
                return;
            }
            // Position 1 means the column already leads the index, so the table is left as is.
            if (colNum == 1)
            {
                // index on column 1, which is correct.  Nothing to do.
                return;
            }

            // need to rebuild the index, starting with drop
            String stmnt = "drop index DXD0" + dcsName;
            dynamicDbc.execute(stmnt);

            sb = new StringBuffer(1024);
            sb.append("create index DXD0");
            sb.append(dcsName);
            sb.append(" on ");
            sb.append(tableName);
            // The recreated index leads with xfr_update_pid followed by xfr_insert_pid; DSDCINDEX
            // is mapped through tmt.
            sb.append(" (xfr_update_pid, xfr_insert_pid) tablespace ");
            sb.append("DSDCINDEX");
            stmnt = tmt.replace(sb.toString());
            logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
        }
    }
}
