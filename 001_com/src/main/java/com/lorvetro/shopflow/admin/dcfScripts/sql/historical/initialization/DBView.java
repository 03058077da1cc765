/*
 * Builds the named UDA views once the command script has finished, using the script's connection
 * and logger.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.initialization;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

public class DBView extends CommandFileHelper
{
  public void postCommandScript() throws Exception
  {
    CommonHelperUtils.createNamedUDAViews(logger, dbc);
  }
}
