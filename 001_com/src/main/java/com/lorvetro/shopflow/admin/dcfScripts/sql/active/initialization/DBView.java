/*
 * Runs only the named UDA view creation after the script, without calling the inherited
 * postCommandScript.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.initialization;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

public class DBView extends CommandFileHelper
  {
    public void postCommandScript() throws Exception
      {
        // Now the named UDA views.
    
        CommonHelperUtils.createNamedUDAViews ( logger, dbc );
      }
  }
