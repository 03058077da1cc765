/*
 * Holds the steps of one schema migration, each called by the command script. They cover
 * per-family table migrations delegated to helper classes, index and key drops, APP_GROUP setup,
 * copying old checklist item and audit rows into the checklist-instance tables, and keeping the
 * DAK_BOM_PART_LIST unique constraint across the migration. The constraint's prior existence lives
 * in a static field that the constructor resets to unknown, so recordExistenceOfDakBomPartList
 * must run before recreateDakBomPartListIfNeeded, with no new instance constructed between them.
 * Queries go through dbc, while index drops use a separate admin connection.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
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

public class Migrate53026000 extends CommandFileHelper {

    // whether the DAK_BOM_PART_LIST constraint existed before the migration
    private static short dakBomPartListExists;
    /**
     * These are the three states of dakBomPartListExists; unknown holds until the existence check
     * has run.
     */
    private static final short EXISTS               = (short) 1;
    private static final short DOES_NOT_EXIST       = (short) 2;
    private static final short EXISTENCE_UNKNOWN    = (short) 3;

    public Migrate53026000() {
        // The field is static, so constructing any instance wipes a state recorded through an
        // earlier one.
        dakBomPartListExists = EXISTENCE_UNKNOWN;
    }

    /**
     * Hands dbc to the DC-table migrator and runs it; the UDA and runtime-audit methods below
     * follow the same pattern.
     */
    public void migrateDCTables() throws SQLException, Exception {

        MigrateDCTables53026000 dct = new MigrateDCTables53026000( dbc );

        dct.process( );
    }

    public void migrateUDATables() throws SQLException, Exception {

        MigrateUDATables53026000 udat = new MigrateUDATables53026000( dbc );
        udat.process( );
    }

    public void migrateRuntimeAuditTables() throws SQLException, Exception {

        MigrateRuntimeAuditTables53026000 rtat = new MigrateRuntimeAuditTables53026000( dbc );
        rtat.process( );
    }

    /**
     * These are thin wrappers over CommonHelperUtils, for a named table and for foreign keys,
     * passing this helper's connection and logger.
     */
    public void dropIndexesAndConstraints(String tableName) throws Exception {

        CommonHelperUtils.dropIndexesAndConstraints( dbc, logger, tableName );
    }

    public void dropForeignKeys() throws Exception {

        CommonHelperUtils.dropForeignKeys( dbc, logger );
    }

    public void populateAppGroup() throws Exception {

        // find minimum user_key of admin users.
        String stmnt = "SELECT min( user_key ) from APP_USER where privilege = 4";
        logger.logDebug( StackTrace.make(this), stmnt );
        ResultSet rs = dbc.executeQuery( stmnt );
        if ( rs.next() ) {
            // The lowest admin user_key is bound as the single INTEGER parameter of
            // dsEnsureAppGroupExistence, and clearing the parameters afterwards keeps it from
            // carrying into the next call on dbc.
            dbc.addParameter( "INTEGER", rs.getString( 1 ) );
            dbc.executeStoredProc( "", "dsEnsureAppGroupExistence" );
            dbc.clearParameters();
            DBExecute.closeResultSet( rs );
        }
        else {
            String msg = "Cannot initialize APP_GROUP as there are no admin users.";
            logger.logWarning( StackTrace.make(this), msg );
            throw new Exception( msg );
        }
    }

    /**
     * Copies every TOBJ_CHECKLIST_ITEM row into CHECKLIST_INSTANCE_ITEM, mapping the tobj columns
     * onto the object columns, then moves the item-key sequence past the largest key written.
     */
    public void migChecklistInstanceItem() throws Exception {
        StringBuffer sb = new StringBuffer(4096);
        sb.append("insert into CHECKLIST_INSTANCE_ITEM ( checklist_instance_item_key, ");
        sb.append("checklist_instance_key, object_key, site_num, checklist_item, ");
        sb.append("description, checkoff, dscomment, data_name, item_order, data_1, ");
        sb.append("data_2, data_3, data_4, data_5, xfr_insert_pid, xfr_update_pid, ");
        sb.append("object_type, trx_id, last_modified_time ) ");
        // The new key is checklist key times 100 plus item order, so checklist 7, item 3 gives
        // 703; keys stay unique per checklist item only while item_order is 0 to 99.
        sb.append("select (tobj_checklist_key * 100) + item_order, ");
        sb.append("tobj_checklist_key, tobj_key, site_num, checklist_item, ");
        sb.append("description, checkoff, dscomment, data_name, item_order, data_1, ");
        sb.append("data_2, data_3, data_4, data_5, xfr_insert_pid, xfr_update_pid, ");
        sb.append("tobj_type, trx_id, last_modified_time ");
        sb.append("from TOBJ_CHECKLIST_ITEM ");
        sb.append("order by xfr_insert_pid, tobj_checklist_key, item_order");
        logger.logDebug( StackTrace.make(this), sb.toString() );
        dbc.execute( sb.toString() );
        // nvl turns an empty table's null max into -1, which skips the sequence update below.
        String stmnt = "select nvl( max( checklist_instance_item_key ), -1 ) from CHECKLIST_INSTANCE_ITEM";
        ResultSet rs = dbc.executeQuery( stmnt );
        String maxPkVal = "-1";
        if ( rs.next() ) {
            maxPkVal = rs.getString( 1 );
        }
        DBExecute.closeResultSet( rs );
        if ( Long.parseLong( maxPkVal ) != -1 ) {
            // increase seq number by one to get next item key
            String newSeqNumber = Long.toString( Long.parseLong( maxPkVal ) + 1 );
            // Sets MES_SEQUENCE row 2 to the max key plus one, so 703 becomes 704; the lower-than
            // guard keeps a sequence that is already ahead from moving back.
            stmnt = "update MES_SEQUENCE set sequence_number = " + newSeqNumber
                          + " where seq_num_id = 2 and sequence_number < " + newSeqNumber;
            logger.logDebug( StackTrace.make(this), stmnt );
            dbc.execute( stmnt );
        }
    }

    /**
     * Copies the checklist audit history in two inserts: headers from TOBJ_CHECKLIST_A with
     * creator and last-modifier keys left null, then items from TOBJ_CHECKLIST_ITEM_A.
     */
    public void populateChecklistInstanceAuditTables() throws Exception {
        StringBuffer sb = new StringBuffer( 4096 );
        sb.append("INSERT into CHECKLIST_INSTANCE_A (audit_trx_id, audit_trx_time, ");
        sb.append("checklist_instance_key, site_num, object_key, route_key, route_step_name, ");
        sb.append("checklist_name, description, category, checkbox_count, data_item_count, ");
        sb.append("id_heading, description_heading, checkbox_1_heading, checkbox_2_heading, ");
        sb.append("data_1_heading, data_2_heading, data_3_heading, data_4_heading, ");
        sb.append("data_5_heading, comment_heading, user_name, xfr_insert_pid, xfr_update_pid, ");
        sb.append("creation_time, last_modified_time, object_type, trx_id, creator_key, ");
        sb.append("last_modifier_key) SELECT audit_trx_id, audit_trx_time, ");
        sb.append("tobj_checklist_key, site_num, tobj_key, route_key, route_step_name, ");
        sb.append("checklist_name, description, category, checkbox_count, data_item_count, ");
        sb.append("id_heading, description_heading, checkbox_1_heading, checkbox_2_heading, ");
        sb.append("data_1_heading, data_2_heading, data_3_heading, data_4_heading, ");
        sb.append("data_5_heading, comment_heading, user_name, xfr_insert_pid, xfr_update_pid, ");
        sb.append("creation_time, last_modified_time, tobj_type, trx_id, null, null ");
        sb.append("FROM TOBJ_CHECKLIST_A");
        logger.logDebug( StackTrace.make(this), sb.toString() );
        dbc.execute( sb.toString() );
        sb = new StringBuffer( 4096 );
        sb.append("INSERT into CHECKLIST_INSTANCE_ITEM_A (audit_trx_id, audit_trx_time, ");
        sb.append("checklist_instance_item_key, checklist_instance_key, object_key, ");
        sb.append("site_num, checklist_item, description, checkoff, dscomment, ");
        sb.append("data_name, item_order, data_1, data_2, data_3, data_4, data_5, ");
        sb.append("xfr_insert_pid, xfr_update_pid, object_type, trx_id, last_modified_time) ");
        sb.append("SELECT audit_trx_id, audit_trx_time, ");
        // This uses the same key formula as migChecklistInstanceItem, so an audited item carries
        // the key of its migrated live item.
        sb.append("(tobj_checklist_key * 100) + item_order, tobj_checklist_key, tobj_key, ");
        sb.append("site_num, checklist_item, description, checkoff, dscomment, ");
        sb.append("data_name, item_order, data_1, data_2, data_3, data_4, data_5, ");
        sb.append("xfr_insert_pid, xfr_update_pid, tobj_type, trx_id, last_modified_time ");
        sb.append("FROM TOBJ_CHECKLIST_ITEM_A");
        logger.logDebug( StackTrace.make(this), sb.toString() );
        dbc.execute( sb.toString() );
    }

    public void recordExistenceOfDakBomPartList() throws Exception {

        String stmnt = "select count(*) from user_constraints where constraint_name = 'DAK_BOM_PART_LIST'" +
            " and table_name = 'BOM_PART_LIST'";

        // -1 remains only when the count query returns no row; that case counts as unknowable and
        // raises.
        int count = -1;
        ResultSet rs = dbc.executeQuery( stmnt );
        if ( rs.next() ) {
            count = rs.getInt( 1 );
        }

        DBExecute.closeResultSet( rs );

        // Any positive count means the constraint exists, and the static field keeps that answer
        // for recreateDakBomPartListIfNeeded.
        if ( count == 0 ) {
            dakBomPartListExists = DOES_NOT_EXIST;
        }
        else if ( count > 0 ) {
            dakBomPartListExists = EXISTS;
        }
        else {
            String msg = "Unable to determine if DAK_BOM_PART_LIST exists.";
            logger.logWarning( StackTrace.make(this), msg );
            throw new Exception( msg );
        }
    }

    public void recreateDakBomPartListIfNeeded() throws Exception {

        // Recreates the constraint only when it existed before; unknown means the existence check
        // never ran for this state and raises, and any other value also raises.
        if ( dakBomPartListExists == DOES_NOT_EXIST ) {
            return;
        }
        if ( dakBomPartListExists == EXISTENCE_UNKNOWN ) {
            String msg = "Attempt to recreate DAK_BOM_PART_LIST without determining if it existed before.";
            logger.logWarning( StackTrace.make(this), msg );
            throw new Exception( msg );
        }
        if ( dakBomPartListExists != EXISTS ) {
            String msg = "Unknown state for calling recreateDakBomPartListIfNeeded()";
            logger.logWarning( StackTrace.make(this), msg );
            throw new Exception( msg );
        }
        String stmnt = "alter table BOM_PART_LIST add constraint DAK_BOM_PART_LIST" +
          " unique (bom_key, part_number) using index tablespace DSSMALLINDEX";
        // The text executed is whatever TablespaceMappingTable.replace returns for this DDL, not
        // the literal above.
        TablespaceMappingTable tmt = new TablespaceMappingTable( dbc );
        stmnt = tmt.replace( stmnt );
        dbc.execute( stmnt );
    }

    /**
     * Drops every index on the audit tables of XFR_SCHEMA_OBJECT entries with audit_type > 0,
     * except each table's DIX_ and DPK_ index; for a table FOO_A, DIX_FOO_A and DPK_FOO_A remain.
     */
    public void dropIndexesOnAuditTables() throws Exception {

        StringBuffer sb = new StringBuffer(1024);
        sb.append("select index_name ");
        sb.append("from USER_INDEXES ");
        sb.append("where table_name in ( ");
        sb.append("select dsGetAuditTableName( object_name ) ");
        sb.append("from XFR_SCHEMA_OBJECT ");
        sb.append("where audit_type > 0 ");
        sb.append(") ");
        // keep the DIX_ and DPK_ indexes named after the table itself.
        sb.append("and index_name <> 'DIX_' || table_name ");
        sb.append("and index_name <> 'DPK_' || table_name ");
        // Drops run on a separate admin connection while dbc keeps the result set of index names
        // open, and the admin connection is closed after the loop.
        DBConnectionAdmin ddlDbc = DBConnectionFactory.openAdminConnection( dbc.getDbUsageType(),
                dbc.getDbUrl() );
        ResultSet rs = dbc.executeQuery( sb.toString() );
        while ( rs.next() ) {
            ddlDbc.execute( "drop index " + rs.getString(1) );
        }
        DBExecute.closeResultSet( rs );
        ddlDbc.close();
    }

}
