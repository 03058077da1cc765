/*
 * Script function that converts its argument into a Filter for DataCollectionSet and returns the
 * number of data collection sets that the server's DCS manager counts for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredDataCollectionSetCount extends PnutsFunctionEx {

  public getFilteredDataCollectionSetCount() {
    super( "getFilteredDataCollectionSetCount", new int[]{1}, "getFilteredDataCollectionSetCount(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if ( !defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      Filter filter = retrieveFilterFromArgument( args[0], DataCollectionSet.class, ctx );
      // getCount is used here, not getDCInstanceCount, because the filter targets sets rather than
      // instances; the result is boxed in a Long.
      return new Long( getServer( ctx ).getDcsManager().getCount( filter ) );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
