package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

/**
 * Migration helper for the 60006001 patch; table dropping is delegated to the shared helper
 * utilities.
 */
public class
Migrate60006001 extends CommandFileHelper
{
  /**
   * Drops a table if it is present in the database.
   */
  public void 
  dropTableIfPresent( String tableName )
    throws Exception
  {
    CommonHelperUtils.dropTableIfPresent( dbc, logger, tableName );
  }

}
