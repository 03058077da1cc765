/*
 * Script function that returns the distinct values of one column across DC instances matching a
 * filter. The filter may be given as a Filter, as a NamedFilter or as the name of a named filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredDCInstanceColumn  extends PnutsFunctionEx {

  public getDistinctFilteredDCInstanceColumn() {
    super("getDistinctFilteredDCInstanceColumn",new int[]{2},"getDistinctFilteredDCInstanceColumn(String column, Object filter)");

  }

  protected Object exec(Object[] args, Context ctx) {
    if ( !defined( args.length )) {
      undefined( args, ctx );
      return null;
    }
    try {
    	Object filter = args[1];
      // A String is first swapped for the NamedFilter of that name, so the next check can unwrap
      // it.
      if (filter instanceof String)
        filter = getServer( ctx ).getNamedFilterManager().getObject( (String)filter );
      if (filter instanceof NamedFilter)
        filter = ((NamedFilter) filter).getFilter().duplicate();
      if (filter instanceof Filter){
        ((Filter) filter).setDistinctOnly(true);
      }
      // The column is passed as a one-element array, so getObjectAttributes reads that single
      // column, for example {"value"}.
      return getServer( ctx ).getDcsManager().getObjectAttributes(new String[] {(String)args[0]}, (Filter)filter);
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
