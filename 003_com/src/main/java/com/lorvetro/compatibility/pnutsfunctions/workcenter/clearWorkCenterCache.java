/*
 * Script function with no arguments that empties the site's work center cache, removes the
 * _CURRENT_WORK_CENTER_ environment property, then fires a WorkCenter current-object event with
 * null.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearWorkCenterCache
    extends PnutsFunctionEx {

  public clearWorkCenterCache() {
    super("clearWorkCenterCache", new int[] {0},
          "clearWorkCenterCache()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    // There is no try here, so exceptions from these calls reach the script unwrapped.
    getSiteCache(ctx).getWorkCenterCache().clear();

    Environment env = getEnvironment(ctx);
    env.deleteProperty("_CURRENT_WORK_CENTER_");
    env.fireCurrentObjectEvent("WorkCenter", null);
 
    return null;
  }
}
