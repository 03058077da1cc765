/*
 * Script function that takes no arguments and returns every lot from the lot manager's getObjects
 * with a null filter, rethrowing any failure as a PnutsException bound to the calling context.
 */
package com.lorvetro.compatibility.functions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLots extends PnutsFunctionEx
{
  public getAllLots()
  {
    super("getAllLots",new int[]{0},"getAllLots()");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      return getServer(ctx).getLotManager().getObjects((Filter)null);
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
