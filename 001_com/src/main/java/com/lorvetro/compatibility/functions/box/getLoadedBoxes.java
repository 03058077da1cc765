/*
 * Returns the boxes the box manager currently holds in its cache, copied into a new Vector for the
 * script.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedBoxes extends PnutsFunctionEx
{
  public getLoadedBoxes()
  {
    // new int[1] is the array {0}, the accepted argument count for this no-argument call.
    super("getLoadedBoxes", new int[1], "getLoadedBoxes()");
  }

  protected Object exec(Object[] argv, Context ctx) {
    if (!defined(argv.length))
    {
      undefined(argv, ctx);
      return null;
    }
    try
    {
      List l = getServer(ctx).getBoxManager().getCachedObjects();
      Vector v = new Vector(l);
      return v;
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
