/*
 * Pnuts script function that looks up a single site by its numeric key through the server's site
 * manager.
 */
package com.lorvetro.compatibility.functions.site;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSiteByKey
    extends PnutsFunctionEx
{
  public getSiteByKey()
  {
    super ("getSiteByKey", new int[]
      {
      1
    }, "getSiteByKey(long key)");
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
      // Any Number is accepted, so an Integer 7 becomes key 7L. A non-numeric argument throws
      // ClassCastException, and a null one throws NullPointerException; both are wrapped below.
      long key = ( (Number) p[0]).longValue();
      return this.getServer(ctx).getSiteManager().getObject(key);
    }
    catch (Exception exc)
    {
      throw new PnutsException(exc, ctx);
    }
  }
}
