/*
 * Adds a nullable NUMBER(10, 0) column named pd_xfr_update_pid, and indexes on it, to runtime
 * tables, their audit tables and static audit tables, extending the same-named class in the parent
 * oracle package. Each public step builds a small OracleRuntimeTableUtils subclass and calls its
 * process(); its processTable override builds ALTER TABLE and CREATE INDEX text and executes it on
 * a connection. All index statements are passed through one lazily built TablespaceMappingTable
 * before they run, so tablespace names in the text can be replaced. After the superclass post
 * step, postCommandScript records the status "UnPopulated" through ODSPdXfrUpdatePidStatus.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.ODSPdXfrUpdatePidStatus;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.OracleRuntimeTableUtils;

import java.sql.ResultSet;
import java.util.ArrayList;

public class Migrate81188200 extends com.lorvetro.shopflow.admin.dcfScripts.oracle.Migrate81188200 {
    
	/**
	 * Created on the first getTmt call and reused afterwards for every index statement of this
	 * instance, including those built by the inner helper classes.
	 */
	private TablespaceMappingTable tmt = null;

	/**
	 * Builds the mapping table over a duplicate of dbc rather than dbc itself, then returns the
	 * cached instance on every later call.
	 */
	private TablespaceMappingTable getTmt() throws Exception
	{
		if ( tmt == null )
			tmt = new TablespaceMappingTable( dbc.dup() );

		return tmt;
	}

    public Migrate81188200() {
    	super();   
    }
    
    @Override
    public void postCommandScript() throws Exception
    {
    	// The superclass post step runs first, so the status is set only if that step returns
    	// normally.
    	super.postCommandScript();
    	ODSPdXfrUpdatePidStatus.setStatus(dbc, "UnPopulated");
    }
    
    /**
     * Adds the column to tableName, then creates an index named DUPD_ plus the table name in
     * indexTablespace. For table ORDERS and tablespace IDX the index text is "create index
     * DUPD_ORDERS on ORDERS ( pd_xfr_update_pid ) tablespace IDX". The column is added first
     * because the index refers to it. Both names are joined into the SQL unquoted, so they must be
     * plain identifiers.
     */
    public void addPdXfrUpdatePidAndIndex ( String tableName, String indexTablespace ) throws Exception
    {
    	StringBuffer sb = new StringBuffer(256);
		sb.append( "alter table " );
		sb.append( tableName );
		sb.append( " add ( " );
        sb.append( "pd_xfr_update_pid NUMBER(10, 0) null" );
		sb.append( " )" );
        
		// add the column
        dbc.execute( sb.toString() );

        // create the index
        sb = new StringBuffer(256);
        sb.append( "create index " );
        sb.append( "DUPD_" );
        sb.append( tableName );
        sb.append( " on " );
        sb.append( tableName );
        sb.append( " ( pd_xfr_update_pid ) " );
		sb.append( "tablespace " );
		sb.append( indexTablespace );
		
		// Only the index statement is passed through the mapping; the ALTER TABLE above has no
		// tablespace clause and runs as built.
		String s = getTmt().replace( sb.toString() );
		logger.logDebug( StackTrace.make(this), s );
		
		dbc.execute( s );
    }
    
    /**
     * Delegates to MigrStaticAuditPdXfrUpdate, which adds the column and a PdXfrUpdPid index to
     * each static audit table it finds.
     */
    public void addPdXfrUpdatePidAndIndexToStaticAuditTables () throws Exception {

        MigrStaticAuditPdXfrUpdate c = new MigrStaticAuditPdXfrUpdate(dbc);
        
		c.process();
    }
    
    /**
     * Delegates to MigrateStaticAuditPKIndex, which recreates each static audit table's Primary
     * index with audit_trx_id appended as its last column.
     */
    public void redoPKIndexForStaticAuditTables () throws Exception {

        MigrateStaticAuditPKIndex c = new MigrateStaticAuditPKIndex(dbc);
        c.process();
    }
    
    /**
     * Runs three helpers in turn, with the base-class codes 7, 1 and 2. An exception from one
     * helper stops the helpers after it.
     */
    public void addPdXfrUpdatePidToRuntimeTables () throws Exception {

        MigrateATTablesPdXfrUpdatePid a = new MigrateATTablesPdXfrUpdatePid (dbc);
        a.process();

        MigrateDCTablesPdXfrUpdatePid d = new MigrateDCTablesPdXfrUpdatePid (dbc);
        d.process();

        MigrateUDATablesPdXfrUpdatePid u = new MigrateUDATablesPdXfrUpdatePid (dbc);
        u.process();
    }

    /**
     * Runs two ALTER TABLE statements, one for the table and one for its audit table. Both always
     * run, because there is no check on the audit name.
     */
    class MigrateATTablesPdXfrUpdatePid extends OracleRuntimeTableUtils {

        public MigrateATTablesPdXfrUpdatePid( DBConnectionAdmin dbc ) throws Exception {
            super(dbc, (short) 7);
        }

        @Override
        protected void processTable ( DBConnectionAdmin dynamicDbc, String tableName ) throws Exception {

            String auditTableName = getAuditTableName(tableName);
            StringBuffer sb = null;
            String s = "";

            sb = new StringBuffer(256);
            sb.append( "alter table " );
            sb.append( tableName );
            sb.append( " add ( " );
            sb.append( "pd_xfr_update_pid NUMBER(10, 0) null" );
            sb.append( " )" );
            
            s = sb.toString();
            logger.logDebug( StackTrace.make(this), s );
            // DDL runs on the dynamicDbc passed in by the base class, not on the enclosing
            // migration's dbc.
            dynamicDbc.execute( s );

            sb = new StringBuffer(256);
            sb.append( "alter table " );
            sb.append( auditTableName );
            sb.append( " add ( " );
            sb.append( "pd_xfr_update_pid NUMBER(10, 0) null" );
            sb.append( " )" );
            
            s = sb.toString();
            logger.logDebug( StackTrace.make(this), s );
            dynamicDbc.execute( s );
        }
    }
    
    /**
     * Same two statements as the helper above, but constructed with code 1.
     */
    class MigrateDCTablesPdXfrUpdatePid extends OracleRuntimeTableUtils {

        public MigrateDCTablesPdXfrUpdatePid( DBConnectionAdmin dbc ) throws Exception {
            super(dbc, (short) 1);
        }

        @Override
        protected void processTable ( DBConnectionAdmin dynamicDbc, String tableName ) throws Exception {

            String auditTableName = getAuditTableName(tableName);
            StringBuffer sb = null;
            String s = "";

            sb = new StringBuffer(256);
            sb.append( "alter table " );
            sb.append( tableName );
            sb.append( " add ( " );
            sb.append( "pd_xfr_update_pid NUMBER(10, 0) null" );
            sb.append( " )" );
            
            s = sb.toString();
            logger.logDebug( StackTrace.make(this), s );
            dynamicDbc.execute( s );

            sb = new StringBuffer(256);
            sb.append( "alter table " );
            sb.append( auditTableName );
            sb.append( " add ( " );
            sb.append( "pd_xfr_update_pid NUMBER(10, 0) null" );
            sb.append( " )" );
            
            s = sb.toString();
            logger.logDebug( StackTrace.make(this), s );
            dynamicDbc.execute( s );
        }
    }
    
    /**
     * Constructed with code 2. Unlike the two helpers above, it alters the audit table only when
     * the base class returns an audit name.
     */
    class MigrateUDATablesPdXfrUpdatePid extends OracleRuntimeTableUtils {

        public MigrateUDATablesPdXfrUpdatePid( DBConnectionAdmin dbc ) throws Exception {
            super(dbc, (short) 2);
        }

        @Override
        protected void processTable ( DBConnectionAdmin dynamicDbc, String tableName ) throws Exception {

            String auditTableName = getAuditTableName(tableName);
            StringBuffer sb = null;
            String s = "";

            sb = new StringBuffer(256);
            sb.append( "alter table " );
            sb.append( tableName );
            sb.append( " add ( " );
            sb.append( "pd_xfr_update_pid NUMBER(10, 0) null" );
            sb.append( " )" );
            
            s = sb.toString();
            logger.logDebug( StackTrace.make(this), s );
            dynamicDbc.execute( s );

            // When getAuditTableName yields null, only the base table gains the column.
            if(auditTableName == null){
                return;
            }
            
            sb = new StringBuffer(256);
            sb.append( "alter table " );
            sb.append( auditTableName );
            sb.append( " add ( " );
            sb.append( "pd_xfr_update_pid NUMBER(10, 0) null" );
            sb.append( " )" );
            
            s = sb.toString();
            logger.logDebug( StackTrace.make(this), s );
            dynamicDbc.execute( s );
        }
    }
    
    /**
     * For each static audit table that exists, reads the columns of its Primary index in position
     * order, drops the index and recreates it under the same name with audit_trx_id appended.
     */
    class MigrateStaticAuditPKIndex extends OracleRuntimeTableUtils {

        public MigrateStaticAuditPKIndex( DBConnectionAdmin dbc ) throws Exception {
            super(dbc, (short) 6);
        }
        
        @Override
        protected void processTable ( DBConnectionAdmin dynamicDbc, String tableName ) throws Exception {
            
            String auditTableName = getAuditTableName(tableName);
            String indexName = getAuditTableIndexName(tableName,"Primary");
            // Element 1 of the returned array is used as the index tablespace; an empty string
            // leaves the tablespace clause out below.
            String indexTablespace = getTablespacesForAuditTable( dbc,
                    auditTableName )[1];
            StringBuffer sb = null;
            String s = "";
            
            // does the audit table exist
            sb = new StringBuffer(256);
            // Only tables in the connected schema are listed in USER_TABLES, and upper() makes the
            // name match in any case. If the audit table is missing, the method returns without
            // changing anything.
            sb.append( "select table_name from USER_TABLES where table_name = upper('" );
            sb.append( auditTableName );
            sb.append( "')" );
            
            // These queries and the DDL below use the enclosing migration's dbc, not dynamicDbc.
            ResultSet rs = dbc.executeQuery( sb.toString() );
            boolean tableExists = false;
            if (rs.next()) {
                tableExists = true;
            }
            DBExecute.closeResultSet( rs );
            if (!tableExists){
                return;
            }
            
            // get the index columns
            sb = new StringBuffer(256);
            // The join keeps only indexes on tables in the current schema. Ordering by
            // column_position keeps the key order: columns A at position 1 and B at position 2
            // yield the list [A, B].
            sb.append( "select column_name " );
            sb.append( "from user_ind_columns " );
            sb.append( "join user_tables " );
            sb.append( "  on user_ind_columns.table_name = user_tables.table_name " );
            sb.append( "where user_ind_columns.table_name = '" );
            sb.append( auditTableName.toUpperCase() );
            sb.append( "' and user_ind_columns.index_name = '" );
            sb.append( indexName.toUpperCase() );
            sb.append( "' order by user_ind_columns.column_position" );
            ArrayList<String> indexCols = new ArrayList<String>();
            rs = dbc.executeQuery( sb.toString() );
            while (rs.next()) {
                indexCols.add(rs.getString(1));
            }
            DBExecute.closeResultSet( rs );     
            // An empty list means no index of that name is on the audit table, so nothing is
            // dropped or recreated.
            if (indexCols.size()==0){
                return;
            }
            
            //drop index
            sb = new StringBuffer(256);
            // The old index must be dropped first because the new one reuses its name.
            sb.append( "drop index " );
            sb.append( indexName );
            logger.logDebug( StackTrace.make(this), sb.toString() );
            dbc.execute( sb.toString() );
            
            // re add it
            sb = new StringBuffer(256);
            sb.append( "create index " );
            sb.append( indexName );
            sb.append( " on " );
            sb.append( auditTableName );
            sb.append( " ( " );
            
            for(int i=0 ; i<indexCols.size(); i++)
            {
                if(i>0){
                    sb.append( ", ");
                }
                sb.append( indexCols.get(i) );
            }
            
            // With the list [A, B] the text becomes "create index <name> on <audit table> ( A, B,
            // audit_trx_id )", plus a tablespace clause when one is known.
            sb.append( ", audit_trx_id" );
            sb.append( " )" );

            if ( indexTablespace.length() > 0 ) 
            {
                sb.append( " tablespace " );
                sb.append( indexTablespace );
            }
            
            s = getTmt().replace( sb.toString() );
            logger.logDebug( StackTrace.make(this), s );
            dbc.execute( s );
        }
    }
    
    /**
     * For each static audit table that exists, adds the column and then a PdXfrUpdPid-named index
     * on it.
     */
    class MigrStaticAuditPdXfrUpdate extends OracleRuntimeTableUtils {

        public MigrStaticAuditPdXfrUpdate( DBConnectionAdmin dbc ) throws Exception {
            super(dbc, (short) 6);
        }

        @Override
        protected void processTable ( DBConnectionAdmin dynamicDbc, String tableName ) throws Exception {
            
            String auditTableName = getAuditTableName(tableName);
            String indexName= getAuditTableIndexName(tableName, "PdXfrUpdPid");
            String indexTablespace = getTablespacesForAuditTable( dbc,
                    auditTableName )[1];
            StringBuffer sb = null;
            String s = "";
            
            // does the audit table exist
            sb = new StringBuffer(256);
            sb.append( "select table_name from USER_TABLES where table_name = upper('" );
            sb.append( auditTableName );
            sb.append( "')" );
            
            ResultSet rs = dbc.executeQuery( sb.toString() );
            boolean tableExists = false;
            if (rs.next()) {
                tableExists = true;
            }
            DBExecute.closeResultSet( rs );
            // A missing audit table ends processing for this table before any DDL is run.
            if (!tableExists){
                return;
            }
            
            // add pd xfr update pid to the static audit table
            sb = new StringBuffer(256);
            sb.append( "alter table " );
            sb.append( auditTableName );
            sb.append( " add ( pd_xfr_update_pid NUMBER(10, 0) null )" );
            
            logger.logDebug( StackTrace.make(this), sb.toString() );
            dbc.execute( sb.toString() );
            
            // create an index for the pd xfr update pid on the static audit table
            sb = new StringBuffer(256);
            sb.append( "create index " );
            sb.append( indexName );
            sb.append( " on " );
            sb.append( auditTableName );
            sb.append( " ( " );
            sb.append( "pd_xfr_update_pid" );
            sb.append( " )" );
            
            // Without the clause, Oracle puts the index in the schema's default tablespace.
            if ( indexTablespace.length() > 0 ) 
            {
                sb.append( " tablespace " );
                sb.append( indexTablespace );
            }
            
            // The mapping is applied to the index statement only; the ALTER TABLE above runs as
            // built.
            s = getTmt().replace( sb.toString() );
            logger.logDebug( StackTrace.make(this), s );
            dbc.execute( s );
        }
    }
    
}
