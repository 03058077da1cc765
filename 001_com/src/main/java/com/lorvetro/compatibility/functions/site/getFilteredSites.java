/*
 * Pnuts script function that returns the sites matching one filter argument. The argument is
 * converted into a Filter for the Site type, and whatever the site manager's getObjects returns is
 * passed straight back to the script.
 */
package com.lorvetro.compatibility.functions.site;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredSites
    extends PnutsFunctionEx
{
  public getFilteredSites()
  {
    super("getFilteredSites", new int[]
      {
      1
    }, "getFilteredSites(Object filter)");
  }

  protected Object exec(Object[]p, Context ctx)
  {
    if (!this.defined(p.length))
    {
      this.undefined(p, ctx);
      return null;
    }

    try
    {
      // The filter is held as Object here and cast back to Filter at the call.
      Object filter = this.retrieveFilterFromArgument(p[0], Site.class, ctx);
      return this.getServer(ctx).getSiteManager().getObjects((Filter)filter);
    }
    catch (Exception exc)
    {
      // Any failure in conversion or lookup is rethrown as a PnutsException for the calling
      // script.
      throw new PnutsException(exc, ctx);
    }
  }
}
