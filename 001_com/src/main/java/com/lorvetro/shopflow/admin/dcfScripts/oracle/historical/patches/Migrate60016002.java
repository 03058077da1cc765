/*
 * Gives the command-file framework one step, migrateDCTables, which passes the current admin
 * connection to MigrateDCTables60016002 and runs its process method.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.MigrateDCTables60016002;

import java.sql.SQLException;

public class
Migrate60016002 extends CommandFileHelper
{
  /**
   * Migrate DC Tables.
   */
  public void
  migrateDCTables()
    throws SQLException, Exception
  {
    MigrateDCTables60016002 dct = new MigrateDCTables60016002( dbc );
    dct.process();
  }
}
