/*
 * Ensures semantic property set defaults by running SemanticPropertySetDefaults.populate on the
 * inherited connection.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

public class DBSemanticPropertySet extends CommandFileHelper 
{
	public void ensureSemanticPropertySetDefaults() throws Exception
	{
        SemanticPropertySetDefaults semPropSet= new SemanticPropertySetDefaults( dbc );
        semPropSet.populate();
	}
	
}
