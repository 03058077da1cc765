package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.MigrateDCTables53026000;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.MigrateRuntimeAuditTables53026000;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.MigrateUDATables53026000;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Migration helpers for the 53026000 patch; each public method runs against the inherited dbc
 * connection.
 */
public class
Migrate53026000 extends CommandFileHelper
{
  /**
   * Migrate DC Tables.
   */
  public void
  migrateDCTables()
    throws SQLException, Exception
  {
    MigrateDCTables53026000 dct = new MigrateDCTables53026000( dbc );
    dct.process();
  }
  
  /**
   * Migrate UDA Tables.
   */
  public void
  migrateUDATables()
    throws SQLException, Exception
  {
    MigrateUDATables53026000 udat = new MigrateUDATables53026000( dbc );
    udat.process();
  }
  
  /**
   * Migrate Runtime Audit Tables.
   */
  public void
  migrateRuntimeAuditTables()
    throws SQLException, Exception
  {
    MigrateRuntimeAuditTables53026000 rtat;
    
    rtat = new MigrateRuntimeAuditTables53026000( dbc );
    rtat.process();
  }
  
  /**
   * Given a table name, drops all indexes and constraints associated with
   * that table.  This operation is handy when a populated static table
   * needs to be modified or dropped.
   * 
   * @param tableName required table name.
   */
  public void
  dropIndexesAndConstraints( String tableName )
    throws Exception
  {
    CommonHelperUtils.dropIndexesAndConstraints( dbc, logger, tableName );
  }
  
  /**
   * Drops foreign keys.
   */
  public void
  dropForeignKeys()
    throws Exception
  {
    CommonHelperUtils.dropForeignKeys( dbc, logger );
  }

  /**
   * Migrates the TOBJ_CHECKLIST_ITEM table to the new 
   * CHECKLIST_INSTANCE_ITEM table.
   */
  public void
  migChecklistInstanceItem()
    throws Exception
  {
    // Builds a single INSERT ... SELECT so the whole copy runs as one statement; an empty source
    // table inserts nothing.
    StringBuffer sb = new StringBuffer( 4096 );

    sb.append( "insert into " );
    sb.append( " CHECKLIST_INSTANCE_ITEM " );
    sb.append( "(" + " checklist_instance_item_key, ");
    sb.append( "checklist_instance_key, object_key, site_num, checklist_item, " );
    sb.append( "description, checkoff, dscomment, data_name, item_order, data_1, " );
    sb.append( "data_2, data_3, data_4, data_5, xfr_insert_pid, xfr_update_pid, " );
    sb.append( "object_type, trx_id, last_modified_time ) " );

    // The new item key is derived as checklist key times 100 plus item order, e.g. key 42 with
    // item_order 7 gives 4207; it stays unique only while item_order is between 0 and 99.
    sb.append( "select (tobj_checklist_key * 100) + item_order, " );
    sb.append( "tobj_checklist_key, tobj_key, site_num, checklist_item, " );
    sb.append( "description, checkoff, dscomment, data_name, item_order, data_1, " );
    sb.append( "data_2, data_3, data_4, data_5, xfr_insert_pid, xfr_update_pid, " );
    sb.append( "tobj_type, trx_id, last_modified_time " );
    
    sb.append( "from TOBJ_CHECKLIST_ITEM " );
    // Rows are inserted grouped by insert pid, then checklist, then item order, so keys are
    // generated in the same sequence as the source items.
    sb.append( "order by xfr_insert_pid, tobj_checklist_key, item_order" );

    logger.logDebug( StackTrace.make( this ), sb.toString() );
    
    dbc.execute( sb.toString() );
  }

  /**
   * Copies data from the TOBJ_CHECKLIST_A and TOBJ_CHECKLIST_ITEM_A tables
   * to the new CHECKLIST_INSTANCE_A and CHECKLIST_INSTANCE_ITEM_A tables.
   */
  public void
  populateChecklistInstanceAuditTables()
    throws Exception
  {
    StringBuffer sb = new StringBuffer( 4096 );

    sb.append( "INSERT into " );
    sb.append( " CHECKLIST_INSTANCE_A " );
    sb.append( "(audit_trx_id, audit_trx_time, checklist_instance_key, " );
    sb.append( "site_num, object_key, route_key, route_step_name, " );
    sb.append( "checklist_name, description, category, checkbox_count, " );
    sb.append( "data_item_count, id_heading, description_heading, " );
    sb.append( "checkbox_1_heading, checkbox_2_heading, data_1_heading, " );
    sb.append( "data_2_heading, data_3_heading, data_4_heading, " );
    sb.append( "data_5_heading, comment_heading, user_name, xfr_insert_pid, " );
    sb.append( "xfr_update_pid, creation_time, last_modified_time, " );
    sb.append( "object_type, trx_id, creator_key, last_modifier_key) " );

    sb.append( "SELECT audit_trx_id, audit_trx_time, tobj_checklist_key, " );
    sb.append( "site_num, tobj_key, route_key, route_step_name, " );
    sb.append( "checklist_name, description, category, checkbox_count, " );
    sb.append( "data_item_count, id_heading, description_heading, " );
    sb.append( "checkbox_1_heading, checkbox_2_heading, data_1_heading, " );
    sb.append( "data_2_heading, data_3_heading, data_4_heading, " );
    sb.append( "data_5_heading, comment_heading, user_name, xfr_insert_pid, " );
    sb.append( "xfr_update_pid, creation_time, last_modified_time, " );
    // The creator and modifier keys have no source column and are left null in every copied audit
    // row.
    sb.append( "tobj_type, trx_id, null, null " );
    
    sb.append( "FROM TOBJ_CHECKLIST_A" );

    logger.logDebug( StackTrace.make( this ), sb.toString() );
    
    dbc.execute( sb.toString() );

    // A fresh buffer is needed because the first statement's text would otherwise prefix the
    // second INSERT.
    sb = new StringBuffer( 4096 );

    sb.append( "INSERT into " );
    sb.append( " CHECKLIST_INSTANCE_ITEM_A " );
    sb.append( "(audit_trx_id, audit_trx_time, checklist_instance_item_key, " );
    sb.append( "checklist_instance_key, object_key, site_num, checklist_item, " );
    sb.append( "description, checkoff, dscomment, data_name, item_order, " );
    sb.append( "data_1, data_2, data_3, data_4, data_5, xfr_insert_pid, " );
    sb.append( "xfr_update_pid, object_type, trx_id, last_modified_time) " );

    sb.append( "SELECT audit_trx_id, audit_trx_time, " );
    // Uses the same times-100-plus-order key as migChecklistInstanceItem so audit rows match the
    // base item rows they describe.
    sb.append( "(tobj_checklist_key * 100) + item_order, tobj_checklist_key, tobj_key, " );
    sb.append( "site_num, checklist_item, description, checkoff, dscomment, " );
    sb.append( "data_name, item_order, data_1, data_2, data_3, data_4, data_5, " );
    sb.append( "xfr_insert_pid, xfr_update_pid, tobj_type, trx_id, last_modified_time " );
    
    sb.append( "FROM TOBJ_CHECKLIST_ITEM_A" );

    logger.logDebug( StackTrace.make( this ), sb.toString() );
    
    dbc.execute( sb.toString() );
  }

  /**
   * Drops all indexes on audit tables but skips the DIX_ and DPK_ indexes
   * of each audit table.  This routine is handy when data is being moved
   * from one audit table to another as data will be inserted into many
   * tables.  Dropping these indexes will improve performance.  Please
   * ensure indexes are recreated once data is migrated from one table to
   * another.
   */
  public void
  dropIndexesOnAuditTables()
    throws Exception
  {
    StringBuffer sb = new StringBuffer( 1024 );
    
    sb.append( "select index_name " );    

    // Restrict to indexes on the audit tables of audited schema objects.
    sb.append( "from USER_INDEXES " );
    sb.append( "where table_name in ( " );
      sb.append( "select dsGetAuditTableName( object_name ) " );
      sb.append( "from XFR_SCHEMA_OBJECT " );
      sb.append( "where audit_type > 0 " );
    sb.append( ") " );

    // The DIX_ and DPK_ indexes of each audit table are kept; every other index on those tables is
    // dropped.
    sb.append( "and index_name <> 'DIX_' || table_name " );
    sb.append( "and index_name <> 'DPK_' || table_name " );
    
    DBConnectionAdmin ddlDbc;
    
    // Drops go through a separate admin connection while the query result set stays open on dbc.
    ddlDbc = DBConnectionFactory.openAdminConnection( dbc.getDbUsageType(), 
                                                      dbc.getDbUrl() );
    
    ResultSet rs = dbc.executeQuery( sb.toString() );
    
    while( rs.next()  ) 
    { 
      // If a drop fails, the exception leaves the loop before the result set and admin connection
      // are closed.
      ddlDbc.execute( "drop index " + rs.getString( 1 ) ); 
    } 

    // close resources
    DBExecute.closeResultSet( rs );
    ddlDbc.close(); 
  }

}
