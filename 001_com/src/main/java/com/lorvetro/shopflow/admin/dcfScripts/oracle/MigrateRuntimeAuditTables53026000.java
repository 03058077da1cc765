package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.SQLException;

/**
 * This class will widen the key columns of the runtime audit tables to big ints
 */
public class MigrateRuntimeAuditTables53026000 extends OracleRuntimeTableUtils {

    public MigrateRuntimeAuditTables53026000(DBConnectionAdmin dbc)
        throws SQLException, Exception {
        // Series 5 covers the runtime tables whose audit tables are migrated here.
        super(dbc, (short) 5);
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

        // Tables without an audit table are skipped entirely.
        if ((auditTableName = getAuditTableName(tableName)) == null) {
            return;
        }

        // drop all the constraints and indexes
        CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc,
                                                    logger,
                                                    auditTableName);

        // replace NULLs in xfr_update_pid with the value specified by the
        //  xfr_insert_pid for the row
        if (dynamicDbc.getDbUsageType() == 2) {
            // This update targets the base table, not the audit table, and runs only when the
            // connection's usage type is 2.
            String stmnt = "update " + tableName +
                " set xfr_update_pid = xfr_insert_pid where " +
                "xfr_update_pid is null";
            dynamicDbc.execute(stmnt);
        }

        // UDA and DC audit tables are different...
        if (auditTableName.substring(0, 3).equals("DA_")) {  // DC tables
            String dcsName = tableName.substring(3);  // skip the DC_
            // alter the column to support larger values
            alterColumnToBigInt(dynamicDbc, auditTableName, "dc_instance_key");
            alterColumnToBigInt(dynamicDbc, auditTableName, "object_key");
            // re-add all the index - no need for constraints
            rebuildDCSAuditTableIndexes(dynamicDbc, auditTableName, dcsName);
        } else {  // UDA tables
            // Removes the four-character "UDA_" prefix to get the class name used for the index
            // rebuild.
            String className = tableName.substring(4); // skip the UDA_
            // alter the column to support larger values
            alterColumnToBigInt(dynamicDbc, auditTableName, "object_key");
            alterColumnToBigInt(dynamicDbc, auditTableName, "last_modifier_key");
            // re-add all the index - no need for constraints
            rebuildUDAAuditTableIndexes(dynamicDbc, className, auditTableName);
        }
    }
}
