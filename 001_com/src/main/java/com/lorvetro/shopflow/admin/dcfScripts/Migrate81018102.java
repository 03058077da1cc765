package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;

/**
 * Do migration for 81.01 to 81.02
 */
public class Migrate81018102 extends CommandFileHelper
{
  /**
  * Repair PTR26920.
  * Syntax:
  *   processSQL("repairPTR26920(<commit size>)");
  *   commit size: number of rows to update before commit
  */
  public void repairPTR26920(String strCommitSize)
    throws Exception
  {
    // Builds the repair object with the script's connection, logger and commit size as passed.
    PTR26920 ptr26920 = new PTR26920(dbc, logger, strCommitSize);
    try
    {
      ptr26920.repair();
    }
    catch (Exception e)
    {
      // The message is logged and the exception is rethrown, so the script still stops on failure.
      String msg = "81.01 to 81.02 migration: problem with PTR26920 repair.";
      logger.logInfo(StackTrace.make(this), msg);
      throw e;
    }
  }
}
