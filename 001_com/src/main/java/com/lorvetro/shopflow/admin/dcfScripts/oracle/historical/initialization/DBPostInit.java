/*
 * After the inherited post-script processing, sets the status "Populated" through
 * ODSPdXfrUpdatePidStatus on this helper's connection.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.initialization;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.ODSPdXfrUpdatePidStatus;

/**
 * Performs Oracle initialization post processing.
 */
public class DBPostInit extends CommandFileHelper
{
    public void postCommandScript()
        throws Exception
    {
        super.postCommandScript();
        ODSPdXfrUpdatePidStatus.setStatus(dbc, "Populated");
    }
}
