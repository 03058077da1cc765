/*
 * Looks up a single batch by name for Pnuts scripts through the String overload of the batch
 * manager's getObject, and turns any exception into a PnutsException bound to the calling context.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBatchByName extends PnutsFunctionEx {

  public getBatchByName()
  {
    super("getBatchByName", new int[]{1}, "getBatchByName(String batchName)");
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
      return getServer(context).getBatchManager().getObject((String)args[0]);
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
