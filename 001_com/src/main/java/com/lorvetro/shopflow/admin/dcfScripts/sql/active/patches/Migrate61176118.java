/*
 * After the parent post-step, records two status changes through UXRStatus on the shared
 * connection: first bleeding stopped, then a conditional repaired mark.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.sql.UXRStatus;

public class Migrate61176118 extends CommandFileHelper
{
  public Migrate61176118 ()
  {
  }

  public void postCommandScript ()
    throws Exception
  {
    super.postCommandScript();

    UXRStatus.markBleedingStopped(dbc);
    UXRStatus.conditionallyMarkAsRepaired(dbc);
  }
}
