package com.lorvetro.compatibility.pnutsfunctions.applicationlogitem;

import java.sql.Time;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * @pnuts.signature Vector getApplicationLogMessages(Time from, Time to, Vector applicationLogItems[, int startNumber, int pageSize])
 * @pnuts.arguments
 * from   start time
 * to     end time
 * applicationLogItems List of application log items
 * startNumber - page start
 * pageSize - page size
 * @pnuts.description getApplicationLogMessages
 * @pnuts.example $pnutsprompt getApplicationLogMessages(from, to, ApplicationLogItems)
 * or
 * @pnuts.example $pnutsprompt getApplicationLogMessages(from, to, ApplicationLogItems, startNumber, pageSize)
 * @pnuts.exception com.lorvetro.compatibility.exceptions.HsqlDbException
 * @pnuts.exception com.lorvetro.compatibility.exceptions.DbException
 * @pnuts.exception java.sql.SQLException
 */


 public class getApplicationLogMessages extends com.lorvetro.compatibility.pnuts.PnutsFunctionEx {
  public getApplicationLogMessages() {
    super("getApplicationLogMessages",
	      new int[] {3,5},
	      "getApplicationLogMessages(Time from, Time to, Vector applicationLogItems[, int startNumber, int pageSize])");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    // The count check in defined should already allow only 3 or 5; this guard returns null for
    // anything else.
    if (args.length != 3 && args.length != 5)
      return null;

    try {
      java.sql.Time from = (Time)args[0];
      java.sql.Time to = (Time)args[1];
      java.util.Vector applicationLogItems = (Vector)args[2];
      long [] keys = null;

      // A null or empty item list returns null rather than an empty result, and the service is
      // never called.
      if (applicationLogItems == null || applicationLogItems.isEmpty())
		  return null;

      int count = applicationLogItems.size();
      keys = new long[count];

      for (int i = 0; i < count; i++) {
        // Every element must be an ApplicationLogItem; any other element fails the cast and aborts
        // the whole call as a PnutsException.
        keys[i] = ((com.lorvetro.compatibility.client.ApplicationLogItem) applicationLogItems.get(i)).getKey();
	}

	  if (args.length == 3) {
		  return com.lorvetro.applicationlog.service.ApplicationLogService.getApplicationLogMessages(from, to, keys);
	  } else {
		  // Paging values may arrive as any Number and are narrowed to int, so a fractional value
		  // is truncated, e.g. 2.7 becomes 2.
		  int startNumber = ((Number)args[3]).intValue();
		  int pageSize = ((Number)args[4]).intValue();
		  return com.lorvetro.applicationlog.service.ApplicationLogService.getApplicationLogMessages(from, to, keys, startNumber, pageSize);
	  }
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
