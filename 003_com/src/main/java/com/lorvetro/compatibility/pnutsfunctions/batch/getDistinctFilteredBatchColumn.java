/*
 * Returns the distinct values of one batch column for a Pnuts script. The filter argument can be a
 * Filter, a NamedFilter or the name of a stored named filter, and it is normalised step by step
 * into a Filter that is marked distinct-only before the attribute query runs.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 * <p>getDistinctFilteredBatchColumn
*/
public class getDistinctFilteredBatchColumn extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getDistinctFilteredBatchColumn() {
     super("getDistinctFilteredBatchColumn",new int[]{2}, "getDistinctFilteredBatchColumn(String column, Object filter)");
  }

  /**
   * execute method
   * @param args Object[]
   * @param context Context
   */
  @Override
  protected Object exec(Object args[],Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {
      Object o = args[1];
      // A String is looked up as a named filter, so the next check can unwrap it.
      if(o instanceof String) o=getServer(context).getNamedFilterManager().getObject((String)o);
      // The NamedFilter's filter is duplicated before the distinct flag is set below.
      if(o instanceof NamedFilter) o=((NamedFilter)o).getFilter().duplicate();
      if(o instanceof Filter) ((Filter)o).setDistinctOnly(true);
      // A non-null value that is still not a Filter fails this cast and is wrapped as a
      // PnutsException; null passes the cast. The column name is sent as a one-element array.
      return  getServer(context).getBatchManager().getObjectAttributes(new String[] {(String)args[0]},(Filter)o);

    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
