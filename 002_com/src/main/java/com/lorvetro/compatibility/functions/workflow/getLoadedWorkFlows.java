/*
 * Returns the work flows currently held in the work flow manager's cache, copied into a new
 * Vector.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Return all loaded (cached) work flows.
 */
public class getLoadedWorkFlows extends PnutsFunctionEx {
  public getLoadedWorkFlows() {
    super("getLoadedWorkFlows",
          new int[] {0},
          "getLoadedWorkFlows()");
  }

  protected Object exec(Object[] args,
                        Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      List l = getServer(ctx).getWorkFlowManager().getCachedObjects();
      // Copying into a Vector gives the script its own list and a concrete Vector, whatever List
      // type getCachedObjects returns.
      Vector v = new Vector(l);
      return v;
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
