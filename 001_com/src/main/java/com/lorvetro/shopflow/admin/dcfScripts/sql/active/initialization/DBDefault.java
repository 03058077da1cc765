/*
 * Runs the inherited post-script step, then creates the mark row if absent and sets it to
 * repaired; the order matters because markRepaired throws without the row.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.initialization;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.sql.UXRStatus;

public class DBDefault extends CommandFileHelper
  {
    public void postCommandScript() throws Exception
      {
        super.postCommandScript();
        
        UXRStatus.markBleedingStopped ( dbc );
        
        UXRStatus.markRepaired ( dbc );
      }
  }
