/*
 * Lets a command script run the `MigrateDCTables60016002` migration on the script's connection.
 * All of the per-table work lives in that class.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.sql.MigrateDCTables60016002;

import java.sql.SQLException;

public class Migrate60016002 extends CommandFileHelper
{
  public void migrateDCTables() throws SQLException, Exception
  {
    MigrateDCTables60016002 dct = new MigrateDCTables60016002(dbc);

    dct.process();
  }
}
