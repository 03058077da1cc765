/*
 * Fills default locale data by passing the inherited connection to LocaleDefaults and running
 * populate.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

public class Migrate80018002 extends CommandFileHelper
{
  public void populateLocale()  throws Exception
  {
    LocaleDefaults  ld;
    
    ld = new LocaleDefaults( dbc );
    ld.populate();
  }

}
