package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SqlRuntimeTableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Migration script to upgrade database to 82.02.90.00.
*/

public class Migrate82029000 extends com.lorvetro.shopflow.admin.dcfScripts.sql.Migrate82029000
{

    // Add the last_modified_time columns to the AT tables and their AA tables
    public void migrateATTables() throws SQLException, Exception
    {
        
        // MigrateATTables leaves any table that already holds last_modified_time unchanged, so a
        // rerun does not add those columns twice.
        MigrateATTables m = new MigrateATTables( dbc );

        m.process();
    }
    
    // General framework column changes
    public void addPdXfrUpdatePidToRuntimeTables() throws Exception
	{
		// The three helpers run in this fixed order, AT then DC then UDA. Nothing here catches
		// exceptions, so a failure in one helper stops the helpers after it.
		MigrateATTablesSrcXfrUpdatePid at = new MigrateATTablesSrcXfrUpdatePid(dbc);
		at.process();
		
		MigrateDCTablesSrcXfrUpdatePid dc = new MigrateDCTablesSrcXfrUpdatePid(dbc);
		dc.process();
		
		MigrateUDATablesSrcXfrUpdatePid uda = new MigrateUDATablesSrcXfrUpdatePid(dbc);
		uda.process();
	}
	
	// When we create the tables for 82.02.90.00 we can just add the 'pid' columns now.
    public void addSrcAndPdUpdatePidColumnsForNewTable(String tableName, String indexTablespace)
            throws Exception {
        // Both arrays are read with the same index, so columnNames[i] pairs with indexPrefixes[i].
        // For a table ORDERS this yields DUPD_ORDERS on pd_xfr_update_pid and DUSR_ORDERS on
        // src_xfr_update_pid.
        String[] columnNames = {"pd_xfr_update_pid", "src_xfr_update_pid"};
        String[] indexPrefixes = {"DUPD_", "DUSR_"};
        String dataType = "int";
        for (int i = 0; i < columnNames.length; i++) {
            String columnName = columnNames[i];
            addNullableColumn(tableName, columnName, dataType);
            // Only the exact status "Populated" tightens the column to not null, and any other
            // status leaves it nullable. Nothing fills the new column here, so the not null step
            // succeeds only while the table has no rows.
            if (getPdXfrUpdatePidStatus().equals("Populated")) {
                alterColumnToNotNull(tableName, columnName, dataType);
            }
            createIndex(tableName, indexPrefixes[i] + tableName, columnName, indexTablespace);
        }
    }

    private void createIndex(String tableName, String indexName, String columnName,
            String indexTablespace) throws Exception {
        // Builds "create index <index> on <table> ( <column> )" and adds " on <tablespace>" only
        // for a non-null, non-empty tablespace. For example, index X, table T, column c and
        // tablespace DSDCINDEX give "create index X on T ( c )  on DSDCINDEX".
        StringBuffer sb = new StringBuffer(256);
        sb.append("create index ");
        sb.append(indexName);
        sb.append(" on ");
        sb.append(tableName);
        sb.append(" ( ");
        sb.append(columnName);
        sb.append(" ) ");
        if ((indexTablespace != null) && (indexTablespace.length() > 0)) {
            sb.append(" on ");
            sb.append(indexTablespace);
        }
        // Unlike the ALTER statements built below, index text passes through getTmt().replace, and
        // the replaced string is what gets logged and executed.
        String s = getTmt().replace(sb.toString());
        logger.logDebug(StackTrace.make(this), s);
        dbc.execute(s);
    }

