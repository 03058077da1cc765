/*
 * Provides one command-script entry that passes this helper's connection to UOMConversionDefaults
 * and runs its default UOM conversion for other tables.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

public class Migrate81158116 extends CommandFileHelper
{

  /**
   * Default UOM conversion for other tables.
   * Syntax: processSQL("populateConversionForOther()");
   */
  public void populateConversionForOther()
    throws Exception
  {
    UOMConversionDefaults uomcd = new UOMConversionDefaults(dbc);
    uomcd.populateConversionForOther();
  }
}
