/*
 * Looks up one batch by key within a site for a Pnuts script. It builds a BatchFilter with a fixed
 * object-source code, adds a key search term and a site-id term, queries the batch manager, and
 * reduces the result list to its first element or null.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 * <p>getHistoricalBatchByKey
 * @see com.lorvetro.compatibility.client.Batch, com.lorvetro.compatibility.client.ServerConnector
*/
public class getHistoricalBatchByKey extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getHistoricalBatchByKey() {
    super("getHistoricalBatchByKey", new int[] {2},
          "getHistoricalBatchByKey(long boxKey, String siteId)");
  }

  /**
   * execute method
   * @param args Object[]: 0 - boxKey, 1 - siteId
   * @param context Context
   */
  @Override
  protected Object exec(Object args[], Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {
      BatchFilter f = new BatchFilter(getServer(context));
      // The object source is set before any search terms are added.
      f.setObjectSource((short) 3);
      long key = ((Number)args[0]).longValue();
      String siteId = (String)args[1];
      // The key term uses fixed short codes, with the key converted through Number.longValue so
      // that an Integer argument also works.
      f.addSearchBy((short) 2, (short) 1, key);
      // The site term goes through ManagerSupport.addSearchSiteIdBy, not through a direct
      // addSearchBy call.
      ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
      List l = getServer(context).getBatchManager().getObjects(f);
      // An empty result gives null. When several batches match, only the first in list order is
      // returned.
      if (l.size() <= 0) return null;
      return l.get(0);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