    /**
     * This method adds a src_xfr_update_pid column and the src_xfr_update_pid index to a runtime
     * table depending on the pd_xfr_update_pid population status.
     */
    public void addSrcXfrUpdatePidAndIndex(String tableName, String indexTablespace, String pkColName, String commitSizeProperty) throws Exception {
        // This may be an already swapped table so check if the pdpid is populated or not to
        // determine which steps need to be done.
        if (getPdXfrUpdatePidStatus().equals("UnPopulated")) {
            // Only the exact status "UnPopulated" leaves the column nullable and unfilled. Any
            // other status value, not just "Populated", takes the fill path.
            addNullableColumn(tableName, "src_xfr_update_pid", "int");
        } else {
            addPopulatedSrcXfrUpdatePid(tableName, pkColName, commitSizeProperty);
        }
        // The DUSR_ index is created in both branches, so for table ORDERS it is DUSR_ORDERS
        // whatever the status.
        createIndex(tableName, "DUSR_" + tableName, "src_xfr_update_pid", indexTablespace);
    }

    /**
     * This method adds a src_xfr_update_pid column and the src_xfr_update_pid index to a runtime
     * table that was added during 82.02.90.00. The column is always populated.
     */
    public void addSrcXfrUpdatePidAndIndexFor82Table(String tableName, String indexTablespace, String pkColName, String commitSizeProperty) throws Exception {
        // Unlike addSrcXfrUpdatePidAndIndex, this method does not consult the population status
        // before filling.
        addPopulatedSrcXfrUpdatePid(tableName, pkColName, commitSizeProperty);
        createIndex(tableName, "DUSR_" + tableName, "src_xfr_update_pid", indexTablespace);
    }

    /**
     * Issues "alter table T add c type null". Existing rows receive null in the new column, so the
     * statement does not fail on a table that has data. A column name already present on the table
     * makes the statement fail, and the exception propagates.
     */
    private void addNullableColumn(String tableName, String columnName, String dataType)
            throws Exception {
        StringBuffer sb = new StringBuffer(256);
        sb.append("alter table ");
        sb.append(tableName);
        sb.append(" add ");
        sb.append(columnName);
        sb.append(" ");
        sb.append(dataType);
        sb.append(" null");
        logger.logDebug(StackTrace.make(this), sb.toString());
        dbc.execute(sb.toString());
    }

    /**
     * Issues "alter table T alter column c type not null". This fails if any row still holds null,
     * so it belongs after a fill or on an empty table.
     */
    private void alterColumnToNotNull(String tableName, String columnName, String dataType)
            throws Exception {
        StringBuffer sb = new StringBuffer(256);
        sb.append("alter table ");
        sb.append(tableName);
        sb.append(" alter column ");
        sb.append(columnName);
        sb.append(" ");
        sb.append(dataType);
        sb.append(" not null");
        logger.logDebug(StackTrace.make(this), sb.toString());
        dbc.execute(sb.toString());
    }

    /**
     * The order matters: add the column as nullable, fill it through haUpdate with the statement
     * from getSrcXfrPidUpdateStatement, then tighten it to not null. Tightening before the fill
     * would fail on the nulls left in existing rows.
     */
    private void addPopulatedSrcXfrUpdatePid(String tableName, String pkColName, String commitSizeProperty) throws Exception {
        addNullableColumn(tableName, "src_xfr_update_pid", "int");
        haUpdate(getSrcXfrPidUpdateStatement(tableName), tableName, pkColName, commitSizeProperty);
        alterColumnToNotNull(tableName, "src_xfr_update_pid", "int");
    }

	
	/**
	 * Adds last_modified_time, last_modified_time_u and last_modified_time_z to each table name
	 * given to processTable and to its AA counterpart.
	 */
	public class MigrateATTables extends SqlRuntimeTableUtils
	{
        public MigrateATTables( DBConnectionAdmin dbc ) throws SQLException,Exception
        {
            super(dbc, (short) 7);
        }
        
        /**
         * The audit name replaces the first two characters with AA, so AT_ORDER becomes AA_ORDER.
         */
        @Override
        protected void processTable( DBConnectionAdmin dynamicDbc, String tableName )
            throws SQLException,Exception
        {
            // Process both the AT table and its AA audit table
            String auditTableName = "AA" + tableName.substring(2);
            
            // The AT table is handled before its audit table. Each call checks and alters
            // independently, so one table can gain the columns while its partner already had them.
            process(dynamicDbc, tableName);
            
            process(dynamicDbc, auditTableName);
        }
        
