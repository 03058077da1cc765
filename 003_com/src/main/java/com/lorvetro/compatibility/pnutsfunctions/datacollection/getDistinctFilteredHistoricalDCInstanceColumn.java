/*
 * Script function that returns the distinct values of one column across historical DC instances
 * matching a filter. The filter may be given as a Filter, as a NamedFilter or as the name of a
 * named filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalDCInstanceColumn extends PnutsFunctionEx {

  public getDistinctFilteredHistoricalDCInstanceColumn() {
    super("getDistinctFilteredHistoricalDCInstanceColumn",new int[]{2},"getDistinctFilteredHistoricalDCInstanceColumn(String column, Object filter)");

  }

  protected Object exec(Object[] args, Context ctx) {
    if ( ! defined( args.length )) {
      undefined( args, ctx );
      return null;
    }
    try {
    	Object filter = args[1];
      if (filter instanceof String)
        filter = getServer( ctx ).getNamedFilterManager().getObject( (String)filter );
      if (filter instanceof NamedFilter)
        filter = ((NamedFilter) filter).getFilter().duplicate();
      if (filter instanceof Filter){
        ((Filter) filter).setDistinctOnly(true);
        ((Filter) filter).setHistorical(true);
      }
      // The single column goes in as a one-element array, and the distinct and historical flags
      // set above shape what getObjectAttributes returns.
      return getServer( ctx ).getDcsManager().getObjectAttributes(new String[] {(String)args[0]}, (Filter)filter);
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
