package com.lorvetro.compatibility.pnutsfunctions.applicationlogitem;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
   *@pnuts.signature Boolean writeApplicationLogMessage(ApplicationLogItem applicationLogItem, String message)
   *@pnuts.arguments applicationLogItem    the item to log under
   * message    the message to write
   *@pnuts.description writeApplicationLogMessage
   *@pnuts.example $pnutsprompt writeApplicationLogMessage(ApplicationLogItem, message)
   *@pnuts.exception com.lorvetro.compatibility.exceptions.HsqlDbException
   *@pnuts.exception com.lorvetro.compatibility.exceptions.DbException
   *@pnuts.exception java.sql.SQLException
   */
public class writeApplicationLogMessage extends com.lorvetro.compatibility.pnuts.PnutsFunctionEx {
  public writeApplicationLogMessage() {
    super("writeApplicationLogMessage",
          new int [] {2},
          "writeApplicationLogMessage(ApplicationLogItem applicationLogItem, String message)");
  }

  /**
   * Static, so retention settings are pushed once per class load and shared by every instance; the
   * flag is read and set without synchronization.
   */
  private static boolean applicationLogPurgerInitialized = false;

  protected Object exec(Object[] args, Context ctx) {
	  //configure the applicationlog retention settings once.
	  if (!applicationLogPurgerInitialized) {
		  // With a null context the settings are skipped and the flag stays false, so a later call
		  // with a context still configures them.
		  if (ctx != null) {
			  int retentionCount = getServer(ctx).getDBInfo().getApplicationLogRetentionCount();
		      int retentionPeriod = getServer(ctx).getDBInfo().getApplicationLogRetentionPeriod();

		      // Retention values come from the server's DB info and are set before any message is
		      // written.
		      com.lorvetro.applicationlog.service.ApplicationLogConfigurationData.setRetentionPeriod(retentionPeriod);
		      com.lorvetro.applicationlog.service.ApplicationLogConfigurationData.setRetentionCount(retentionCount);
		      applicationLogPurgerInitialized = true;
		  }
	  }

	  if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

	if (args.length != 2)
        return null;

    try {
      Object appLogItemObject = args[0];
      Object message = args[1];

      // Null item or message returns false instead of throwing.
      if (appLogItemObject == null || message == null)
		  return Boolean.valueOf(false);

      // A non-ApplicationLogItem first argument fails this cast and becomes a PnutsException.
      com.lorvetro.compatibility.client.ApplicationLogItem applicationLogItem = (com.lorvetro.compatibility.client.ApplicationLogItem)appLogItemObject;

      //if the log for the item is not enabled, then return
      if (!applicationLogItem.isLogEnabled())
		  return Boolean.valueOf(false);

      //if the log for any of its parents is not enabled then return
      if (!applicationLogItem.areAllParentsEnabled())
          return Boolean.valueOf(false);

      // The record copies the item's application, own and parent keys and name, so the stored row
      // does not depend on the item later.
      com.lorvetro.applicationlog.domain.ApplicationLog applicationLog = new com.lorvetro.applicationlog.domain.ApplicationLog();
      applicationLog.setApplicationKey(applicationLogItem.getApplicationKey());
      applicationLog.setApplicationLogItemKey(applicationLogItem.getKey());
      applicationLog.setParentApplicationLogItemKey(applicationLogItem.getParentKey());
      applicationLog.setApplicationLogItemName(applicationLogItem.getName());
      // A non-String message fails this cast and is rethrown as a PnutsException.
      applicationLog.setLogMessage((String)message);
      // The log time is the wall-clock time of this call, not of the caller's event.
      applicationLog.setLogTime(new java.sql.Timestamp(System.currentTimeMillis()));

      try {
        com.lorvetro.applicationlog.service.ApplicationLogService.writeApplicationLogMessage(applicationLog);
      } catch (java.lang.Exception ex) {
        System.out.println("Error while writing applicationlog message." + ex.getMessage());
        System.out.println("Will reattempt to start hsqldb server and write applicationlog message again.");
        //start up the hsqldb applog server again and try to write the message.
        com.lorvetro.compatibility.pnuts.Environment.startHsqldbServer();
        com.lorvetro.applicationlog.service.ApplicationLogService.writeApplicationLogMessage(applicationLog);
      }



      // True means the write went through; false means it was skipped because of null input or
      // disabled logging.
      return Boolean.valueOf(true);
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