        private void process(DBConnectionAdmin dynamicDbc, String tableName)
            throws SQLException, Exception
        {
            // check if column exists already, if it does, skip it
            StringBuffer sb = new StringBuffer("select c.name from sys.columns c join " +
                    "sys.objects o on c.object_id = o.object_id where c.name = 'last_modified_time' and " +
                    "o.name = '" );
            sb.append(tableName);
            sb.append("' and o.type = 'U'");
            // The query matches the column name in sys.columns joined by name to user tables (type
            // 'U') in sys.objects, and any returned row means the alter is skipped. Only
            // last_modified_time is checked, so a table that has it but lacks the _u or _z column
            // is left as is.
            ResultSet rs = dbc.executeQuery(sb.toString());
            if(!rs.next()){
                logger.logInfo(StackTrace.make(this),"The last_modified_time missing in table "+tableName+".");
                StringBuffer stmntHead = new StringBuffer("alter table ");
                stmntHead.append(tableName);
                stmntHead.append(" add last_modified_time datetime null,");
                stmntHead.append("     last_modified_time_u datetime null,");
                stmntHead.append("     last_modified_time_z nvarchar(64) null");
                // All three columns are added in one statement and each is nullable, so existing
                // rows keep null in them.
                dbc.execute(stmntHead.toString());
                logger.logInfo(StackTrace.make(this),"Successfully add the last_modified_time and corresponding _u, _z columns for table "+tableName+".");
            }
            DBExecute.closeResultSet(rs);
        }
	}
	
	
	
	// Updating static Audits with src_xfr_update_pid column
	public void addSrcXfrUpdatePidAndIndexToStaticAuditTables(String commitSizeProperty) throws Exception
	{
	    // process() runs first. processParamterTables then passes PARAMETER and
	    // PARAMETER_ROUTE_STEP_REL through the same processTable, and commitSizeProperty goes to
	    // every haUpdate fill.
	    MigrStaticAuditSrcXfrUpdate c = new MigrStaticAuditSrcXfrUpdate(dbc, commitSizeProperty);
	    c.process();
	    c.processParamterTables();
	}
	
    private String getPKColName(DBConnectionAdmin dynamicDbc, String tableName) throws Exception
    {
        // Returns the first key column (key_ordinal = 1) of the table's primary key index, read
        // from sys.columns, sys.index_columns and sys.indexes. For a composite key only that
        // leading column comes back. The result is null when the table has no primary key or no
        // object of that name exists.
        StringBuffer sb = new StringBuffer(256);
        String rval = null;
        
        sb.append("select sys.columns.name ");
        sb.append("from sys.columns "); 
        sb.append("join sys.index_columns ");
        sb.append("  on sys.columns.object_id = sys.index_columns.object_id ");
        sb.append(" and sys.columns.column_id = sys.index_columns.column_id ");
        sb.append(" and sys.index_columns.key_ordinal = 1 ");
        sb.append("join sys.indexes "); 
        sb.append("  on sys.index_columns.object_id = sys.indexes.object_id ");
        sb.append(" and sys.index_columns.index_id = sys.indexes.index_id ");
        sb.append(" and sys.indexes.is_primary_key <> 0 ");
        sb.append("where sys.indexes.object_id = object_id( '");
        sb.append(tableName);
        sb.append("' )");
        
        ResultSet rs = dynamicDbc.executeQuery( sb.toString() );
        // Only the first row is read. A table has at most one primary key and key_ordinal is fixed
        // at 1, so at most one row matches.
        if(rs.next())
        {
            rval = rs.getString(1);
        }
        DBExecute.closeResultSet(rs);
        
        return rval;
    }
    
	
	/**
	 * Adds src_xfr_update_pid and its index to the audit table of each table name handed to
	 * processTable. It keeps the commit size property given at construction for the haUpdate
	 * fills.
	 */
	class MigrStaticAuditSrcXfrUpdate extends SqlRuntimeTableUtils
    {
        private String commitSizeProperty;
        
