/*
 * Pnuts script function that creates a state proxy. It takes a name, a comment and a Time, passes
 * them to the server's state proxy manager, and returns the new StateProxy to the script.
 */
package com.lorvetro.compatibility.functions.stateproxy;

import com.lorvetro.compatibility.client.StateProxy;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStateProxy extends PnutsFunctionEx
{
  public createStateProxy()
  {
    super("createStateProxy", new int[] {3}, "createStateProxy(String name, String comment, Time time)");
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
      // All three casts happen before the manager is called. An argument of the wrong type throws
      // ClassCastException, which is wrapped below. Null values pass the casts unchanged.
      String name = (String)p[0];
      String comment = (String)p[1];
      Time time = (Time)p[2];

      StateProxy newObj = getServer(ctx).getStateProxyManager().createStateProxy(name, comment, time);
      return newObj;
    }
    catch (Exception exc)
    {
      // Failures from the casts or from the manager reach the script as a PnutsException bound to
      // this context.
      throw new PnutsException(exc, ctx);
    }
  }
}
