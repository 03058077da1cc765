/*
 * Script function that takes one filter argument, turns it into a Filter for Locale objects and
 * returns the locale manager's matching objects.
 */
package com.lorvetro.compatibility.functions.locale;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLocale extends PnutsFunctionEx
{
  public getFilteredLocale()
  {
    super("getFilteredLocale",new int[]{1},"getFilteredLocale(Object filter)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      // retrieveFilterFromArgument is given the Locale class; a result that is not a Filter fails
      // this cast inside the try and comes back as a PnutsException.
      Filter filter = (Filter)retrieveFilterFromArgument(arg[0], Locale.class, ctx);
      return getServer(ctx).getLocaleManager()
        .getObjects(filter);
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
