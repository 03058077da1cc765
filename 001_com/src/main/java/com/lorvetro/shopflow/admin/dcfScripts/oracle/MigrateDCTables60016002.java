package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class will update DC data collection columns to be able to hold
 * big int values and widen the object_name column
 */
public class MigrateDCTables60016002 extends OracleRuntimeTableUtils {

    public MigrateDCTables60016002(DBConnectionAdmin dbc)
        throws SQLException, Exception {
        // Series 1, the DC tables; each DC_ table is paired with a DA_ audit table of the same DCS
        // name.
        super(dbc, (short) 1);
    }

    /**
     * This method will perform all processing needed for the specified
     * table.
     *
     * @param dynamicDbc: use this instead of dbc
     */
    protected void processTable(DBConnectionAdmin dynamicDbc,
            String tableName) throws SQLException, Exception {

        String auditTableName = null;
        String dcsName = tableName.substring(3);  // skip the DC_
        // The audit table has the same DCS name with a DA_ prefix, and every change below is made
        // to both tables.
        auditTableName = "DA_"+dcsName;

        // drop all the constraints and indexes
        CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc,
                                                    logger,
                                                    tableName);

        // alter the column to support larger values
        String stmnt =
                "alter table " + tableName +
                " modify (object_name VARCHAR2(128))";
        logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);
        stmnt =
                "alter table " + auditTableName +
                " modify (object_name VARCHAR2(128))";
        logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);

        alterColumnToBigInt(dynamicDbc, tableName, "object_key");
        alterColumnToBigInt(dynamicDbc, auditTableName, "object_key");

        // pull the list of dcs parms that are integers or binary
        //  these will be turned to big ints

        StringBuffer sb = new StringBuffer(2000);
        sb.append("select parm ");
        sb.append("from DCS_PARM, DCS, SITE_INFO, USER_TAB_COLUMNS ");
        sb.append("where DCS_PARM.dcs_key = DCS.dcs_key and ");
        sb.append("DCS_PARM.site_num = DCS.site_num ");
        sb.append("and DCS.site_num = SITE_INFO.site_num ");
        sb.append("and SITE_INFO.db_role = 'Local' ");
        sb.append("and upper(DCS.dcs_name) = '");
        sb.append(dcsName);
        sb.append("' ");
        sb.append("and DCS_PARM.type in ('INTEGER', 'BINARY') ");
        // Joins the parameter name to the table's column names in upper case, because the
        // dictionary stores names in upper case.
        sb.append("and upper(DCS_PARM.parm) = USER_TAB_COLUMNS.COLUMN_NAME ");
        sb.append("and '");
        sb.append(tableName);
        sb.append("' = USER_TAB_COLUMNS.TABLE_NAME ");
        // only columns still mapped as NUMBER(10,0)
        sb.append("and USER_TAB_COLUMNS.DATA_TYPE = 'NUMBER' ");
        // Only NUMBER(10,0) columns are chosen, so columns already widened are skipped when the
        // step runs again.
        sb.append("and USER_TAB_COLUMNS.DATA_PRECISION = 10 ");
        sb.append("and USER_TAB_COLUMNS.DATA_SCALE = 0 ");
        ResultSet rs = dynamicDbc.executeQuery(sb.toString());
        while (rs.next()) {
            String columnName = rs.getString(1);
            // Each parameter column is widened in both the data table and its audit table so the
            // two keep the same type.
            alterColumnToBigInt(dynamicDbc, tableName, columnName);
            alterColumnToBigInt(dynamicDbc, auditTableName, columnName);
        }
        DBExecute.closeResultSet(rs);

        // re-add all the index - no need for constraints
        rebuildDCSTableIndexes(dynamicDbc, tableName, dcsName);
    }
}
