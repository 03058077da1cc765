/*
 * Script function that fetches a shift by its numeric key through the server's shift manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.shift;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getShiftByKey extends PnutsFunctionEx
{
  public getShiftByKey()
  {
    super("getShiftByKey",
          new int[]{1},
          "getShiftByKey(long key)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if(!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }
    try
    {
      // Any Number is accepted and narrowed with longValue, so 3.9 looks up key 3; null or a
      // non-Number throws, and that is wrapped in a PnutsException.
      return getServer(ctx).getShiftManager().getObject(((Number) args[0]).longValue());
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
