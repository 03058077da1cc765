package com.lorvetro.compatibility.pnutsfunctions.applicationlogitem;

import com.lorvetro.compatibility.client.ApplicationLogItem;

import java.sql.Time;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * @pnuts.signature Vector getApplicationLogMessagesCount(Time startTime, Time stopTime, Vector applicationLogItems)
 * @pnuts.arguments
 * startTime expressed in time
 * stopTime expressed in time
 * applicationLogItems List of application items
 * @pnuts.description getApplicationLogMessagesCount
 * @pnuts.example $pnutsprompt getApplicationLogMessagesCount(from, to, Vector of ApplicationLogItem)
 * @pnuts.exception com.lorvetro.compatibility.exceptions.HsqlDbException
 * @pnuts.exception com.lorvetro.compatibility.exceptions.DbException
 * @pnuts.exception java.sql.SQLException
 */
public class getApplicationLogMessagesCount extends com.lorvetro.compatibility.pnuts.PnutsFunctionEx {
  public getApplicationLogMessagesCount() {
    super("getApplicationLogMessagesCount",
          new int[] {3},
          "getApplicationLogMessagesCount(Time from, Time to, Vector applicationLogItems)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    // Only exactly three arguments are handled; other counts return null.
    if (args.length != 3)
      return null;

    try {
      java.sql.Time from = (Time)args[0];
      java.sql.Time to = (Time)args[1];
      java.util.Vector applicationLogItems = (Vector)args[2];
      long [] keys = null;

      // A null or empty list returns null, not zero, so callers must handle null.
      if (applicationLogItems == null || applicationLogItems.isEmpty())
		  return null;

      int count = applicationLogItems.size();
      keys = new long[count];

      for (int i = 0; i < count; i++) {
		  // The keys keep the list order; a non-ApplicationLogItem element fails the cast and is
		  // rethrown as a PnutsException.
		  keys[i] = ((ApplicationLogItem) applicationLogItems.get(i)).getKey();
	  }

      return com.lorvetro.applicationlog.service.ApplicationLogService.getApplicationLogMessagesCount(from, to, keys);
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
