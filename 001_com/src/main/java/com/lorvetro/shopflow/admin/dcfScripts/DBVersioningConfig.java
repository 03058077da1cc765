/*
 * Installs the part and BOM compatibility state model through FlexibleStateModelDefaultConfig on
 * the inherited connection.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

public class DBVersioningConfig extends CommandFileHelper 
{
	public void installPartAndBomCompatibilityFSM() throws Exception
	{
    	FlexibleStateModelDefaultConfig fsmdc = new FlexibleStateModelDefaultConfig( dbc );
    	fsmdc.installPartAndBomCompatibilityFSM();
	}
	
}
