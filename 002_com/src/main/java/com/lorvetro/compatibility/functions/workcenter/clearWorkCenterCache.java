/*
 * Empties the site's work center cache, removes the _CURRENT_WORK_CENTER_ environment property and
 * fires a WorkCenter current-object event with null. Listeners therefore see no current work
 * center.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * clear cache of work centers.
 */
public class clearWorkCenterCache extends PnutsFunctionEx {
  public clearWorkCenterCache() {
    super("clearWorkCenterCache", new int[] { 0 }, "clearWorkCenterCache()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    // Takes no arguments; the cache is cleared before the property is dropped and listeners are
    // notified.
    getSiteCache(ctx).getWorkCenterCache().clear();

    Environment e = getEnvironment(ctx);
    e.deleteProperty("_CURRENT_WORK_CENTER_");
    e.fireCurrentObjectEvent("WorkCenter", null);

    return null;
  }
}
