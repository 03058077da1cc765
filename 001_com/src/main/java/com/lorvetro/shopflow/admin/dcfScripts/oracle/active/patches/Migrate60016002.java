/*
 * Provides one migration step that hands the shared connection dbc to MigrateDCTables60016002 and
 * runs its process method.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.MigrateDCTables60016002;

import java.sql.SQLException;

public class Migrate60016002 extends CommandFileHelper {

    public void migrateDCTables() throws SQLException, Exception {

        MigrateDCTables60016002 dct = new MigrateDCTables60016002( dbc );

        dct.process( );
    }

}
