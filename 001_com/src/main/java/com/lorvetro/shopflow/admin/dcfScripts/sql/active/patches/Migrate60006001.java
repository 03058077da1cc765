/*
 * Exposes CommonHelperUtils.dropTableIfPresent as an instance method that uses the inherited dbc
 * and logger.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

public class Migrate60006001 extends CommandFileHelper
  {
    public Migrate60006001()
      {
      }


    public void dropTableIfPresent( String tableName ) throws Exception
      {
        CommonHelperUtils.dropTableIfPresent ( dbc, logger, tableName );
      }
  }
