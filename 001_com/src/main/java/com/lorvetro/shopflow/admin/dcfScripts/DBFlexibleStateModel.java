/*
 * Ensures the flexible state model default configuration by running
 * FlexibleStateModelDefaultConfig.process on the inherited connection.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

public class DBFlexibleStateModel extends CommandFileHelper 
{
	public void ensureFlexibleStateModelDefaultConfiguration() throws Exception
	{
        FlexibleStateModelDefaultConfig spdc = new FlexibleStateModelDefaultConfig( dbc );
        spdc.process();
	}
	
}
