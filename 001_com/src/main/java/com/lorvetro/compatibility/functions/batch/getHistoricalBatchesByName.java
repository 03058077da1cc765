/*
 * Returns every batch whose name equals the argument, using a BatchFilter with the same object
 * source as the single-batch historical lookups but with no site-id criterion.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBatchesByName extends PnutsFunctionEx {

  public getHistoricalBatchesByName()
  {
    super("getHistoricalBatchesByName", new int[]{1}, "getHistoricalBatchesByName(String name)");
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
      BatchFilter f = new BatchFilter(getServer(context));
      f.setObjectSource((short) 3);
      f.forNameEqualTo((String)args[0]);
      List l = getServer(context).getBatchManager().getObjects(f);
      // Copying into a Vector means an empty result comes back as an empty Vector, not null.
      return new Vector(l);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }
}
