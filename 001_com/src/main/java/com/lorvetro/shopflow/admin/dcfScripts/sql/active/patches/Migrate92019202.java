/*
 * Before the script runs, marks existing unit-of-measure defaults as system defined; if none exist
 * yet, populates them and then sets the site number where present.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.UnitOfMeasureDefaults;

public class Migrate92019202 extends CommandFileHelper
{
  public Migrate92019202 ()
  {
    super();
  }

  public void preCommandScript ()
    throws Exception
  {
    super.preCommandScript();

    UnitOfMeasureDefaults uomd = new UnitOfMeasureDefaults(dbc);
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
