/*
 * Clears the site's client-side work flow cache, deletes the _CURRENT_WORK_FLOW_ environment
 * property and fires a WorkFlow current-object event with null, in the same order as
 * clearWorkCenterCache. Takes no arguments and returns null.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Clear the client side work flow cache.
 */
public class clearWorkFlowCache extends PnutsFunctionEx {
  public clearWorkFlowCache() {
    super("clearWorkFlowCache", new int[] { 0 }, "clearWorkFlowCache()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    getSiteCache(ctx).getWorkFlowCache().clear();

    Environment e = getEnvironment(ctx);
    e.deleteProperty("_CURRENT_WORK_FLOW_");
    e.fireCurrentObjectEvent("WorkFlow", null);
    return null;
  }
}
