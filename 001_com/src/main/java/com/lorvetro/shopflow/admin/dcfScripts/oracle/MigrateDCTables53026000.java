package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.SQLException;

/**
 * This class will widen the key columns of the DC tables to big ints
 */
public class MigrateDCTables53026000 extends OracleRuntimeTableUtils {

    public MigrateDCTables53026000(DBConnectionAdmin dbc)
        throws SQLException, Exception {
        // Series 1 is the DC table series handled by OracleRuntimeTableUtils.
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

        // Table names are expected to start with "DC_"; a name shorter than 3 characters throws
        // here.
        String dcsName = tableName.substring(3);  // skip the DC_

        // drop all the constraints and indexes
        CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc,
                                                    logger,
                                                    tableName);

        // alter the column to support larger values
        alterColumnToBigInt(dynamicDbc, tableName, "dc_instance_key");
        // Indexes and constraints are dropped first so the key columns can be widened, then
        // rebuilt at the end.
        alterColumnToBigInt(dynamicDbc, tableName, "object_key");

        // replace NULLs in xfr_update_pid with the value specified by the
        //  xfr_insert_pid for the row
        if (dynamicDbc.getDbUsageType() == 2) {
            String stmnt = "update " + tableName +
                " set xfr_update_pid = xfr_insert_pid where " +
                "xfr_update_pid is null";
            dynamicDbc.execute(stmnt);
        }

        // re-add all the index - no need for constraints
        rebuildDCSTableIndexes(dynamicDbc, tableName, dcsName);
    }
}
