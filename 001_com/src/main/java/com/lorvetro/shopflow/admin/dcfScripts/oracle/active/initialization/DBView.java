/*
 * After the command script, builds the named UDA views through CommonHelperUtils with this
 * helper's logger and connection; the base post-step is not called.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.initialization;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

public class DBView extends CommandFileHelper  {

    public void postCommandScript() throws Exception {
       CommonHelperUtils.createNamedUDAViews( logger, dbc );
    }

}
