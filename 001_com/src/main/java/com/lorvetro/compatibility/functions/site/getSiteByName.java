/*
 * Pnuts script function that looks up a single site by its name through the server's site manager
 * and returns the result unchanged.
 */
package com.lorvetro.compatibility.functions.site;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSiteByName
    extends PnutsFunctionEx
{
  public getSiteByName()
  {
    super ("getSiteByName", new int[]
      {
      1
    }, "getSiteByName(String name)");
  }

  protected Object exec(Object[]p, Context ctx)
  {
    if (!defined(p.length))
    {
      undefined(p, ctx);
      return null;
    }

    try
    {
      // A non-String argument throws ClassCastException, which is wrapped below. A null argument
      // passes the cast and goes on to the manager.
      String name = (String) p[0];
      return (Object)getServer(ctx).getSiteManager().getObject(name);
    }
    catch (Exception exc)
    {
      throw new PnutsException(exc, ctx);
    }
  }
}
