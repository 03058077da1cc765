package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.SQLException;

/**
 * This class will widen the key columns of the UDA tables to big ints
 */
public class MigrateUDATables53026000 extends OracleRuntimeTableUtils {

    public MigrateUDATables53026000(DBConnectionAdmin dbc)
        throws SQLException, Exception {
        // Series 2 is the UDA table series.
        super(dbc, (short) 2);
    }
    /**
     * This method will perform all processing needed for the specified
     * table.
     *
     * @param dynamicDbc: use this instead of dbc
     */
    protected void processTable(DBConnectionAdmin dynamicDbc,
            String tableName) throws SQLException, Exception {

        long startTime = System.currentTimeMillis();
        // Table names are expected to start with "UDA_"; the rest is the class name passed to the
        // index rebuild.
        String className = tableName.substring(4); // skip the UDA_

        // drop all the constraints and indexes
        CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc,
                                                    logger,
                                                    tableName);

        // alter the column to support larger values
        alterColumnToBigInt(dynamicDbc, tableName, "object_key");
        alterColumnToBigInt(dynamicDbc, tableName, "last_modifier_key");

        // replace NULLs in xfr_update_pid with the value specified by the
        //  xfr_insert_pid for the row
        if (dynamicDbc.getDbUsageType() == 2) {
            String stmnt = "update " + tableName +
                " set xfr_update_pid = xfr_insert_pid where " +
                "xfr_update_pid is null";
            dynamicDbc.execute(stmnt);
        }

        // re-add all the index - no need for constraints
        rebuildUDATableIndexes(dynamicDbc, className, tableName);
        long endTime = System.currentTimeMillis();
        // Logs the elapsed time both in milliseconds and in a formatted form.
        logger.logDebug(
            StackTrace.make(this),
            "Migrate " + tableName + ", Execution time = " +
            (endTime - startTime) + " ms" + "(" +
            CommonHelperUtils.formatDateTimeToString(endTime-startTime) + ")");
    }
}
