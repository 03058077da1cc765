/*
 * Script function that converts its argument into a Filter for DataCollectionSet and returns the
 * data collection sets the server's DCS manager finds for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredDataCollectionSets extends PnutsFunctionEx {

  public getFilteredDataCollectionSets() {
    super( "getFilteredDataCollectionSets", new int[]{1}, "getFilteredDataCollectionSets(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if ( ! defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
    	// DataCollectionSet is the target class, matching getObjects on the DCS manager;
    	// conversion or query failures become a PnutsException.
    	Object filter = retrieveFilterFromArgument( args[0], DataCollectionSet.class, ctx );
      return getServer( ctx ).getDcsManager().getObjects( (Filter) filter );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
