/*
 * Repairs UDA tables that fail a constraint check. Rows that share object_key and site_num are
 * reduced to one by a temporary stored procedure, and the table's constraint is then rebuilt. A
 * second pass then drops and rebuilds the indexes and constraints on the audit tables of runtime
 * tables whose names start with UDA_. migrateUDATablesConstraint fixes the order: create the
 * procedure, process the tables that call it, drop the procedure, then run the audit pass. Removed
 * rows are kept in a backup table named by a fixed prefix plus the table name after its fourth
 * character, cut to 30 characters.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.OracleRuntimeTableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Migrate81208121 extends CommandFileHelper {

	/**
	 * Procedure name shared by createProcedureForOracle, the call in processTable and
	 * dropProcedureForOracle. All three must use the same text, and it is upper case so it matches
	 * the name Oracle stores in user_objects.
	 */
	final String spName = "DSREMOVEDUPLICATEDATA_280648";

	public Migrate81208121() {
    	super();   
    }
	
	/**
	 * The procedure must exist before process() calls it and is removed after. An exception from
	 * process() means the drop step and the audit pass are not reached.
	 */
	public void migrateUDATablesConstraint() throws SQLException, Exception {
		MigrateUDATables_constraint m = new MigrateUDATables_constraint(dbc);
		m.createProcedureForOracle(dbc);
		m.process();
		m.dropProcedureForOracle(dbc, spName);

		MigrateRuntimeUDATables_constraint mr = new MigrateRuntimeUDATables_constraint(dbc);
		mr.process();
	}

	public class MigrateUDATables_constraint extends OracleRuntimeTableUtils {

		public MigrateUDATables_constraint(DBConnectionAdmin dbc) throws SQLException, Exception {
			super(dbc, (short) 2);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception {
			// Tables that pass checkConstraint are left as they are. For the others, duplicates
			// are removed if present and the constraint is rebuilt either way.
			if(!CommonHelperUtils.checkConstraint(dynamicDbc, logger, tableName)){
			// Drops the first four characters: UDA_COLOR gives className COLOR, and COLOR is used
			// both in the backup name and in the rebuild.
			String className = tableName.substring(4);
			String tempTableName = "CR280648_" + className;
			// The 30-character cap matches the procedure's SUBSTR(..., 1, 30), so the logged name
			// is the one the procedure creates. A 40-character name keeps its first 30 characters.
			if (tempTableName.length() > 30) {
				tempTableName = tempTableName.substring(0, 30);
			}

			// Used only to test whether any duplicate group exists; the procedure finds the groups
			// again itself.
			String stmnt = "select object_key, site_num, count(object_key) from " + tableName
						+ " group by object_key, site_num having count(object_key) > 1";
			ResultSet rs = dbc.executeQuery(stmnt);
			if (rs.next()) {
				logger.logInfo(StackTrace.make(this),
						"Find duplicate data and begin remove them in table " + tableName + ".");
				
				// Binds the single VARCHAR argument for tbName and clears it after the call, so
				// later calls on dbc do not carry it.
				dbc.addParameter("VARCHAR", tableName);
				dbc.executeStoredProc("", spName);
				dbc.clearParameters();

				logger.logInfo(StackTrace.make(this), "Successfully remove the data in table and you can check table "
						+ tempTableName + " for duplicate data.");
			}

			DBExecute.closeResultSet(rs);

			// Runs for every table that failed the check, whether or not duplicates were found.
			rebuildUDATableConstraint(dynamicDbc, className, tableName);
		}
		}

		/**
		 * Creates or replaces the procedure on a duplicate connection and closes that connection
		 * afterward. In each call the procedure uppercases the table name, drops any old backup
		 * table and creates an empty copy. For each duplicate key group it copies all rows to the
		 * backup, deletes them from the table and inserts back one row. Example: for key (10, 1)
		 * with rows whose xfr_update_pid values are 5, 7 and 7, the pid-7 row with the later
		 * last_modified_time returns, and all three rows remain in the backup.
		 */
		protected void createProcedureForOracle( DBConnectionAdmin dbc ) throws SQLException, Exception {
	    	
	    	DBConnectionAdmin dynamicDbc = dbc.dup();
	    	
	    	StringBuffer createSP = new StringBuffer();
	    	createSP.append( "CREATE OR REPLACE PROCEDURE " ).append( spName ).append( " \n" );
			createSP.append( "    ( tbName IN VARCHAR2) \n" );
			createSP.append( "AS \n" );
			
			createSP.append( "    objectKey           NUMBER; \n" );
			createSP.append( "    siteNumber          NUMBER; \n" );
			createSP.append( "    cnt                 NUMBER; \n" );
			createSP.append( "    tablename           VARCHAR2(30); \n" );
			createSP.append( "    tempTbName          VARCHAR2(30); \n" );
			createSP.append( "    src_cur             NUMBER; \n" );
			createSP.append( "    ignorecount         NUMBER; \n" );
			createSP.append( "    handleTempTable     VARCHAR (1000); \n" );
			createSP.append( "    moveData            VARCHAR (1000); \n" );
			createSP.append( "    deleteData          VARCHAR (1000); \n" );
			createSP.append( "    insertData          VARCHAR (1000); \n" );
			createSP.append( "    sqlr                VARCHAR2(1000); \n" );
			createSP.append( "BEGIN \n" );
			createSP.append( "    tablename := upper(tbName); \n" );
			// Derives the same backup name as the Java side: the prefix plus the name from its
			// fifth character, cut to 30 characters.
			createSP.append( "    tempTbName := SUBSTR('CR280648_' || SUBSTR(tableName, 5), 1, 30); \n" );
			createSP.append( "    tempTbName := SUBSTR(tempTbName, 1, 30); \n" );
			
			createSP.append( "    SELECT count(*) " ).append("\n");
			createSP.append( "      INTO cnt " ).append("\n");
			createSP.append( "      FROM user_tables " ).append("\n");
			createSP.append( "     WHERE table_name = tempTbName; " ).append("\n");

			createSP.append( "    IF (cnt > 0) then " ).append("\n");
			createSP.append( "    BEGIN " ).append("\n");
			createSP.append( "        handleTempTable := 'DROP TABLE ' || tempTbName; " ).append("\n");
			createSP.append( "        EXECUTE IMMEDIATE handleTempTable; " ).append("\n");
			createSP.append( "    END; " ).append("\n");
			createSP.append( "    END IF; " ).append("\n");

			// WHERE 0=1 copies only the column structure, so the backup starts empty on every
			// call.
			createSP.append( "    handleTempTable := 'CREATE TABLE ' || tempTbName || ' AS SELECT * FROM ' || tablename || ' WHERE 0=1'; " ).append("\n");

			createSP.append( "    EXECUTE IMMEDIATE handleTempTable; " ).append("\n");

			createSP.append( "    BEGIN " ).append("\n");
			createSP.append( "        sqlr := 'SELECT object_key, site_num FROM ' || tableName || ' GROUP BY object_key, site_num HAVING COUNT (object_key) > 1' ; " ).append("\n");
			createSP.append( "        src_cur := DBMS_SQL.open_cursor; " ).append("\n");

			createSP.append( "        DBMS_SQL.parse(src_cur, sqlr, DBMS_SQL.native); " ).append("\n");
			createSP.append( "        DBMS_SQL.define_column(src_cur, 1, objectKey); " ).append("\n");
			createSP.append( "        DBMS_SQL.define_column(src_cur, 2, siteNumber); " ).append("\n");
			createSP.append( "        ignorecount := DBMS_SQL.EXECUTE(src_cur); " ).append("\n");
			createSP.append( "        LOOP " ).append("\n");
			createSP.append( "            IF DBMS_SQL.fetch_rows(src_cur) > 0 THEN " ).append("\n");
			createSP.append( "      \t         DBMS_SQL.column_value(src_cur, 1, objectKey);  " ).append("\n");
			createSP.append( "        \t\t DBMS_SQL.column_value(src_cur, 2, siteNumber); " ).append("\n");
			
			createSP.append( "        \t\t moveData := 'INSERT INTO ' || tempTbName || ' SELECT * FROM ' " ).append("\n");
			createSP.append( "        \t\t          || tableName || ' WHERE object_key = ' || objectKey " ).append("\n");
			createSP.append( "        \t              || ' AND site_num = ' || siteNumber " ).append("\n");
			// Order here has no effect on what the backup table stores. The choice of row is made
			// in insertData, where rownum = 1 takes the top row of the ordered inner query.
			createSP.append( "        \t              || ' ORDER by xfr_update_pid DESC, last_modified_time DESC'; " ).append("\n");
			createSP.append( "        \t     deleteData := 'DELETE FROM ' || tableName || ' WHERE object_key = ' " ).append("\n");
			createSP.append( "        \t              || objectKey || ' AND site_num = ' || siteNumber ;  " ).append("\n");
			createSP.append( "        \t\t insertData := 'INSERT INTO ' || tableName || ' SELECT * FROM (SELECT * FROM ' " ).append("\n");
			createSP.append( "        \t\t          || tempTbName || ' WHERE object_key = ' || objectKey " ).append("\n");
			createSP.append( "        \t              || ' AND site_num = ' || siteNumber " ).append("\n");
			createSP.append( "        \t              || ' ORDER by xfr_update_pid DESC, last_modified_time DESC) WHERE rownum = 1'; " ).append("\n");

			createSP.append( "        \t     EXECUTE IMMEDIATE moveData; " ).append("\n");
			createSP.append( "        \t     EXECUTE IMMEDIATE deleteData; " ).append("\n");
			createSP.append( "        \t     EXECUTE IMMEDIATE insertData; " ).append("\n");
			createSP.append( "            ELSE " ).append("\n");
			createSP.append( "                EXIT; " ).append("\n");
			createSP.append( "            END IF; " ).append("\n");
			createSP.append( "        END LOOP; " ).append("\n");
			// One commit covers all groups, so an error in any group rolls back the deletes and
			// inserts made since the previous commit before the error is raised again.
			createSP.append( "        COMMIT; " ).append("\n");
			createSP.append( "    EXCEPTION " ).append("\n");
			createSP.append( "        WHEN OTHERS THEN " ).append("\n");
			createSP.append( "            ROLLBACK; " ).append("\n");
			createSP.append( "            IF DBMS_SQL.is_open(src_cur) THEN DBMS_SQL.close_cursor(src_cur); END IF; " ).append("\n");
			createSP.append( "            RAISE; " ).append("\n");
			createSP.append( "    END; " ).append("\n");
			createSP.append( "    DBMS_SQL.close_cursor(src_cur); " ).append("\n");
			createSP.append( "EXCEPTION " ).append("\n");
			createSP.append( "    WHEN others then " ).append("\n");
			// Outer errors are printed through DBMS_OUTPUT and then raised again, so the Java
			// caller sees the exception.
			createSP.append( "        DBMS_OUTPUT.put_line(SUBSTR(SQLERRM, 1, 200)); " ).append("\n");
			createSP.append( "        RAISE; " ).append("\n");
			createSP.append( "END; " ).append("\n");

	    	dynamicDbc.execute( createSP.toString() );
	    	dynamicDbc.close();
	    }
		
		/**
		 * Runs an anonymous block that drops the procedure only when user_objects lists it. The
		 * step does nothing if the procedure is already gone.
		 */
		protected void dropProcedureForOracle( DBConnectionAdmin dbc, String spName )
				throws SQLException, Exception {

			DBConnectionAdmin dynamicDbc = dbc.dup();

			StringBuffer checkSP = new StringBuffer();
			checkSP.append( "" );
			checkSP.append( "DECLARE cnt number; " ).append( "\n" );
			checkSP.append( "        dropSP varchar2(100); " ).append( "\n" );
			checkSP.append( "BEGIN " ).append( "\n" );
			checkSP.append( "    SELECT count(*) " ).append( "\n" );
			checkSP.append( "      INTO cnt " ).append( "\n" );
			checkSP.append( "      FROM user_objects " ).append( "\n" );
			checkSP.append( "     WHERE object_type = 'PROCEDURE' " ).append( "\n" );
			checkSP.append( "       AND object_name = '" ).append( spName ).append( "'; " ).append( "\n " );

			checkSP.append( "    IF(cnt > 0) THEN " ).append( "\n" );
			checkSP.append( "        dropSP := 'drop procedure " ).append( spName ).append( " '; \n" );
			checkSP.append( "        EXECUTE IMMEDIATE dropSP; " ).append( "\n" );
			checkSP.append( "    END IF; " ).append( "\n" );
			checkSP.append( "END; " );
			
			dynamicDbc.execute(checkSP.toString());
			dynamicDbc.close();
		}
	}
	
	/**
	 * Constructed with code 5; it visits runtime tables and acts on their audit tables.
	 */
	class MigrateRuntimeUDATables_constraint extends OracleRuntimeTableUtils {

		public MigrateRuntimeUDATables_constraint(DBConnectionAdmin dbc) throws SQLException, Exception {
			super(dbc, (short) 5);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception {
			String auditTableName = getAuditTableName(tableName);

			// Skips tables that have no audit table or whose name does not start with UDA_; the
			// prefix check also makes the substring(4) below yield the class name.
			if (auditTableName == null || !tableName.startsWith("UDA_")) {
				return;
			}

			// Existing indexes and constraints on the audit table are removed first, then rebuilt
			// from the class name on the same connection.
			CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);

			String  className = tableName.substring(4);
			
			rebuildUDAAuditTableIndexes(dynamicDbc, className, auditTableName);
		}
	}
}
