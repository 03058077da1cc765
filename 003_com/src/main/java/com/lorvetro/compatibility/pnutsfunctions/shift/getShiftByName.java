/*
 * Script function that fetches a shift by name through the server's shift manager and returns the
 * result.
 */
package com.lorvetro.compatibility.pnutsfunctions.shift;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getShiftByName extends PnutsFunctionEx
{
  public getShiftByName()
  {
    super("getShiftByName",
          new int[]{1},
          "getShiftByName(String name)");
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
      // A non-String argument throws ClassCastException, and null passes through to the manager;
      // errors are wrapped in a PnutsException.
      return getServer(ctx).getShiftManager().getObject((String)args[0]);
    }
    catch(Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
