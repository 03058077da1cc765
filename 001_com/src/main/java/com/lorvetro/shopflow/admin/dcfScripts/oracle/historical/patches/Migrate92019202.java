package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.UnitOfMeasureDefaults;

public class Migrate92019202 extends CommandFileHelper
{
	/**
	 * Mark the default units of measure as system defined prior to any scripted
	 * commands being executed.
	 */
	@Override
	public void preCommandScript() throws Exception
	{
		super.preCommandScript();

		// If the UNIT_OF_MEASURE_DEFAULTS table is populated then ensure system_defined flag is set
		// to true.
		UnitOfMeasureDefaults uomd = new UnitOfMeasureDefaults(dbc);
		// The flag is only set when defaults exist, and this must happen before the scripted
		// commands run.
		if(uomd.isPopulated())
		{
			uomd.setSystemDefinedForDefaultUoMs();
		}
	}
}
