package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

/**
 * Update the current_pid value if the entry cannot be read.
 */
public class Migrate91019102 extends CommandFileHelper
{
	public void updateCurrentPID() throws Exception
	{
		try
		{
			// Any failure to read the current pid, of whatever kind, is taken to mean the entry
			// must be rewritten.
			CommonHelperUtils.getCurrentPid(dbc);
		}
		catch(Exception e)
		{
			CommonHelperUtils.updateCurrentPid(dbc);
		}
	}
}
