/*
 * Script function that empties the site's box cache, removes the _CURRENT_BOX_ environment
 * property and fires a Box current-object event with null.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearBoxCache extends PnutsFunctionEx {

  public clearBoxCache() {
    super("clearBoxCache", new int[] {0}, "clearBoxCache()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    // No try block surrounds these calls, so their failures propagate without being wrapped in a
    // PnutsException.
    getSiteCache(ctx).getBoxCache().clear();
    Environment env = getEnvironment(ctx);
    env.deleteProperty("_CURRENT_BOX_");
    env.fireCurrentObjectEvent("Box", null);

    return null;
  }

}
