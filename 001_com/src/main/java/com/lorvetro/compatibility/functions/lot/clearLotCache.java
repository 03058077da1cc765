/*
 * Script function that empties the site's lot cache, deletes the _CURRENT_LOT_ environment
 * property and fires a Lot current-object event with null; it has no try block, so failures are
 * not wrapped in PnutsException.
 */
package com.lorvetro.compatibility.functions.lot;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearLotCache extends PnutsFunctionEx
{
  public clearLotCache()
  {
    super("clearLotCache",new int[]{0},"clearLotCache()");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    getSiteCache(ctx).getLotCache().clear();
    Environment env = getEnvironment(ctx);
    env.deleteProperty("_CURRENT_LOT_");
    env.fireCurrentObjectEvent("Lot", null);
    return null;
  }
}
