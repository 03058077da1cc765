package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.UnitOfMeasureDefaults;

/**
 * Populates the default units of measure if that has not 
 * already been done; otherwise marks the defaults as system defined.  
 */
public class Migrate92019202
    extends CommandFileHelper
{
    public void preCommandScript() throws Exception
    {
        super.preCommandScript();
        UnitOfMeasureDefaults uomd = new UnitOfMeasureDefaults(dbc);
        // On an already populated database only the system-defined flag is set; a fresh database
        // is populated first and then has its site number applied.
        if (uomd.isPopulated())
        {
            uomd.setSystemDefinedForDefaultUoMs();
        }
        else
        {
            uomd.populate();
            uomd.setSiteNumIfPresent();
        }
    }

}
