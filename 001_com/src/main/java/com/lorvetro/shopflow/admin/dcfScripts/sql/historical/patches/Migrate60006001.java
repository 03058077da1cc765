/*
 * Lets a command script drop a table by name through the shared helper, which decides whether the
 * table is present.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

public class Migrate60006001 extends CommandFileHelper
{
  public void dropTableIfPresent(String tableName) throws Exception
  {
    CommonHelperUtils.dropTableIfPresent(dbc, logger, tableName);
  }
}
