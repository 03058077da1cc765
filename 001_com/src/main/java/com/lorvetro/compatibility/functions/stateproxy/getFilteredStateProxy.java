/*
 * Pnuts script function that returns the state proxies matching one filter argument. The argument
 * is converted into a Filter for the StateProxy type, and that filter is handed to the state proxy
 * manager's getObjects.
 */
package com.lorvetro.compatibility.functions.stateproxy;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.StateProxy;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredStateProxy extends PnutsFunctionEx
{
  public getFilteredStateProxy()
  {
    super("getFilteredStateProxy", new int[] {1}, "getFilteredStateProxy(Object filter)");
  }

  protected Object exec(final Object[] p, final Context ctx)
  {
    // When defined rejects the number of arguments, undefined handles the call and null is
    // returned.
    if (!defined(p.length))
    {
      undefined(p, ctx);
      return null;
    }

    try
    {
      Filter filter = this.retrieveFilterFromArgument(p[0], StateProxy.class, ctx);
      return (Object)getServer(ctx).getStateProxyManager().getObjects(filter);
    }
    catch (Exception exc)
    {
      // Errors from filter conversion or lookup are rethrown as a PnutsException.
      throw new PnutsException(exc, ctx);
    }
  }
}
