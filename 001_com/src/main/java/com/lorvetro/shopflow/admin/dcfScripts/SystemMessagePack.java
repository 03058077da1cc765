/*
 * Passes the inherited dbc connection to three loaders in turn, for the error, UI and transaction
 * message packs; any other usage type loads nothing.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

public class SystemMessagePack extends CommandFileHelper
{
  public void populateSystemErrorMessages() throws Exception
  {
    // message packs are loaded only for database usage type 1
    if (dbc.getDbUsageType() == 1)
    {
      ErrorMessagePackUtils.loadPlantOpsErrorMessagePack(dbc);
      UIMessagePackUtils.loadPlantOpsUIMessagePack(dbc);
      TrxMessagePackUtils.loadPlantOpsTrxMessagePack(dbc);
    }
 
  }
}
