package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearProcessOrderCache extends PnutsFunctionEx {

  /**
   * Pnuts function to clear the cache of existing process order objects
   * <p>
   * Usage: clearProcessOrderCache() request the cache to dispose of any objects
   * it is currently holding and clear the current process order
   */

  /**
   * Constructor
   */

  public clearProcessOrderCache() {
    super(
        "clearProcessOrderCache",
        new int[] {
          0
        },
        "clearProcessOrderCache()");
  }

  /**
   * Function execution
   */

  protected Object exec(Object[] args, Context ctx) {
    // The constructor allows only zero arguments, so any other count is passed to undefined() and
    // nothing is cleared.
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    getSiteCache(ctx).getProcessOrderCache().clear();
    Environment env = getEnvironment(ctx);
    // The property is removed as well as the cache emptied, so no stale current process order
    // survives the clear.
    env.deleteProperty("_CURRENT_PROCESS_ORDER_");
    // Listeners are told the current process order is now null, just as
    // setCurrentProcessOrder(null) would do.
    env.fireCurrentObjectEvent("ProcessOrder", null);
    return null;
  }
}
