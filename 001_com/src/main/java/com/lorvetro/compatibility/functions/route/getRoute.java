package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getRoute </br>
 * {@mes.macro}</br>
 * Returns the route with the given name, or the given revision of it
 * when a revision is passed.
 */
public class getRoute extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getRoute() {
    // Accepts one or two arguments; the second, when given, selects a revision.
    super("getRoute", new int[] { 1 , 2}, "getRoute(String bomName, [String bomRevision])");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // With one argument the route is looked up by name alone, and with two by name and revision.
      if (args.length == 1)
        return getServer(ctx).getRouteManager().getObject((String)args[0]);
      else
        return getServer(ctx).getRouteManager().getRouteWithRevision((String)args[0], (String)args[1]);
    }
    catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
