package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getLoadedRoutes </br>
 * {@mes.macro}</br>
 * Returns a copy of the list of Routes which have been loaded into memory.
 */
public class getLoadedRoutes extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getLoadedRoutes() {
    // Takes no arguments.
    super("getLoadedRoutes", new int[] { 0 }, "getLoadedRoutes()");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      List l = getServer(ctx).getRouteManager().getCachedObjects();
      // Copying into a new Vector stops scripts from altering the manager's cache list.
      Vector v = new Vector(l);
      return v;
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
