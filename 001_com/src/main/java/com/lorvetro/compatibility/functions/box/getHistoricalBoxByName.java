/*
 * Looks up one historical box by name within a site. A new BoxFilter gets an object source, a name
 * condition and a site-id condition, and the first box the manager returns is the result.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBoxByName extends PnutsFunctionEx
{
  public getHistoricalBoxByName()
  {
    super("getHistoricalBoxByName", new int[] {2}, "getHistoricalBoxByName(String name, String siteId)");
  }

  protected Object exec(Object[] argv, Context ctx)
  {
    if (!defined(argv.length))
    {
      undefined(argv, ctx);
      return null;
    }
    try {
      BoxFilter f = new BoxFilter(getServer(ctx));
      f.setObjectSource((short)3);
      String name = (String)argv[0];
      String siteId = (String)argv[1];
      f.addSearchBy((short)3, (short)1, name);
      ManagerSupport.addSearchSiteIdBy(f, (short)1, siteId);
      List l = getServer(ctx).getBoxManager().getObjects(f);
      // An empty result gives null; with several matches, only the first in the manager's list
      // order is returned.
      if (l.size() <= 0)
        return null;
      return l.get(0);
    } catch (Exception ex) {
      throw new PnutsException(ex, ctx); }
  }
}
