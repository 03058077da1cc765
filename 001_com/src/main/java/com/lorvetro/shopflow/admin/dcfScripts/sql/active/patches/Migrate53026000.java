/*
 * Supplies patch steps for a command script, each run on the shared connection dbc and logger from
 * CommandFileHelper. Two inner SqlRuntimeTableUtils subclasses widen key columns of DC tables and
 * runtime audit tables to bigint, dropping indexes and constraints first and rebuilding indexes
 * after. Other steps copy checklist rows from the TOBJ_CHECKLIST tables, set up an app group and
 * drop extra audit-table indexes. recordExistenceOfDakBomPartList and
 * recreateDakBomPartListIfNeeded share a static flag and must be called in that order, with no new
 * instance created between them, since the constructor resets the flag.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;
import com.lorvetro.shopflow.admin.dcfScripts.sql.MigrateUDATables53026000;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SqlRuntimeTableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Migrate53026000 extends CommandFileHelper
  {
    /**
     * Static, so every instance shares it; holds one of the three constants below and stays
     * EXISTENCE_UNKNOWN until recordExistenceOfDakBomPartList runs.
     */
    private static short dakBomPartListExists;
    
    private static final short EXISTS = 1;
    private static final short DOES_NOT_EXIST = 2;
    private static final short EXISTENCE_UNKNOWN = 3;
    
    /**
     * Resets the shared flag, so constructing a second instance discards a result recorded by the
     * first.
     */
    public Migrate53026000()
      {
        dakBomPartListExists = EXISTENCE_UNKNOWN;
      }


    /**
     * The per-table work this step adds is processTable in MigrateDCTables, whose constructor
     * passes 1 to its base.
     */
    public void migrateDCTables() throws SQLException, Exception
      {
        MigrateDCTables dct = new MigrateDCTables( dbc );
        dct.process();
      }


    public void migrateUDATables() throws SQLException, Exception
      {
        MigrateUDATables53026000 udat = new MigrateUDATables53026000( dbc );
        udat.process();
      }


    /**
     * Same pattern as migrateDCTables, with MigrateRuntimeAuditTables passing 5 to its base.
     */
    public void migrateRuntimeAuditTables() throws SQLException, Exception
      {
        MigrateRuntimeAuditTables rtat = new MigrateRuntimeAuditTables( dbc );
        rtat.process();
      }


    public void dropIndexesAndConstraints( String tableName ) throws Exception
      {
        CommonHelperUtils.dropIndexesAndConstraints ( dbc, logger, tableName );
      }
    
    public void dropForeignKeys() throws Exception
      {
        CommonHelperUtils.dropForeignKeys ( dbc, logger );
      }
    
    /**
     * Passes the smallest user_key among APP_USER rows with privilege 4 to the
     * dsEnsureAppGroupExistence procedure as an INTEGER parameter. Only if the query returns no
     * row does it log a warning and throw.
     */
    public void populateAppGroup() throws Exception
      {
        String stmnt = "SELECT min( user_key ) from APP_USER where privilege = 4";

        logger.logDebug( StackTrace.make( this ), stmnt );

        ResultSet rs = dbc.executeQuery( stmnt );

        if (rs.next())
          {
            dbc.addParameter( "INTEGER", rs.getString( 1 ) );
            dbc.executeStoredProc( "", "dsEnsureAppGroupExistence" );
            // Clearing the parameter keeps it from being sent with a later stored procedure call
            // on dbc.
            dbc.clearParameters();

            return;
          }

        String msg = "Cannot initialize APP_GROUP as there are no admin users.";

        logger.logWarning( StackTrace.make( this ), msg );
        throw( new Exception ( msg ) );
      }

    
    /**
     * Copies every row of TOBJ_CHECKLIST_A and TOBJ_CHECKLIST_ITEM_A into the CHECKLIST_INSTANCE
     * audit tables under renamed columns; creator_key and last_modifier_key are written as null.
     */
    public void populateChecklistInstanceAuditTables() throws Exception
      {
        StringBuffer sb = new StringBuffer( 4096 );

        sb.append( "INSERT into CHECKLIST_INSTANCE_A (audit_trx_id, audit_trx_time, " );
        sb.append( "checklist_instance_key, site_num, object_key, route_key, route_step_name, " );
        sb.append( "checklist_name, description, category, checkbox_count, data_item_count, " );
        sb.append( "id_heading, description_heading, checkbox_1_heading, checkbox_2_heading, " );
        sb.append( "data_1_heading, data_2_heading, data_3_heading, data_4_heading, " );
        sb.append( "data_5_heading, comment_heading, user_name, xfr_insert_pid, xfr_update_pid, " );
        sb.append( "creation_time, last_modified_time, object_type, trx_id, creator_key, " );
        sb.append( "last_modifier_key) SELECT audit_trx_id, audit_trx_time, " );
        sb.append( "tobj_checklist_key, site_num, tobj_key, route_key, route_step_name, " );
        sb.append( "checklist_name, description, category, checkbox_count, data_item_count, " );
        sb.append( "id_heading, description_heading, checkbox_1_heading, checkbox_2_heading, " );
        sb.append( "data_1_heading, data_2_heading, data_3_heading, data_4_heading, " );
        sb.append( "data_5_heading, comment_heading, user_name, xfr_insert_pid, xfr_update_pid, " );
        sb.append( "creation_time, last_modified_time, tobj_type, trx_id, null, null " );
        sb.append( "FROM TOBJ_CHECKLIST_A" );

        logger.logDebug( StackTrace.make( this ), sb.toString() );

        dbc.execute( sb.toString() );

        sb = new StringBuffer( 4096 );

        sb.append( "INSERT into CHECKLIST_INSTANCE_ITEM_A (audit_trx_id, audit_trx_time, " );
        sb.append( "checklist_instance_item_key, checklist_instance_key, object_key, " );
        sb.append( "site_num, checklist_item, description, checkoff, dscomment, " );
        sb.append( "data_name, item_order, data_1, data_2, data_3, data_4, data_5, " );
        sb.append( "xfr_insert_pid, xfr_update_pid, object_type, trx_id, last_modified_time) " );
        sb.append( "SELECT audit_trx_id, audit_trx_time, " );
        // Item keys are the checklist key times 100 plus item_order, e.g. key 42 with item_order 3
        // gives 4203; they stay distinct per checklist while item_order is between 0 and 99.
        sb.append( "(tobj_checklist_key * 100) + item_order, tobj_checklist_key, tobj_key, " );
        sb.append( "site_num, checklist_item, description, checkoff, dscomment, " );
        sb.append( "data_name, item_order, data_1, data_2, data_3, data_4, data_5, " );
        sb.append( "xfr_insert_pid, xfr_update_pid, tobj_type, trx_id, last_modified_time " );
        sb.append( "FROM TOBJ_CHECKLIST_ITEM_A" );

        logger.logDebug( StackTrace.make( this ), sb.toString() );

        dbc.execute( sb.toString() );
      }

    
    /**
     * Copies TOBJ_CHECKLIST_ITEM into CHECKLIST_INSTANCE_ITEM with the same key formula as the
     * audit copy, then raises sequence 2 in MES_SEQUENCE so its value ends above every copied key.
     */
    public void migChecklistInstanceItem() throws Exception
      {
        StringBuffer sb = new StringBuffer( 4096 );

        sb.append( "insert into CHECKLIST_INSTANCE_ITEM ( checklist_instance_item_key, " );
        sb.append( "checklist_instance_key, object_key, site_num, checklist_item, " );
        sb.append( "description, checkoff, dscomment, data_name, item_order, data_1, " );
        sb.append( "data_2, data_3, data_4, data_5, xfr_insert_pid, xfr_update_pid, " );
        sb.append( "object_type, trx_id, last_modified_time ) " );
        sb.append( "select (tobj_checklist_key * 100) + item_order, " );
        sb.append( "tobj_checklist_key, tobj_key, site_num, checklist_item, " );
        sb.append( "description, checkoff, dscomment, data_name, item_order, data_1, " );
        sb.append( "data_2, data_3, data_4, data_5, xfr_insert_pid, xfr_update_pid, " );
        sb.append( "tobj_type, trx_id, last_modified_time " );
        sb.append( "from TOBJ_CHECKLIST_ITEM " );
        sb.append( "order by xfr_insert_pid, tobj_checklist_key, item_order" );

        logger.logDebug( StackTrace.make( this ), sb.toString() );

        dbc.execute( sb.toString() );

        // Now make sure the sequence values at least match what is in this table.

        String stmnt = "select isnull( max( checklist_instance_item_key ), -1 ) from CHECKLIST_INSTANCE_ITEM";

        ResultSet rs = dbc.executeQuery( stmnt );

        String maxPkVal = "-1";

        if (rs.next()) maxPkVal = rs.getString( 1 );

        DBExecute.closeResultSet( rs );

        if (Long.parseLong( maxPkVal ) == -1) return;

        // e.g. a largest key of 4203 sets the sequence to 4204.
        String newSeqNumber = Long.toString( Long.parseLong( maxPkVal ) + 1 );

        // The sequence_number < condition only ever raises the sequence, never lowers one already
        // ahead.
        stmnt = "update MES_SEQUENCE set sequence_number = " + newSeqNumber + " where seq_num_id = 2 and sequence_number < " + newSeqNumber;

        logger.logDebug( StackTrace.make( this ), stmnt );

        dbc.execute( stmnt );
      }


    /**
     * Widens dc_instance_key and object_key of each table it is handed to bigint not null.
     */
    class MigrateDCTables extends SqlRuntimeTableUtils
      {
        MigrateDCTables( DBConnectionAdmin dbc ) throws SQLException, Exception
          {
            super( dbc, (short) 1 );
          }

        
        protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws SQLException, Exception
          {
            // Drops the first three characters of the table name, e.g. XX_NAME gives NAME, which
            // is the name passed to the index rebuild.
            String dcsName = tableName.substring( 3 );

            // Indexes and constraints go first because SQL Server refuses to alter a column they
            // depend on; rebuildDCSTableIndexes below rebuilds the indexes afterwards.
            CommonHelperUtils.dropIndexesAndConstraints( dynamicDbc, logger, tableName );

            // Each column is altered only when not already bigint, so running the step again
            // changes no column.
            if ( isFieldTypeBigint( dynamicDbc, tableName, "dc_instance_key" ) == false )
              {
                String stmnt = "alter table " + tableName + " alter column dc_instance_key bigint not null";

                dynamicDbc.execute( stmnt );
              }

            if ( isFieldTypeBigint( dynamicDbc, tableName, "object_key" ) == false )
              {
                String stmnt = "alter table " + tableName + " alter column object_key bigint not null";

                dynamicDbc.execute( stmnt );
              }

            rebuildDCSTableIndexes( dynamicDbc, tableName, dcsName );
          }
      }

    /**
     * Works on the audit table belonging to each table it is handed, and skips tables with no
     * audit table.
     */
    class MigrateRuntimeAuditTables extends SqlRuntimeTableUtils
      {
        public MigrateRuntimeAuditTables( DBConnectionAdmin dbc ) throws SQLException, Exception
          {
            super( dbc, (short) 5 );
          }
          
        
        protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws SQLException, Exception
          {
            String auditTableName;
            
            if ( ( auditTableName = getAuditTableName( tableName ) ) == null ) return;
            
            CommonHelperUtils.dropIndexesAndConstraints( dynamicDbc, logger, auditTableName );

            // Audit tables whose names start with DA_ get dc_instance_key and object_key widened.
            // All others get object_key and last_modifier_key widened and their UDA audit indexes
            // rebuilt.
            if ( auditTableName.substring( 0, 3 ).equals("DA_") )
              {
                // The DCS name comes from the base table name, not the audit table name.
                String dcsName = tableName.substring( 3 );
                
                if ( isFieldTypeBigint( dynamicDbc, auditTableName, "dc_instance_key" ) == false )
                  {
                    String stmnt = "alter table " + auditTableName + " alter column dc_instance_key bigint not null";
          
                    logger.logDebug( StackTrace.make( this ), stmnt );
          
                    dynamicDbc.execute( stmnt );
                  }
          
                if ( isFieldTypeBigint( dynamicDbc, auditTableName, "object_key" ) == false )
                  {
                    String stmnt = "alter table " + auditTableName + " alter column object_key bigint not null";
          
                    logger.logDebug( StackTrace.make( this ), stmnt );
          
                    dynamicDbc.execute( stmnt );
                  }
                  
                rebuildDCSAuditTableIndexes( dynamicDbc, auditTableName, dcsName );
              }
            else
              {
                // Strips four characters, one more than the DA_ branch, to get the class name.
                String className = tableName.substring ( 4 );
                
                if ( isFieldTypeBigint( dynamicDbc, auditTableName, "object_key" ) == false )
                  {
                    String stmnt = "alter table " + auditTableName + " alter column object_key bigint not null";
          
                    logger.logDebug( StackTrace.make( this ), stmnt );
          
                    dynamicDbc.execute( stmnt );
                  }

                if ( isFieldTypeBigint( dynamicDbc, auditTableName, "last_modifier_key" ) == false )
                  {
                    String stmnt = "alter table " + auditTableName + " alter column last_modifier_key bigint not null";
          
                    logger.logDebug( StackTrace.make( this ), stmnt );
          
                    dynamicDbc.execute( stmnt );
                  }
                
                rebuildUDAAuditTableIndexes( dynamicDbc, className, auditTableName );
              }
          }
      }


    /**
     * Records in the shared flag whether BOM_PART_LIST has a constraint named DAK_BOM_PART_LIST: a
     * count of 0 gives DOES_NOT_EXIST and any positive count gives EXISTS.
     */
    public void recordExistenceOfDakBomPartList() throws Exception
      {
        // See if the constraint is present.
        
        String stmnt = "select count(*) from sysconstraints where id = object_id( 'BOM_PART_LIST' ) and object_name(constid) = 'DAK_BOM_PART_LIST'";
        // -1 survives only if the query returns no row, which falls through to the warning and
        // exception.
        int count = -1;
        ResultSet rs = dbc.executeQuery( stmnt );
        if ( rs.next() ) count = rs.getInt(1);
        DBExecute.closeResultSet( rs );
        
        if ( count == 0 )
          {
            // Could be that the table does not exist or the table does exist but there is no such constraint.
            
            dakBomPartListExists = DOES_NOT_EXIST;
            return;
          }
        else if ( count > 0 )
          {
            // The constraint does exist.
            
            dakBomPartListExists = EXISTS;
            return;
          }
        
        // Something went wrong trying to get the count.
        
        String msg = "Unable to determine if DAK_BOM_PART_LIST exists.";
        logger.logWarning( StackTrace.make( this ), msg );
        throw( new Exception ( msg ) );
      }
    
    /**
     * Re-adds the unique constraint on bom_key and part_number only when the flag is EXISTS.
     * DOES_NOT_EXIST returns quietly, and EXISTENCE_UNKNOWN or any other value logs and throws.
     */
    public void recreateDakBomPartListIfNeeded() throws Exception
      {
        if ( dakBomPartListExists == DOES_NOT_EXIST )
          {
            // The constraint was not there before.  So no need to put a new DAK in place.
            
            return;
          }
        
        if ( dakBomPartListExists == EXISTENCE_UNKNOWN )
          {
            String msg = "Attempt to recreate DAK_BOM_PART_LIST without determining if it existed before.";
            logger.logWarning( StackTrace.make( this ), msg );
            throw( new Exception ( msg ) );
          }
          
        if ( dakBomPartListExists != EXISTS )
          {
            String msg = "Unknown state for calling recreateDakBomPartListIfNeeded()";
            logger.logWarning( StackTrace.make( this ), msg );
            throw( new Exception ( msg ) );
          }
          
        String stmnt = "alter table BOM_PART_LIST add constraint DAK_BOM_PART_LIST unique (bom_key, part_number) on DSSMALLINDEX";
        TablespaceMappingTable tmt = new TablespaceMappingTable( dbc );
        // The statement names DSSMALLINDEX and passes through TablespaceMappingTable.replace
        // before it runs.
        stmnt = tmt.replace ( stmnt );
        dbc.execute ( stmnt );
      }


    /**
     * Drops each index on the audit tables of schema objects with audit_type above 0. It skips
     * those named DIX_ or DPK_ plus the table name, rows with indid 255 and statistics entries.
     */
    public void dropIndexesOnAuditTables() throws Exception
      {
        // Removes all the extra indexes on the audit tables.
    
        StringBuffer sb = new StringBuffer ( 1024 );
        // Each row yields table.index, the form concatenated into the drop index statement below.
        sb.append ( "select object_name(id) + '.' + name " );
        sb.append ( "from sysindexes " );
        sb.append ( "where id in ( " );
        sb.append ( "select object_id( [dbo].dsGetAuditTableName(object_name) ) from XFR_SCHEMA_OBJECT " );
        sb.append ( "where audit_type > 0 " );
        sb.append ( ")" );
        sb.append ( "and name <> 'DIX_' + object_name(id) " );
        sb.append ( "and name <> 'DPK_' + object_name(id) " );
        sb.append ( "and indid <> 255 " );  // Constraints are indexes under the hood, typically with index id 255.
        sb.append ( "and indexproperty(id, name, 'IsStatistics') = 0" );
        // Drops run on a second connection opened with the same usage type and URL, leaving dbc
        // free to keep reading the result set.
        DBConnectionAdmin ddlDbc = DBConnectionFactory.openAdminConnection( dbc.getDbUsageType(), dbc.getDbUrl() );
        ResultSet rs = dbc.executeQuery( sb.toString() );
        while ( rs.next() ) ddlDbc.execute( "drop index " + rs.getString( 1 ) );
        DBExecute.closeResultSet( rs );
        // Only the second connection is closed here; dbc is left open.
        ddlDbc.close();
      }
  }
