/*
 * Runs the MigrateDCTables60016002 migration on the inherited connection through a single
 * migrateDCTables method; the empty constructor adds no state.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.sql.MigrateDCTables60016002;

import java.sql.SQLException;

public class Migrate60016002 extends CommandFileHelper
  {
    public Migrate60016002()
      {
      }


    public void migrateDCTables() throws SQLException, Exception
      {
        MigrateDCTables60016002 dct = new MigrateDCTables60016002( dbc );
        dct.process();
      }
  }
