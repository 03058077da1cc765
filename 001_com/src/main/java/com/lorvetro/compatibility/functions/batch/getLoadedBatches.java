/*
 * Returns the batch manager's cached batches to Pnuts scripts as a new Vector copied from the
 * cached list.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedBatches extends PnutsFunctionEx {

  public getLoadedBatches()
  {
    // new int[1] is a one-element array holding 0, which declares a zero-argument function.
    super("getLoadedBatches", new int[1], "getLoadedBatches()");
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
      List l = getServer(context).getBatchManager().getCachedObjects();
      Vector v = new Vector(l);
      return v;
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
