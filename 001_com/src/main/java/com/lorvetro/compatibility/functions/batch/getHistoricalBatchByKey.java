/*
 * Fetches one batch by key and site id for Pnuts scripts. It builds a BatchFilter with a fixed
 * object source, a key criterion and a site-id criterion, then returns the first match from the
 * batch manager.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBatchByKey extends PnutsFunctionEx {

  public getHistoricalBatchByKey()
  {
    super("getHistoricalBatchByKey", new int[]{2}, "getHistoricalBatchByKey(long boxKey, String siteId)");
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
      long key = ((Number)args[0]).longValue();
      String siteId = (String)args[1];
      f.addSearchBy((short) 2, (short) 1, key);
      ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
      List l = getServer(context).getBatchManager().getObjects(f);
      // An empty result yields null rather than an error, and when several batches match, only the
      // first in the returned list is given back.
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
