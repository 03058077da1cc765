/*
 * Returns all work flows from the work flow manager by calling getObjects with a null Filter, with
 * the cast choosing that overload. Takes no arguments, and exceptions are rethrown as
 * PnutsException.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Return all work flows.
 */
public class getAllWorkFlows extends PnutsFunctionEx {
  public getAllWorkFlows() {
    super("getAllWorkFlows",
          new int[] {0},
          "getAllWorkFlows()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      return getServer(ctx).getWorkFlowManager().getObjects((Filter) null);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
