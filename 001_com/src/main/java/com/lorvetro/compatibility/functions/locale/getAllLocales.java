/*
 * Script function that takes no arguments and returns the locale manager's getObjects result for a
 * null filter; any failure is rethrown as a PnutsException carrying the calling context.
 */
package com.lorvetro.compatibility.functions.locale;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLocales extends PnutsFunctionEx
{
  public getAllLocales()
  {
    super("getAllLocales",new int[]{0},"getAllLocales()");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      return getServer(ctx).getLocaleManager().getObjects((Filter)null);
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
