/*
 * Returns the batches that match a filter for a Pnuts script, resolving a Filter or a named-filter
 * name for the Batch type and passing it to the batch manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 * <p>getFilteredBatches
 * @see com.lorvetro.compatibility.client.Batch, com.lorvetro.compatibility.client.ServerConnector
 */
public class getFilteredBatches extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getFilteredBatches() {
    super("getFilteredBatches",new int[]{1}, "getFilteredBatches(Object filter)");
  }

  /**
   * execute method
   * @param args Object[]: filter or NamedFilter name
   * @param context Context
   */
  @Override
  protected Object exec(Object args[], Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {
      // Resolution is delegated to retrieveFilterFromArgument with Batch.class, the same call
      // getFilteredBatchCount makes.
      Filter filter = retrieveFilterFromArgument(args[0],Batch.class,context);
      // The list from getObjects is returned as it is, not copied.
      return getServer(context).getBatchManager().getObjects(filter);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