        public MigrStaticAuditSrcXfrUpdate(DBConnectionAdmin dbc,String commitSizeProperty) throws Exception
        {
            super( dbc, (short)6 );
            this.commitSizeProperty = commitSizeProperty;
        }
        
        public void processParamterTables() throws Exception
        {
            // the parameter tables are processed on a duplicate connection
            DBConnectionAdmin dynamicDbc = dbc.dup();
            // Both parameter tables go through the same processTable as the other tables. The
            // duplicated connection serves as dynamicDbc for the primary key lookup and for the
            // direct update statement.
            processTable(dynamicDbc, "PARAMETER");
            processTable(dynamicDbc, "PARAMETER_ROUTE_STEP_REL");
        }
        
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws Exception	        
        {
            String auditTableName = getAuditTableName(tableName);
            String indexName    = getAuditTableIndexName(tableName, "SrcXfrUpdPid" );   
            // The index name and tablespace are derived before the audit table is known to exist.
            // Element 1 of the returned tablespace array is the one used for the index.
            String indexTablespace = getTablespacesForAuditTable(dbc, auditTableName)[1];

            //check if table exists before process.
            StringBuffer sb = new StringBuffer( 256 );
            // The name is wrapped as [dbo].[name] and only a user table (type 'U') counts. If the
            // audit table is missing, the method returns without any change.
            sb.append("select name from sys.objects where object_id = object_id('[dbo].[");
            sb.append(auditTableName );
            sb.append("]') and type = 'U'");
            
            ResultSet rs = dbc.executeQuery(sb.toString());
            boolean tableExists = false;
            if(rs.next())
            {
            	tableExists = true;
            }
            
            DBExecute.closeResultSet(rs);
            
            if (!tableExists)
            	return;
        
	        
	        // The column is added even when no fill follows. In that case it stays nullable and
	        // unfilled but still gets indexed below.
	        Migrate82029000.this.addNullableColumn(auditTableName, "src_xfr_update_pid", "int");    
	        
	        // CELL_CLASS and CELL_CLASS_CELL audits are filled and made not null whatever the
	        // status. Other tables are filled only when the status is "Populated".
	        if ((Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated")) || tableName.equals("CELL_CLASS") || tableName.equals("CELL_CLASS_CELL")) {
	        String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(auditTableName);
            // The primary key is looked up on the base table, not the audit table, and that column
            // name then drives the audit table's haUpdate.
            String pkColName = Migrate82029000.this.getPKColName(dynamicDbc, tableName);
            
            // Without a primary key, the statement runs as a single execute on dynamicDbc instead
            // of going through haUpdate with the commit size property.
            if ( pkColName == null )
		    {
		    	logger.logDebug( StackTrace.make( this ), stmnt );
		    	dynamicDbc.execute( stmnt );
		    }
		    else
		    	Migrate82029000.this.haUpdate(stmnt, auditTableName, pkColName, commitSizeProperty);
	        
	        Migrate82029000.this.alterColumnToNotNull(auditTableName, "src_xfr_update_pid", "int");	        
	        }
	        // The index is created on every audit table that exists, whichever fill branch was
	        // taken.
	        Migrate82029000.this.createIndex(auditTableName, indexName, "src_xfr_update_pid", indexTablespace);
            
        }
    }
	
	// Adds src_xfr_update_pid to the AT tables and their audit tables
    class MigrateATTablesSrcXfrUpdatePid extends SqlRuntimeTableUtils
    {
        MigrateATTablesSrcXfrUpdatePid( DBConnectionAdmin dbc ) throws Exception
        {
            super(dbc, (short) 7);
        }
        
