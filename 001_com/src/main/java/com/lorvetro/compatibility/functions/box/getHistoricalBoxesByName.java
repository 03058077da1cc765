/*
 * Lists historical boxes with a given name, with no site condition. A new BoxFilter gets an object
 * source and a name-equality condition, and the manager's matches are copied into a Vector.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBoxesByName extends PnutsFunctionEx
{
  public getHistoricalBoxesByName()
  {
    super("getHistoricalBoxesByName", new int[] {1}, "getHistoricalBoxesByName(String name)");
  }

  protected Object exec(Object[] argv, Context ctx)
  {
    if (!defined(argv.length))
    {
      undefined(argv, ctx);
      return null;
    }
    try
    {
      BoxFilter f = new BoxFilter(getServer(ctx));
      f.setObjectSource((short)3);
      f.forBoxNameEqualTo((String)argv[0]);
      List l = getServer(ctx).getBoxManager().getObjects(f);
      // The Vector is a new copy of the list, so an empty result gives an empty Vector rather than
      // null.
      return new Vector(l);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
