/*
 * Returns every batch with a given name for a Pnuts script, querying a BatchFilter that uses the
 * same object-source code as the single-batch lookups but has no site restriction.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 * <p>getHistoricalBatchesByName
 * @see com.lorvetro.compatibility.client.Batch, com.lorvetro.compatibility.client.ServerConnector
*/
public class getHistoricalBatchesByName extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getHistoricalBatchesByName() {
    super("getHistoricalBatchesByName",new int[] {1}, "getHistoricalBatchesByName(String name)");
  }

  /**
   * execute method
   * @param args Object[]: name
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
      // The object source is set before the name condition, in the same order as the other
      // lookups.
      f.setObjectSource((short) 3);
      f.forNameEqualTo((String)args[0]);
      List l = getServer(context).getBatchManager().getObjects(f);
      // The result is copied into a new Vector, so a query with no matches gives an empty Vector,
      // never null.
      return new Vector(l);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
