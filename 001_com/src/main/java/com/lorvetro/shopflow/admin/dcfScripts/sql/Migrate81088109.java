package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.Migrate81088109Base;

import java.util.ArrayList;

/**
 * Adds a nullable route_key to every existing DC table and to its DA audit table.
 */
public class Migrate81088109
    extends Migrate81088109Base
{
    public void insertDCIRouteKeyColumn()
        throws Exception
    {
        ArrayList dcsNames = getExistedDCSNames();
        // Statements are batched on a duplicate connection so dbc is left without pending batch
        // statements.
        DBConnectionAdmin localDbc = dbc.dup();
        for(int i = 0; i < dcsNames.size(); i++)
        {
            StringBuffer stmnt = new StringBuffer(256);
            stmnt.append("alter table ");
            stmnt.append(DC_PREFIX);
            stmnt.append(dcsNames.get(i));
            stmnt.append(" add route_key bigint null");

            //Must add this before the next line because we run
            //DBExecute.executeBatchStmts(...) every loop.
            //Do NOT change the below methods order.
            localDbc.batchUpdateStmt(stmnt.toString());
            // Running the batch each time means one table per batch, and a failure stops the loop
            // at that table.
            DBExecute.executeBatchStmts(localDbc);
        }
    }

    public void insertDCIAuditRouteKeyColumn()
        throws Exception
    {
        ArrayList dcsNames = getExistedDCSNames();
        DBConnectionAdmin localDbc = dbc.dup();
        for(int i = 0; i < dcsNames.size(); i++)
        {
            StringBuffer stmnt = new StringBuffer(256);
            stmnt.append("alter table ");
            stmnt.append(DA_PREFIX);
            stmnt.append(dcsNames.get(i));
            stmnt.append(" add route_key bigint null");

            //Must add this before the next line because we run
            //DBExecute.executeBatchStmts(...) every loop.
            //Do NOT change the below methods order.
            localDbc.batchUpdateStmt(stmnt.toString());
            DBExecute.executeBatchStmts(localDbc);
        }
    }

}
