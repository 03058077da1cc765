/*
 * Repairs the current pid only when reading it through CommonHelperUtils throws, leaving a
 * readable value untouched.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

public class Migrate91019102 extends CommandFileHelper
{
	public void updateCurrentPID() throws Exception
    {
        try
        {
        	// update the current pid only if reading it fails
        	CommonHelperUtils.getCurrentPid(dbc);
        }
        catch (Exception e)
        {
        	// Any exception from the read leads here, and a failure of the update itself
        	// propagates to the caller.
        	CommonHelperUtils.updateCurrentPid(dbc);
        }
    }
}
