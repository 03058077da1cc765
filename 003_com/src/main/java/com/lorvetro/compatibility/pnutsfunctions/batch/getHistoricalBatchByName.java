/*
 * Looks up one batch by name within a site for a Pnuts script, following the same steps as
 * getHistoricalBatchByKey but with a name search term in place of a key term.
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
 * <p>getHistoricalBatchByName
 * @see com.lorvetro.compatibility.client.Batch, com.lorvetro.compatibility.client.ServerConnector
*/
public class getHistoricalBatchByName extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getHistoricalBatchByName() {
    super("getHistoricalBatchByName",new int[] {2}, "getHistoricalBatchByName(String name, String siteId)");
  }

  /**
   * execute method
   * @param args Object[]: 0 - name, 1 - siteId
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
      // The same object-source code as the key lookup is set before any search terms.
      f.setObjectSource((short) 3);
      String name = (String)args[0];
      String siteId = (String)args[1];
      // The name term differs from the key lookup only in its first code and in taking a String
      // value.
      f.addSearchBy((short) 3, (short) 1, name);
      ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
      List l = getServer(context).getBatchManager().getObjects(f);
      // No match gives null; with several matches, only the element at index 0 is returned.
      if (l.size() <= 0) return null;
      return l.get(0);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
