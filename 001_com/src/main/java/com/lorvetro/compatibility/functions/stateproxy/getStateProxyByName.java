/*
 * Pnuts script function that fetches one state proxy by name from the server's state proxy
 * manager.
 */
package com.lorvetro.compatibility.functions.stateproxy;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getStateProxyByName extends PnutsFunctionEx
{
  public getStateProxyByName()
  {
    super("getStateProxyByName", new int[] {1}, "getStateProxyByName(String name)");
  }

  protected Object exec(final Object[] p, final Context ctx)
  {
    if (!defined(p.length))
    {
      undefined(p, ctx);
      return null;
    }

    try
    {
      // A non-String argument throws ClassCastException, which is wrapped below. The manager's
      // result, including a null one, is returned as it is.
      String name = (String)p[0];
      Object newObj = getServer(ctx).getStateProxyManager().getObject(name);
      return newObj;
    }
    catch (Exception exc)
    {
      throw new PnutsException(exc, ctx);
    }
  }
}
