/*
 * Looks up a single batch by its numeric key for Pnuts scripts, using the batch manager's
 * getObject and wrapping any exception in a PnutsException.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBatchByKey extends PnutsFunctionEx {

  public getBatchByKey()
  {
    super("getBatchByKey", new int[]{1}, "getBatchByKey(long batchKey)");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    try
    {
      // Casting through Number accepts any numeric script value, so an Integer 42 becomes 42L.
      return getServer(context).getBatchManager().getObject(((Number)args[0]).longValue());
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
