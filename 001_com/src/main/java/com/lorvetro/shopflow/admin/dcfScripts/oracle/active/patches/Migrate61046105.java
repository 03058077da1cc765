/*
 * Holds three re-runnable schema steps for the purge tables. Each step reads the data dictionary
 * through dbc, raises when the answer is missing, and only then issues DDL on a separate admin
 * connection opened at the start and closed after the DDL. Together they add
 * PURGE_TABLE_LOG.purged_rows, reshape PURGE_LOG.purge_type and create PURGE_RECORD, each only
 * when the schema lacks it. preCommandScript does nothing beyond the base step.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class Migrate61046105 extends CommandFileHelper {

	public void preCommandScript() throws Exception {
		super.preCommandScript();

	}

	/**
	 * Add the purged_rows column to PURGE_TABLE_LOG if it is missing.
	 *
	 * @throws Exception if the column's existence cannot be determined.
	 */
	public void conditionallyAddPurgeTableLogPurgedRows() throws Exception {
		// upper() on both names makes the match case-insensitive; the count is 0 or more and stays
		// -1 only when no row comes back.
		String q = "select count(*) from USER_TAB_COLUMNS where upper(TABLE_NAME) = 'PURGE_TABLE_LOG' and upper(COLUMN_NAME) = 'PURGED_ROWS'";
		DBConnectionAdmin ddlDbc = DBConnectionFactory.openAdminConnection( dbc.getDbUsageType(),
				dbc.getDbUrl() );

		ResultSet rs = null;
		rs = dbc.executeQuery( q );

		int count = -1;
		if ( rs.next() ) { 
			count = rs.getInt( 1 );
		}
		DBExecute.closeResultSet( rs );

		if ( count < 0 ) {
			throw new Exception("Problem determining if 'purged_rows' columns exists.");
		}
		else if ( count == 0 ) {
			// The column is added as a nullable NUMBER(10,0), so existing rows need no value.
			ddlDbc.execute("alter table PURGE_TABLE_LOG add purged_rows NUMBER(10,0) null");
		}

		ddlDbc.close();
	}

	/**
	 * Make PURGE_LOG.purge_type a not null VARCHAR2(50) unless it already is one.
	 *
	 * @throws Exception if the column's properties cannot be determined.
	 */
	public void conditionallyAlterPurgeLogPurgeType() throws Exception {
		StringBuffer q = new StringBuffer(1024);
		q.append("select data_length, nullable ");
		q.append("from USER_TAB_COLUMNS ");
		q.append("where upper(TABLE_NAME) = 'PURGE_LOG' ");
		q.append("and upper(COLUMN_NAME) = 'PURGE_TYPE' ");
		DBConnectionAdmin ddlDbc = DBConnectionFactory.openAdminConnection( dbc.getDbUsageType(),
				dbc.getDbUrl() );

		ResultSet rs = null;
		rs = dbc.executeQuery( q.toString() );

		// -1 marks a missing PURGE_TYPE column, since the query then returns no row.
		int length = -1;
		boolean isnullable = false;
		
		if ( rs.next() ) { 
			length = rs.getInt( 1 );
			isnullable = rs.getString(2).equalsIgnoreCase("Y");
		}
		DBExecute.closeResultSet( rs );

		if ( length < 0 ) {
			throw new Exception("Problem determining properties of 'purge_type'.");
		}
		else if ( length != 50 
				|| isnullable ) {
			// Alters when either the length or the nullability is off: VARCHAR2(30) not null and
			// VARCHAR2(50) with nullable 'Y' are both changed, while VARCHAR2(50) with 'N' is left
			// alone.
			ddlDbc.execute("alter table PURGE_LOG modify purge_type VARCHAR2(50) not null");
		}

		ddlDbc.close();
	}
	
	/**
	 * Create the PURGE_RECORD table if it does not exist.
	 *
	 * @throws Exception if the table's existence cannot be determined.
	 */
	public void conditionallyCreatePurgeRecord() throws Exception {
		String q = "select count(*) from USER_TABLES where upper(TABLE_NAME) = 'PURGE_RECORD'";
		DBConnectionAdmin ddlDbc = DBConnectionFactory.openAdminConnection( dbc.getDbUsageType(),
				dbc.getDbUrl() );

		ResultSet rs = null;
		rs = dbc.executeQuery( q );

		int exists = -1;
		if ( rs.next() ) { 
			exists = rs.getInt( 1 );
		}
		DBExecute.closeResultSet( rs );

		// exists counts matching tables, and -1 means no count row came back.
		if ( exists < 0 ) {
			throw new Exception("Problem determining existence of 'PURGE_RECORD'.");
		}
		else if ( exists == 0 ) {
			StringBuffer ddl = new StringBuffer(1024);
			// TablespaceMappingTable is built on dbc.dup(), and its replace output is what runs,
			// so the DSSMALLTABLE and DSSMALLINDEX names in the DDL pass through it.
			TablespaceMappingTable tmt = new TablespaceMappingTable(dbc.dup());
			ddl.append("create table PURGE_RECORD ");
			ddl.append("( ");
			ddl.append("    rec_id                          NUMBER(19, 0)                not null, ");
			ddl.append("    obj_key                         NUMBER(19, 0)                not null, ");
			ddl.append("    site_num                        NUMBER(10, 0)                   not null, ");
			ddl.append("    xfr_update_pid                  NUMBER(10, 0)                   not null, ");
			ddl.append("    obj_type                        VARCHAR2(50)          not null, ");
			ddl.append("    statement                       VARCHAR2(255)         not null, ");
			ddl.append("    constraint DPK_PURGE_RECORD primary key (rec_id) using index tablespace DSSMALLINDEX ");
			ddl.append(") tablespace DSSMALLTABLE ");
			ddlDbc.execute(tmt.replace(ddl.toString()));
		}

		ddlDbc.close();
	}


}
