/*
 * Adds a nullable route_key NUMBER(19,0) column to the data-collection tables and, in a separate
 * method, to their audit tables. Both methods read table-name suffixes from getExistedDCSNames,
 * prefix each with DC_PREFIX or DA_PREFIX, and run one ALTER per name on a duplicate of the shared
 * connection dbc.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.Migrate81088109Base;

import java.util.ArrayList;

public class Migrate81088109 extends Migrate81088109Base
{
    /**
     * Add route_key column to DCI tables
     * @throws Exception
     */
    public void insertDCIRouteKeyColumn()
        throws Exception
    {
        ArrayList dcsNames = getExistedDCSNames();

    	// The batch is queued on a duplicate of dbc, so statements collected here are kept apart
    	// from the shared connection object.
    	DBConnectionAdmin localDbc = dbc.dup();

        for(int i = 0; i < dcsNames.size();i++)
        {
		    StringBuffer stmnt = new StringBuffer(256);
		    stmnt.append("alter table ");
		    stmnt.append(DC_PREFIX);
		    stmnt.append(dcsNames.get(i));
		    stmnt.append(" add route_key number(19,0) null");

		    // Each ALTER is queued and its batch run straight away, so a failing name raises
		    // before later tables are touched; for names [A, B] the statements are DC_PREFIX + "A"
		    // and then DC_PREFIX + "B".
		    localDbc.batchUpdateStmt(stmnt.toString());
		    DBExecute.executeBatchStmts(localDbc);
        }
    }

    /**
     * Add route_key column to DCI Audit tables
     * @throws Exception
     */
    public void insertDCIAuditRouteKeyColumn()
        throws Exception
    {
        ArrayList dcsNames = getExistedDCSNames();

        DBConnectionAdmin localDbc = dbc.dup();

        for(int i = 0; i < dcsNames.size();i++)
        {
            StringBuffer stmnt = new StringBuffer(256);
            stmnt.append("alter table ");
            stmnt.append(DA_PREFIX);
            stmnt.append(dcsNames.get(i));
            stmnt.append(" add route_key number(19,0) null");

            // Same one-statement-per-batch pattern as the data tables, using the audit prefix
            // DA_PREFIX instead.
            localDbc.batchUpdateStmt(stmnt.toString());
            DBExecute.executeBatchStmts(localDbc);
        }    	
    }
}
