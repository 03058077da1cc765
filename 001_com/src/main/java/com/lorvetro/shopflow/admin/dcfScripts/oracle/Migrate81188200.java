/*
 * Oracle-specific migration steps that build on the shared Migrate81188200 base. Each public entry
 * point builds an inner OracleRuntimeTableUtils subclass and calls process(); the subclass does
 * its per-table work in processTable. That work covers removing duplicate UDA rows through a
 * temporary stored procedure before rebuilding constraints, rebuilding UDA audit indexes, adding
 * parent_key to AT row tables, dropping and rebuilding runtime indexes, and adding xfr_update_pid
 * indexes to static audit tables. migrateUDATablesConstraint must create the procedure before its
 * pass and drop it after, and a SITE_CONFIG marker row limits reindexRuntimeTables to a single
 * completed run.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Migrate81188200 extends com.lorvetro.shopflow.admin.dcfScripts.Migrate81188200
{
    /**
     * One name is shared by the create, call and drop steps, so all three stay in step. It is
     * upper case because Oracle stores unquoted identifiers that way, and dropProcedureForOracle
     * compares it literally against user_objects.object_name.
     */
    final String spName = "DSREMOVEDUPLICATEDATA_280648";
    
    /**
     * The order matters: processTable calls the procedure, so it must exist before process() runs
     * and is dropped only afterwards. The audit-index pass runs last, on the tables that are left
     * once duplicates are gone.
     */
    public void migrateUDATablesConstraint()
            throws SQLException, Exception{
        MigrateUDATables_constraint m = new MigrateUDATables_constraint(dbc);
        m.createProcedureForOracle(dbc);
        m.process();
        m.dropProcedureForOracle(dbc, spName);
        
        MigrateRuntimeUDATables_constraint mr = new MigrateRuntimeUDATables_constraint(dbc);
        mr.process();
    }
    
    /**
     * Handles UDA tables that fail CommonHelperUtils.checkConstraint. Rows that are duplicated per
     * (object_key, site_num) are removed through the stored procedure, and then the table's
     * constraint is rebuilt.
     */
    class MigrateUDATables_constraint extends OracleRuntimeTableUtils{
     
        public MigrateUDATables_constraint(DBConnectionAdmin dbc) 
                throws SQLException, Exception{
            super(dbc, (short) 2);
        }
        
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) 
                throws Exception
        {
            // Tables for which checkConstraint returns true are left untouched.
            if (!CommonHelperUtils.checkConstraint(dynamicDbc, logger,
                    tableName))
            {
                // substring(4) drops the first four characters, so "UDA_PART" gives "PART" and a
                // temp name of "CR280648_PART". A 25-character class name gives 9 + 25 = 34
                // characters, which is cut to 30. The procedure derives the same name with
                // SUBSTR(tableName, 5) and a 30-character cut, so the name written to the log
                // matches the table it creates.
                String className = tableName.substring(4);
                String tempTableName = "CR280648_"+className;
                if (tempTableName.length() > 30)
                {
                    tempTableName = tempTableName.substring(0, 30);
                }
                
                // Returns one row per (object_key, site_num) group that has more than one row;
                // only whether any row exists decides if the procedure is called.
                String stmnt = "select object_key, site_num, count(object_key) from "+tableName+" group by object_key, site_num having count(object_key) > 1";
                // The query and the procedure call go through the shared dbc, not the dynamicDbc
                // passed to this method.
                ResultSet rs = dbc.executeQuery(stmnt);
                if (rs.next())
                {
                    logger.logInfo(StackTrace.make(this),"Find duplicate data and begin remove them in table "+tableName+".");
                    // The table name is bound as the procedure's single IN parameter and then
                    // cleared, so the next table's call does not carry a stale parameter.
                    dbc.addParameter("VARCHAR", tableName);
                    dbc.executeStoredProc("", spName); 
                    dbc.clearParameters();
                    logger.logInfo(StackTrace.make(this),"Successfully remove the data in table and you can check table "+tempTableName+" for duplicate data.");
                }
                DBExecute.closeResultSet(rs);
                
                // The rebuild runs for every table that failed the check, whether or not
                // duplicates were found, and it runs after the procedure has reduced each
                // duplicated pair to one row.
                rebuildUDATableConstraint(dynamicDbc, className, tableName);
            }
        }
        
        /**
         * Defines the procedure that removes duplicates and runs the DDL on a duplicate
         * connection, which is closed afterwards. For each duplicated (object_key, site_num)
         * group, it copies every row into the temp table, deletes the group from the source, and
         * inserts back the first row ordered by xfr_update_pid DESC, then last_modified_time DESC.
         * For example, rows with pids 5, 9 and 9 keep the pid-9 row with the later time, and all
         * three remain in the temp table for inspection.
         */
        protected void createProcedureForOracle(DBConnectionAdmin dbc)
            throws Exception
        {
            DBConnectionAdmin dynamicDbc = dbc.dup();
            StringBuffer createSP = new StringBuffer();
            
            createSP.append("CREATE OR REPLACE PROCEDURE "+spName+" \n");
            createSP.append("    ( tbName IN VARCHAR2) \n");
            createSP.append("AS \n");
            createSP.append("    objectKey           NUMBER; \n");
            createSP.append("    siteNumber          NUMBER; \n");
            createSP.append("    cnt                 NUMBER; \n");
            createSP.append("    tablename           VARCHAR2(30); \n");
            createSP.append("    tempTbName          VARCHAR2(30); \n");
            createSP.append("    src_cur             NUMBER; \n");
            createSP.append("    ignorecount         NUMBER; \n");
            createSP.append("    handleTempTable     VARCHAR (1000); \n");
            createSP.append("    moveData            VARCHAR (1000); \n");
            createSP.append("    deleteData          VARCHAR (1000); \n");
            createSP.append("    insertData          VARCHAR (1000); \n");
            createSP.append("    sqlr                VARCHAR2(1000); \n");
                            
            createSP.append("BEGIN \n");                               
            // The name is upper-cased so that the user_tables lookup and the derived temp name
            // match the dictionary's stored form.
            createSP.append("    tablename := upper(tbName); \n");
            createSP.append("    tempTbName := SUBSTR('CR280648_' || SUBSTR(tableName, 5), 1, 30); \n");
            createSP.append("    tempTbName := SUBSTR(tempTbName, 1, 30); \n");
            
            // A temp table left over from an earlier call is dropped first, so the CREATE below
            // does not fail because the name already exists.
            createSP.append("    SELECT count(*) \n");
            createSP.append("      INTO cnt \n");
            createSP.append("      FROM user_tables \n");
            createSP.append("     WHERE table_name = tempTbName; \n");
            
            createSP.append("    IF (cnt > 0) then \n");
            createSP.append("    BEGIN \n");
            createSP.append("        handleTempTable := 'DROP TABLE ' || tempTbName; \n");
            createSP.append("        EXECUTE IMMEDIATE handleTempTable; \n");
            createSP.append("    END; \n");
            createSP.append("    END IF; \n");
            
            // WHERE 0=1 copies the source table's column layout with no rows, so the INSERT ...
            // SELECT * statements below line up column for column.
            createSP.append("    handleTempTable := 'CREATE TABLE ' || tempTbName || ' AS SELECT * FROM ' || tablename || ' WHERE 0=1'; \n");
            createSP.append("    EXECUTE IMMEDIATE handleTempTable; \n");

            //Maybe use bulk collect will be better;
            createSP.append("    BEGIN \n");            
            // The same duplicate-group query as the Java side. It is run through DBMS_SQL because
            // the table name is known only when the procedure is called.
            createSP.append("        sqlr := 'SELECT object_key, site_num FROM ' || tableName || ' GROUP BY object_key, site_num HAVING COUNT (object_key) > 1' ; \n");
            createSP.append("        src_cur := DBMS_SQL.open_cursor; \n");             
            createSP.append("        DBMS_SQL.parse(src_cur, sqlr, DBMS_SQL.native); \n");
            createSP.append("        DBMS_SQL.define_column(src_cur, 1, objectKey); \n");
            createSP.append("        DBMS_SQL.define_column(src_cur, 2, siteNumber); \n");
            // The row count that EXECUTE returns means nothing for a query, so it is ignored; the
            // rows are read in the fetch loop below.
            createSP.append("        ignorecount := DBMS_SQL.EXECUTE(src_cur); \n");
            createSP.append("        LOOP \n");
            createSP.append("            IF DBMS_SQL.fetch_rows(src_cur) > 0 THEN \n");
            createSP.append("                DBMS_SQL.column_value(src_cur, 1, objectKey); "+" \n");
            createSP.append("                DBMS_SQL.column_value(src_cur, 2, siteNumber); \n");
            createSP.append("                moveData := 'INSERT INTO ' || tempTbName || ' SELECT * FROM ' \n");
            createSP.append("                         || tableName || ' WHERE object_key = ' || objectKey \n");
            createSP.append("                         || ' AND site_num = ' || siteNumber \n");
            createSP.append("                         || ' ORDER by xfr_update_pid DESC, last_modified_time DESC'; \n");
            // The whole group is deleted, and only after the move, so every row is already saved
            // in the temp table before it leaves the source.
            createSP.append("                deleteData := 'DELETE FROM ' || tableName || ' WHERE object_key = ' \n");
            createSP.append("                         || objectKey || ' AND site_num = ' || siteNumber ; " +"\n");
            // The temp table keeps rows from every group processed so far, so the key and site
            // filters pick out only this group before rownum = 1 takes its newest row.
            createSP.append("                insertData := 'INSERT INTO ' || tableName || ' SELECT * FROM (SELECT * FROM ' \n");
            createSP.append("                         || tempTbName || ' WHERE object_key = ' || objectKey \n");
            createSP.append("                         || ' AND site_num = ' || siteNumber \n");
            createSP.append("                         || ' ORDER by xfr_update_pid DESC, last_modified_time DESC) WHERE rownum = 1'; \n");
            createSP.append("                EXECUTE IMMEDIATE moveData; \n");
            createSP.append("                EXECUTE IMMEDIATE deleteData; \n");
            createSP.append("                EXECUTE IMMEDIATE insertData; \n");
            createSP.append("            ELSE \n");
            createSP.append("                EXIT; \n");
            createSP.append("            END IF; \n");
            createSP.append("        END LOOP; \n");
            // A single COMMIT at the end makes the per-group DML take effect only once every group
            // has been handled.
            createSP.append("        COMMIT; \n");
            createSP.append("    EXCEPTION \n");
            createSP.append("        WHEN OTHERS THEN \n");
            createSP.append("            ROLLBACK; \n");
            // On any error the changes are rolled back, the cursor is closed if still open, and
            // the error is raised again to the outer handler.
            createSP.append("            IF DBMS_SQL.is_open(src_cur) THEN DBMS_SQL.close_cursor(src_cur); END IF; \n");
            createSP.append("            RAISE; \n");
            createSP.append("    END; \n");

            // Only reached when the inner block ends without error; on an error the handler above
            // closes the cursor before raising.
            createSP.append("    DBMS_SQL.close_cursor(src_cur); \n");
            createSP.append("EXCEPTION \n");
            createSP.append("    WHEN others then \n");
            // The outer handler prints the error and raises it again, so the Java caller sees the
            // exception.
            createSP.append("        DBMS_OUTPUT.put_line(SUBSTR(SQLERRM, 1, 200)); \n");
            createSP.append("        RAISE; \n");
            createSP.append("END; \n");
            
            dynamicDbc.execute(createSP.toString());
            dynamicDbc.close();
        }
        
        /**
         * Drops the procedure through an anonymous block that first counts matching PROCEDURE
         * objects, so calling it when the procedure is absent does nothing instead of raising.
         */
        protected void dropProcedureForOracle(DBConnectionAdmin dbc, String spName)
            throws Exception
        {
            DBConnectionAdmin dynamicDbc = dbc.dup();
            StringBuffer checkSP = new StringBuffer();
            
            checkSP.append("");
            checkSP.append("DECLARE cnt number; \n");
            checkSP.append("        dropSP varchar2(100); \n");
            checkSP.append("BEGIN \n");
            checkSP.append("    SELECT count(*) \n");
            checkSP.append("      INTO cnt \n");
            checkSP.append("      FROM user_objects \n");
            checkSP.append("     WHERE object_type = 'PROCEDURE' \n");
            checkSP.append("       AND object_name = '");
            checkSP.append(spName);
            checkSP.append("'; \n ");
            checkSP.append("    IF(cnt > 0) THEN \n");
            checkSP.append("        dropSP := 'drop procedure ");
            checkSP.append(spName);
            checkSP.append(" '; \n");
            checkSP.append("        EXECUTE IMMEDIATE dropSP; \n");
            checkSP.append("    END IF; \n");
            checkSP.append("END; ");
            
            dynamicDbc.execute(checkSP.toString());
            dynamicDbc.close();
        }
    }
    
    /**
     * Rebuilds audit-table indexes for UDA tables after the constraint pass; the short 5 selects a
     * different table set from the constraint pass's 2.
     */
    class MigrateRuntimeUDATables_constraint extends OracleRuntimeTableUtils{
        
        public MigrateRuntimeUDATables_constraint(DBConnectionAdmin dbc)
                throws SQLException, Exception{
            super(dbc, (short) 5);
        }
        
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
                throws SQLException, Exception{
            String auditTableName = getAuditTableName(tableName);
            // Tables with no audit table are skipped, and so are tables whose names lack the
            // "UDA_" prefix. The prefix check also makes substring(4) below remove exactly "UDA_".
            if (auditTableName == null || !tableName.startsWith("UDA_"))
            {
                return;
            }
            
            CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);
            String className = tableName.substring(4);
            rebuildUDAAuditTableIndexes(dynamicDbc, className, auditTableName);
        }
    }
    
    /**
     * Boolean.valueOf yields true only for "true" in any letter case; any other text, or null,
     * makes the run non-historical and skips the atr_name index.
     */
    public void migrateATRowTables(String isHistorical)
            throws Exception{
        MigrateATRowTables matt = new MigrateATRowTables(dbc, Boolean.valueOf(isHistorical));
        matt.process();
    }
    
    /**
     * The fields hold the state of the current table; processTable sets them before
     * processATRowTable reads them, so one instance handles only one table at a time.
     */
    protected class MigrateATRowTables extends OracleRuntimeTableUtils
    {
        private String atDefinitionName = null;
        private String tableName = null;
        private String auditTableName = null;
        private String index2Name = null;
        private String index3Name = null;
        private boolean isHistorical;
        
        public MigrateATRowTables(DBConnectionAdmin dbc, Boolean isHistorical)
            throws Exception
        {
            super(dbc, (short) 7);
            this.isHistorical = isHistorical.booleanValue();
        }
        
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
            throws Exception
        {
            // substring(3) drops a three-character prefix; for example "AT_ORDER" gives "ORDER"
            // and the index names "DAX2ORDER" and "DAX3ORDER".
            atDefinitionName = tableName.substring(3);
            this.tableName = tableName;
            auditTableName = getAuditTableName(tableName);
            index2Name = "DAX2" + atDefinitionName;
            index3Name = "DAX3" + atDefinitionName;
            
            // processATRowTable has only one return statement, which returns true, so the audit
            // pass follows whenever the base pass does not throw.
            if (processATRowTable(dynamicDbc, false))
            {   
                processATRowTable(dynamicDbc, true);
            }           
        }
        
        private boolean processATRowTable(DBConnectionAdmin dynamicDbc, boolean isAudit)
            throws Exception
        {
            String targetTableName = tableName;            
            
            if (isAudit)
            {
                targetTableName = auditTableName;
            }
            
            String s = null;
            
            //Add parent_key to runtime or audit and set default 0.
            s = "alter table " + targetTableName + " add ( parent_key NUMBER(19, 0) null )";
            // These statements run on the shared dbc, not on the dynamicDbc passed in.
            dbc.execute(s);
            // Every existing row gets 0, so the new column holds no NULLs in rows that were there
            // before the migration.
            s = "update " + targetTableName + " set parent_key=0";
            dbc.execute(s);
            
            //Increase atr_name to 128.
            s = "alter table " + targetTableName + " modify atr_name VARCHAR2(128)";
            dbc.execute(s);           
            
            // Only the base table gets new indexes; the audit table gets the column changes alone.
            if (!isAudit)
            {
                //Apply index for parent_key to improve speed.
                s = "create index "+ index2Name +" on "+ targetTableName +" (parent_key) tablespace ";
                StringBuffer ddl = new StringBuffer(s);
                ddl.append("DSLARGEINDEX");
                // The index DDL goes through tmt.replace before execution, as with the other index
                // DDL in this file.
                dbc.execute(tmt.replace(ddl.toString()));
                
                if (isHistorical)
                {                      
                    //Apply index for atr_name to improve speed.
                    s = "create index "+ index3Name +" on "+targetTableName +" (atr_name) tablespace ";
                    ddl = new StringBuffer(s);
                    ddl.append("DSLARGEINDEX");
                    dbc.execute(tmt.replace(ddl.toString()));        
                }
            }
            
            return true;
        }
    }
    
    /**
     * Looks up the tablespace of the existing index, drops that index and builds it again on
     * xfr_update_pid in the same tablespace. Both names are compared literally against
     * user_indexes, so they must match the stored upper-case form. If the lookup finds nothing,
     * the CREATE has no tablespace clause and Oracle uses the user's default tablespace.
     */
    public void reCreateDIXU(String tableName, String indexName)
        throws Exception
    {
        // get the table space from the original dcf index
        StringBuffer sb = new StringBuffer(256);
        sb.append("select tablespace_name from user_indexes ");
        sb.append("where index_name = '"); sb.append(indexName); sb.append("' and table_name = '");
        sb.append(tableName); sb.append("'");
        ResultSet rs = dbc.executeQuery(sb.toString());
        String tableSpace = null;
        if (rs.next())
        {
            tableSpace = rs.getString(1);
        }
        DBExecute.closeResultSet(rs);

        // drop the original index
        sb = new StringBuffer(256);
        sb.append("drop index "); sb.append(indexName);
        // A failed drop, for example because the index does not exist, is ignored so the index is
        // still created.
        try
        { dbc.execute(sb.toString()); }
        catch (SQLException sqle)
        {}
        
        // re-create the index in the original tablespace
        sb = new StringBuffer(256);
        sb.append("create index "); sb.append(indexName);
        sb.append(" on "); sb.append(tableName);
        sb.append(" ( xfr_update_pid ) ");
        if (tableSpace != null)
        { 
            sb.append("tablespace "); sb.append(tableSpace); 
        }
        logger.logDebug(StackTrace.make(this), sb.toString());
        dbc.execute(sb.toString());
    }
    
    public void addDIXUToStaticAuditTables()
        throws Exception
    {
        MigrateStaticAuditTables_dixu c = new MigrateStaticAuditTables_dixu(dbc);
        c.process();
    }
    
    /**
     * The three passes run in AT, DC, UDA order, and the marker is written only after all of them
     * finish. If any pass throws, no marker is written and the next run repeats every pass.
     */
    public void reindexRuntimeTables()
        throws Exception
    {
        if (!isIndexedAlready()) {
            MigrateATTables_index a = new MigrateATTables_index(dbc);
            a.process();

            MigrateDCTables_index d = new MigrateDCTables_index(dbc);
            d.process();

            MigrateUDATables_index u = new MigrateUDATables_index(dbc);
            u.process();

            tagIndexedDone();
        }
    }

    /**
     * Returns true only when a SITE_CONFIG row named ReIndexesForRunTimeTables exists, whatever
     * its item_value; a missing row or any query error, such as an absent table, returns false so
     * the reindex runs.
     */
    protected boolean isIndexedAlready()
            throws Exception
    {
        boolean done = true;
        String stmnt = "select item_value from SITE_CONFIG where item_name = 'ReIndexesForRunTimeTables'";
        try {
            ResultSet rs = dbc.executeQuery(stmnt);
            if (!rs.next()) {
                logger.logInfo(StackTrace.make(this), "Found runtime table indexes need rebuilding.");
                done = false;
            }
            DBExecute.closeResultSet(rs);
        } catch (Exception e) {
           done = false;
        }

        return done;
    }

    /**
     * A failed insert is logged and not raised again, so the reindex passes will run again on the
     * next call.
     */
    public void tagIndexedDone()
            throws Exception
    {
        String s = "insert into SITE_CONFIG (item_name,item_value) values('ReIndexesForRunTimeTables','true')";
        try {
            dbc.execute(s);
        } catch (Exception e) {
            logger.logException(StackTrace.make(this), "Failed to run SQL: " + s, e);
        }
    }
    
    /**
     * Drops and rebuilds the indexes of the UDA base table, then of its audit table when one
     * exists. The class name comes from removing the four-character prefix.
     */
    protected class MigrateUDATables_index extends OracleRuntimeTableUtils
    {
        public MigrateUDATables_index(DBConnectionAdmin dbc)
            throws Exception
        {
            super(dbc, (short) 2);            
        }
        
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
            throws Exception
        {
            String className = tableName.substring(4);

            CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);
            rebuildUDATableIndexes(dynamicDbc, className, tableName);

            String auditTableName = getAuditTableName(tableName);

            if(auditTableName == null)
            {
                return;
            }
            CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);
            rebuildUDAAuditTableIndexes(dynamicDbc, className, auditTableName);
        }
    }
    
    /**
     * Same drop-and-rebuild as the UDA pass, but the rebuild methods take the table name first and
     * the DCS name second, the reverse of the UDA methods.
     */
    protected class MigrateDCTables_index extends OracleRuntimeTableUtils
    {
        public MigrateDCTables_index(DBConnectionAdmin dbc)
            throws Exception
        {
            super(dbc, (short) 1);            
        }
        
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
            throws Exception
        {
            String dcsName = tableName.substring(3);
            CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);
            rebuildDCSTableIndexes(dynamicDbc, tableName, dcsName);

            String auditTableName = getAuditTableName(tableName);
            CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);
            rebuildDCSAuditTableIndexes(dynamicDbc, auditTableName, dcsName);
        }
    }
    
    /**
     * AT tables follow the same pattern, with the application table name taken by dropping a
     * three-character prefix.
     */
    protected class MigrateATTables_index extends OracleRuntimeTableUtils
    {
        public MigrateATTables_index(DBConnectionAdmin dbc)
            throws Exception
        {
            super(dbc, (short) 7);
        }
        
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
            throws Exception
        {
            String appTableName = tableName.substring(3);
            CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);
            rebuildATTableIndexes(dynamicDbc, tableName, appTableName);

            String auditTableName = getAuditTableName(tableName);
            CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);
            rebuildATAuditTableIndexes(dynamicDbc, auditTableName, appTableName);
        }
    }
    /**
     * Adds a DIXU index on xfr_update_pid to each selected audit table that exists and lacks one;
     * the short 6 picks the tables to visit.
     */
    protected class MigrateStaticAuditTables_dixu extends OracleRuntimeTableUtils
    {
        public MigrateStaticAuditTables_dixu(DBConnectionAdmin dbc)
            throws Exception
        {
            super(dbc, (short) 6);
        }
        
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
            throws Exception
        {
            String auditTableName = getAuditTableName(tableName);
            String DIXUIndexName = "DIXU" + auditTableName;
            
            //check if the index exists
            StringBuffer sb = new StringBuffer(256);
            sb.append("select count(*) from user_indexes where table_name = '");
            sb.append(auditTableName.toUpperCase()); sb.append("' and index_name = '");
            sb.append(DIXUIndexName.toUpperCase()); sb.append("'");
            ResultSet rs = dbc.executeQuery(sb.toString());
            // count stays -1 if the query returns no row, and that also counts as a missing index
            // below.
            int count = -1;
            if (rs.next())
                count = rs.getInt(1);
            DBExecute.closeResultSet(rs);
                
            //check if the table exists
            sb = new StringBuffer(256);
            sb.append("select table_name from USER_TABLES where table_name = upper('");
            sb.append(auditTableName); sb.append("')");
            rs = dbc.executeQuery(sb.toString());
            boolean tableExists = false;
            if (rs.next())
                tableExists = true;
            DBExecute.closeResultSet(rs);
            
            //create the index when the table exists and the index is missing
            if (tableExists && count < 1)
            {
                // Element 1 of the returned array is used as the index tablespace for the new
                // index.
                String indexTablespace = this.getTablespacesForAuditTable(dbc, auditTableName)[1];
                
                sb = new StringBuffer(256);
                sb.append("create index "); sb.append(DIXUIndexName); 
                sb.append(" on "); sb.append(auditTableName);
                sb.append(" ( xfr_update_pid ) tablespace ");
                sb.append(indexTablespace);
                String s = tmt.replace(sb.toString());
                logger.logDebug(StackTrace.make(this), s);
                dbc.execute(s);
            }
        }
    }
}
