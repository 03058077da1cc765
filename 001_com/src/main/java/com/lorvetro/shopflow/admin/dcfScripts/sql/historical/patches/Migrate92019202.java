/*
 * Runs the inherited pre-command steps, then marks default units of measure as system defined.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.UnitOfMeasureDefaults;

public class Migrate92019202 extends CommandFileHelper
{
	@Override
	public void preCommandScript() throws Exception 
	{
		super.preCommandScript();
		
		UnitOfMeasureDefaults uomd = new UnitOfMeasureDefaults(dbc);
		
		// When isPopulated returns false, no unit of measure is changed.
		if (uomd.isPopulated()) 
		{
			uomd.setSystemDefinedForDefaultUoMs();
		}		
	}
}
