package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.initialization;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

/**
 * Creates the named UDA views after the command script has run.
 */
public class DBView extends CommandFileHelper
{

    public void postCommandScript()
        throws Exception
    {
        // Runs after the script so the views reflect the UDA tables the script created; the
        // superclass post step is not called here.
        CommonHelperUtils.createNamedUDAViews(logger, dbc);
    }
    
}
