package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.initialization;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

import java.sql.SQLException;

public class DBSP extends CommandFileHelper {

    /**
     * Drops the named procedure, ignoring any SQL error such as a missing procedure, so reruns do
     * not fail. The name is concatenated into the DDL unquoted.
     */
    public void dropProcedure( String procName ) throws Exception {

        try {

            dbc.execute( "DROP PROCEDURE " + procName );
        }
        catch ( SQLException e ) {
            // consume the exception since we're trying to drop a procedure.
        }
    }

}
