/*
 * Fetches one batch by name and site id for Pnuts scripts. It builds a BatchFilter with a fixed
 * object source, a name criterion and a site-id criterion, queries the batch manager, and returns
 * the first match.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBatchByName extends PnutsFunctionEx {

  public getHistoricalBatchByName()
  {
    super("getHistoricalBatchByName", new int[]{2}, "getHistoricalBatchByName(String name, String siteId)");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    try
    {
      BatchFilter f = new BatchFilter(getServer(context));
      f.setObjectSource((short) 3);
      String name = (String)args[0];
      String siteId = (String)args[1];
      f.addSearchBy((short) 3, (short) 1, name);
      ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
      List l = getServer(context).getBatchManager().getObjects(f);
      // Null signals that nothing matched, and any matches after the first are dropped.
      if (l.size() <= 0)
        return null;
      return l.get(0);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }
}
