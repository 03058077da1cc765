/*
 * Widens last_modifier_key to a big integer, first on UDA tables and then on the audit tables of
 * UDA runtime tables. migrateLastModifierKey builds two nested OracleRuntimeTableUtils subclasses
 * on the helper's connection dbc. Each subclass overrides processTable, which receives a
 * connection and a table name. Inside processTable, indexes and constraints are dropped, the
 * column is altered, and the indexes are rebuilt even when the alter fails.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.OracleRuntimeTableUtils;

import java.sql.SQLException;

public class Migrate61206121 extends CommandFileHelper
{

	
	public void migrateLastModifierKey() throws SQLException,Exception
	{
		// Migrate UDA tables first.
		MigrateUDATables_last_modified_key migrateUDA = new MigrateUDATables_last_modified_key(dbc);
		migrateUDA.process();
		
		// Then migrate Runtime UDA tables.
		MigrateRuntimeUDATables_last_modified_key migrateRuntimeUDA = new MigrateRuntimeUDATables_last_modified_key(dbc);
		migrateRuntimeUDA.process();
	}
	
	public class MigrateUDATables_last_modified_key extends OracleRuntimeTableUtils
	{
		public MigrateUDATables_last_modified_key(DBConnectionAdmin dbc) throws SQLException,Exception
	    {
            super(dbc,
                  (short) 2);
	    }
		
		protected void processTable(DBConnectionAdmin dynamicDbc,
									String            tableName)
							 throws SQLException, Exception
		{
			// Strips the first four characters, so "UDA_PART" gives "PART". A name shorter than
			// four characters would throw StringIndexOutOfBoundsException.
			String className = tableName.substring(4);
			
			CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, 
	                logger,
	                tableName);
			
			// Try to extend the UDA column
			try
			{
				// A failing alter is swallowed so that the rebuild below still runs; otherwise the
				// table would be left without the indexes dropped above.
				alterColumnToBigInt(dynamicDbc, tableName, "last_modifier_key");
			} 
			catch (SQLException sqle) { }
			
			// Rebuild the indexes
			rebuildUDATableIndexes(dynamicDbc, className, tableName);
		}
	}
	
	
	class MigrateRuntimeUDATables_last_modified_key extends OracleRuntimeTableUtils
	{
		public MigrateRuntimeUDATables_last_modified_key(DBConnectionAdmin dbc) throws SQLException,Exception
	    {
            super(dbc,
                  (short) 5);
	    }
		
		protected void processTable(DBConnectionAdmin dynamicDbc,
									String            tableName)
							 throws SQLException, Exception
		{
			// A null result means there is no audit table. The prefix check also guarantees the
			// four characters that substring(4) removes below.
			String auditTableName = getAuditTableName(tableName);
			
			// Only UDA tables that have an audit table are processed
			if (auditTableName != null && tableName.startsWith("UDA_"))
			{

				CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, 
		                logger,
		                auditTableName);
				
				// Try to extend the column
				try {
					alterColumnToBigInt(dynamicDbc, auditTableName, "last_modifier_key");
				} 
				catch (SQLException sqle) { }
				
				// Rebuild the indexes
				String className = tableName.substring(4);
				rebuildUDAAuditTableIndexes(dynamicDbc, className, auditTableName);
			}
			
		}
	}
}
