/*
 * Pnuts script function that counts the sites matching a filter. The single argument is converted
 * into a Filter for the Site type by the inherited helper, the server's site manager counts the
 * matches, and the count goes back to the script boxed as a Long.
 */
package com.lorvetro.compatibility.functions.site;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredSiteCount
    extends PnutsFunctionEx
{
  public getFilteredSiteCount()
  {
    super ("getFilteredSiteCount", new int[]
      {
      1
    }, "getFilteredSiteCount(Object filter)");
  }

  protected Object exec(Object[]p, Context ctx)
  {
    // When defined rejects the number of arguments given, the call is handed to undefined and null
    // is returned without touching the server.
    if (!defined(p.length))
    {
      undefined(p, ctx);
      return null;
    }

    try
    {
      Filter filter = this.retrieveFilterFromArgument(p[0], Site.class, ctx);
      return (Object) (new Long(getServer(ctx).getSiteManager().getCount(filter)));
    }
    catch (Exception exc)
    {
      // Any failure, such as an argument that cannot become a filter, reaches the script as a
      // PnutsException bound to this context.
      throw new PnutsException(exc, ctx);
    }
  }
}