        @Override
        protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws Exception
        {
            // The key is read once from the base table and reused for both the base and the audit
            // fills.
            String pkColName = Migrate82029000.this.getPKColName(dynamicDbc, tableName);
            
            // add src_xfr_update_pid
            Migrate82029000.this.addNullableColumn(tableName,"src_xfr_update_pid","int");
            
            // The fill and the not null step happen only for the exact status "Populated".
            // Otherwise the column stays nullable.
            if (Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
            {
                String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(tableName);
                
                if ( pkColName == null )
                {
                    logger.logDebug( StackTrace.make( this ), stmnt );
                    dynamicDbc.execute( stmnt );
                }
                else
                    Migrate82029000.this.haUpdate(stmnt, tableName, pkColName,"82.02.90.00.SRC_XFR_UPD_PID.commit_size");
                
                Migrate82029000.this.alterColumnToNotNull(tableName,"src_xfr_update_pid","int");
            }
                // The index name drops the first three characters, so AT_ORDER gives DXA6ORDER.
                // Both the base and the audit index go to tablespace DSDCINDEX.
                String indexName = "DXA6" + tableName.substring(3);
            
            // add index
            Migrate82029000.this.createIndex(tableName, indexName, "src_xfr_update_pid", "DSDCINDEX");
            
            // corresponding audit table
            String auditTableName = getAuditTableName(tableName);
            
            // add src_xfr_update_pid
            Migrate82029000.this.addNullableColumn(auditTableName,"src_xfr_update_pid","int");
            
            // The audit table gets the same steps, but its fill reads the separate property
            // 82.02.90.00.SRC_XFR_UPD_PID_A.commit_size, so the two fills can be given different
            // commit sizes.
            if (Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
            {
                String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(auditTableName);
                
                if ( pkColName == null )
                {
                    logger.logDebug( StackTrace.make( this ), stmnt );
                    dynamicDbc.execute( stmnt );
                }
                else
                    Migrate82029000.this.haUpdate(stmnt, auditTableName, pkColName,"82.02.90.00.SRC_XFR_UPD_PID_A.commit_size");
                
                Migrate82029000.this.alterColumnToNotNull(auditTableName,"src_xfr_update_pid","int");
            }
            
            // add index
            indexName = getAuditTableIndexName(tableName, "SrcXfrUpdPid");
            // The audit index name comes from getAuditTableIndexName on the base table name with
            // the suffix SrcXfrUpdPid.
            Migrate82029000.this.createIndex(auditTableName, indexName, "src_xfr_update_pid", "DSDCINDEX");
        }
    }
    
    // Adds src_xfr_update_pid to the DC tables and their audit tables
    class MigrateDCTablesSrcXfrUpdatePid extends SqlRuntimeTableUtils
    {
        MigrateDCTablesSrcXfrUpdatePid( DBConnectionAdmin dbc ) throws Exception
        {
            super(dbc, (short) 1);
        }
        
        @Override
        protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws Exception
        {
            // The sequence matches the AT helper: base table first, then its audit table, with the
            // primary key read once from the base table.
            String pkColName = Migrate82029000.this.getPKColName(dynamicDbc, tableName);
            
            // add src_xfr_update_pid
            Migrate82029000.this.addNullableColumn(tableName,"src_xfr_update_pid","int");
            
            if (Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
            {
                String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(tableName);
                
                if ( pkColName == null )
                {
                    logger.logDebug( StackTrace.make( this ), stmnt );
                    dynamicDbc.execute( stmnt );
                }
                else
                    Migrate82029000.this.haUpdate(stmnt, tableName, pkColName,"82.02.90.00.SRC_XFR_UPD_PID.commit_size");
                
                Migrate82029000.this.alterColumnToNotNull(tableName,"src_xfr_update_pid","int");
            }
                // DC index names drop the first three characters and put DXD5 in front, so DC_LOT
                // gives DXD5LOT.
                String indexName = "DXD5" + tableName.substring(3);
            
            // add index
            Migrate82029000.this.createIndex(tableName, indexName, "src_xfr_update_pid", "DSDCINDEX");
            
            // corresponding audit table
            String auditTableName = getAuditTableName(tableName);
            
            // add src_xfr_update_pid
            Migrate82029000.this.addNullableColumn(auditTableName,"src_xfr_update_pid","int");
            
            if (Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
            {
                String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(auditTableName);
                
                if ( pkColName == null )
                {
                    logger.logDebug( StackTrace.make( this ), stmnt );
                    dynamicDbc.execute( stmnt );
                }
                else
                    Migrate82029000.this.haUpdate(stmnt, auditTableName, pkColName,"82.02.90.00.SRC_XFR_UPD_PID_A.commit_size");
                
                Migrate82029000.this.alterColumnToNotNull(auditTableName,"src_xfr_update_pid","int");
            }
            
            // add index
            indexName = getAuditTableIndexName(tableName, "SrcXfrUpdPid");
            Migrate82029000.this.createIndex(auditTableName, indexName, "src_xfr_update_pid", "DSDCINDEX");
        }
    }
   
    
    // Adds src_xfr_update_pid to the UDA tables and their audit tables
    class MigrateUDATablesSrcXfrUpdatePid extends SqlRuntimeTableUtils
    {
        MigrateUDATablesSrcXfrUpdatePid( DBConnectionAdmin dbc ) throws Exception
        {
            super(dbc, (short) 2);
        }
        
        @Override
        protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws Exception
        {
            String pkColName = Migrate82029000.this.getPKColName(dynamicDbc, tableName);
            
            // Dropping the first four characters gives the class name, so UDA_BLADE gives BLADE.
            // That name selects the tablespaces and names both indexes.
            String className = tableName.substring(4);
            String auditTableName; // UDA_bladeid --> AA_bladeid
            // Element 1 of the returned tablespace names holds the indexes for both the UDA table
            // and its audit table.
            String [] tablespaceNames = getTablespacesForUDATable(dynamicDbc, className);
            
            // add src_xfr_update_pid
            Migrate82029000.this.addNullableColumn(tableName,"src_xfr_update_pid","int");
            
            if (Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
            {
                String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(tableName);
                
                if ( pkColName == null )
                {
                    logger.logDebug( StackTrace.make( this ), stmnt );
                    dynamicDbc.execute( stmnt );
                }
                else
                    Migrate82029000.this.haUpdate(stmnt, tableName, pkColName,"82.02.90.00.SRC_XFR_UPD_PID.commit_size");

                Migrate82029000.this.alterColumnToNotNull(tableName,"src_xfr_update_pid","int");
            }
            
            // With className BLADE the base index is DXU4BLADE.
            String indexName = "DXU4" + className;
            
            // add index
            Migrate82029000.this.createIndex(tableName, indexName, "src_xfr_update_pid", tablespaceNames[1]);
            
            // AA
            auditTableName = getAuditTableName(tableName);
            
            // NOTE: UDA does not always have a corresponding AA
            if ( auditTableName == null )
                return;
            
            // add src_xfr_update_pid
            Migrate82029000.this.addNullableColumn(auditTableName,"src_xfr_update_pid","int");
            
            // This is reached only when getAuditTableName returned a name. For a UDA without an
            // audit table, the method has already returned after indexing the base table.
            if (Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
            {
                String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(auditTableName);
                
                if ( pkColName == null )
                {
                    logger.logDebug( StackTrace.make( this ), stmnt );
                    dynamicDbc.execute( stmnt );
                }
                else
                    Migrate82029000.this.haUpdate(stmnt, auditTableName, pkColName,"82.02.90.00.SRC_XFR_UPD_PID_A.commit_size");

                Migrate82029000.this.alterColumnToNotNull(auditTableName,"src_xfr_update_pid","int");
            }
            
            // add index
            indexName = getAuditTableIndexName(className, "SrcXfrUpdPid");
            // The audit index name is built from className, not the full UDA table name. The AT
            // and DC helpers pass the full table name instead.
            Migrate82029000.this.createIndex(auditTableName, indexName, "src_xfr_update_pid", tablespaceNames[1]);
        }
    }

    // Rebuild the runtime table indexes
    @Override
    public void reIndexesRuntimeTables() throws Exception {
        // The reindex is delegated to a Migrate81188200 step. That step receives this script's
        // connection before reindexRuntimeTables runs.
        Migrate81188200 mStep = new Migrate81188200();
        mStep.setDBConnection(dbc);
        mStep.reindexRuntimeTables();
    }
}
