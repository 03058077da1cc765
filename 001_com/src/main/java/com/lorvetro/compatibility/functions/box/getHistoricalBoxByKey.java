/*
 * Looks up one historical box by key within a site. exec builds a fresh BoxFilter, sets its object
 * source, adds a key condition and a site-id condition, queries the box manager and returns the
 * first match or null.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBoxByKey extends PnutsFunctionEx
{
  public getHistoricalBoxByKey()
  {
    super("getHistoricalBoxByKey", new int[] {2}, "getHistoricalBoxByKey(long boxKey, String siteId)");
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
      // Any Number is accepted: a Double 42.7 becomes key 42 through longValue, and a non-Number
      // fails the cast.
      long key = ((Number)argv[0]).longValue();
      String siteId = (String)argv[1];
      f.addSearchBy((short)2, (short)1, key);
      ManagerSupport.addSearchSiteIdBy(f, (short)1, siteId);
      List l = getServer(ctx).getBoxManager().getObjects(f);
      if (l.size() <= 0)
        return null;
      return l.get(0);
    } catch (Exception ex) {
      throw new PnutsException(ex, ctx); }
  }
}
