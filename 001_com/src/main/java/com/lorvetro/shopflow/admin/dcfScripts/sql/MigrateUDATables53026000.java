package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.SQLException;

/**
 * Widens object_key and last_modifier_key to bigint in every series 2 UDA_ table.
 */
public class MigrateUDATables53026000 extends SqlRuntimeTableUtils 
{
    
    public MigrateUDATables53026000 (DBConnectionAdmin dbc)
    throws SQLException, Exception
    {
        super(dbc, (short) 2);
    }

    /**
     * Drops indexes, converts the object_key and last_modifier_key fields and then rebuilds indexes.
     * For databases of usage type 2 also patches a null xfr_update_pid.
     * @param tableName
     */
    @Override
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
    throws SQLException, Exception
    {
        // The table name is taken to have a four character UDA_ prefix; the remainder is the class
        // name used to find tablespaces.
        String className = tableName.substring(4);
        String[] tablespaceNames = getTablespacesForUDATable(dynamicDbc, className);
        // The tablespace names are read but not used anywhere below.
        String dataTablespaceName;
        String indexTablespaceName;
        dataTablespaceName  = tablespaceNames[0];
        indexTablespaceName = tablespaceNames[1];

		long startTime = System.currentTimeMillis();

		CommonHelperUtils.dropIndexesAndConstraints( dynamicDbc, logger, tableName );

		String stmnt = null;

		// Convert int fields to bigint
		// object_key field
		if ( !isFieldTypeBigint( dynamicDbc, tableName, "object_key" ) )
		{
			stmnt   = "alter table " + tableName + " alter column object_key bigint not null";
			dynamicDbc.execute( stmnt );
		}

		// last_modifier_key field
		if ( !isFieldTypeBigint( dynamicDbc, tableName, "last_modifier_key" ) )
		{
			stmnt   = "alter table " + tableName + " alter column last_modifier_key bigint not null";
			dynamicDbc.execute( stmnt );
		}


        if (dynamicDbc.getDbUsageType() == 2)
        {
            // Only for usage type 2, a null xfr_update_pid is filled from xfr_insert_pid; rows
            // that already have a value are left as they are.
            stmnt = "update " + tableName + " set xfr_update_pid = xfr_insert_pid where xfr_update_pid is null";
            dynamicDbc.execute(stmnt);
        }

		// Rebuild all the indexes as needed for this UDA_ table
		rebuildUDATableIndexes( dynamicDbc, className, tableName );

		long endTime = System.currentTimeMillis();

		// Log the execution time for the table
		logger.logDebug( StackTrace.make( this ), "Migrate " + tableName + ", " +
						"Execution time = " + (endTime - startTime) + " ms(" + CommonHelperUtils.formatDateTimeToString( endTime - startTime ) + ")" );

    }

}
