/*
 * Counts the batches that match a filter for a Pnuts script, resolving the argument into a Filter
 * for the Batch type and boxing the manager's count into a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 * <p>getFilteredBatchCount
 * @see com.lorvetro.compatibility.client.Batch, com.lorvetro.compatibility.client.ServerConnector
*/
public class getFilteredBatchCount extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getFilteredBatchCount() {
    super("getFilteredBatchCount", new int[]{1}, "getFilteredBatchCount(Object filter)");
  }

  /**
   * execute method
   * @param args Object[]: (Filter or NamedFilter name)
   * @param context Context
   */
  @Override
  protected Object exec(Object args[], Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {
      // The argument can be a Filter or a named-filter name; retrieveFilterFromArgument does the
      // resolution, with Batch.class naming the object type.
      Filter filter = retrieveFilterFromArgument(args[0],Batch.class,context);
      // The count is boxed into a Long so that the script receives an object value.
      return new Long(getServer(context).getBatchManager().getCount(filter));
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
