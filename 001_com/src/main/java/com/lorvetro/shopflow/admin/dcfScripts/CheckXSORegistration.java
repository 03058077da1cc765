/*
 * Checks that the static tables are registered, using a shared helper on the inherited connection
 * and logger, and throws when they are not.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

 public class CheckXSORegistration extends  CommandFileHelper
{
    private String xsoHead = null;
    public CheckXSORegistration() 
    {
         super();
    }

    public void checkXSORegistration()throws Exception
    {
	if (!CommonHelperUtils.staticTablesAreRegisteredInXfrSchemaObject(dbc, logger))
	    throw new Exception("Register tables in DM_SCHEMA_OBJECT in DBTSMap.java.");
    }
}
