/*
 * Adds database maintenance around the inherited activity document processing. Before it, SQL
 * Server automatic statistics in the dbo schema are dropped; after it, dsPurgeAll runs on Oracle
 * servers and dsExtendPeriodData runs on every server. Both hooks call the parent first, then log
 * any exception before rethrowing it unchanged.
 */
package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.admin.common.dbscripting.DatabaseActivity;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public abstract class PlantOpsDatabaseActivity extends DatabaseActivity {

	protected void performPostActivityDocumentProcessing() throws Exception {
		try {
			super.performPostActivityDocumentProcessing();
			
			// dsPurgeAll runs only on Oracle, while dsExtendPeriodData runs afterwards for every
			// vendor.
			if (dbc.isOracleServer()) {
				dbc.executeStoredProc("", "dsPurgeAll");
			}
			dbc.executeStoredProc("","dsExtendPeriodData");
		}
		catch (Exception e) {
			logger.logException( StackTrace.make(this), e);
			throw e;
		}
	}
	
	protected void performPreActivityDocumentProcessing() throws Exception {
		
		try {
			super.performPreActivityDocumentProcessing();
			if (dbc.isSQLServer()) {
				dropSQLServerAutoStatistics();
			}
		}
		catch (Exception e) {
			logger.logException(StackTrace.make(this), e);
			throw e;
		}
	}
	
	//****************************************************************************
	//****************************************************************************
	//
	//                 ***** private methods *****
	//
	//****************************************************************************
	//****************************************************************************
	private void dropSQLServerAutoStatistics () throws Exception {
		
		StringBuffer q = new StringBuffer(256);
		// Builds bracketed three-part names of the form [dbo].[table].[statistic] for each
		// auto-created statistic in the dbo schema.
		q.append("select '[dbo].[' + object_name(sys.stats.object_id) + '].[' + sys.stats.name + ']' ");
		q.append("from sys.stats join sys.objects on sys.stats.object_id = sys.objects.object_id ");
		q.append("join sys.schemas on sys.objects.schema_id = sys.schemas.schema_id ");
		q.append("where indexproperty(sys.stats.object_id, sys.stats.name, 'IsAutoStatistics') = 1 ");
		q.append("and sys.schemas.name = 'dbo'");
		
		String ddl = null;
	    ResultSet rs = dbc.executeQuery(q.toString());
		// The drops run on a second admin connection, opened with the same usage type and URL,
		// while the query's result set on dbc is still open.
		DBConnectionAdmin ddlDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
		while (rs.next()) {
			ddl = "drop statistics " + rs.getString(1);
			ddlDbc.execute(ddl);
		}
		DBExecute.closeResultSet(rs);
		ddlDbc.close();
	}
}
