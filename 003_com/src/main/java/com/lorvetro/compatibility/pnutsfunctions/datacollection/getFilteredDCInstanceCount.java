/*
 * Script function that converts its argument into a Filter for DCInstance and returns how many DC
 * instances the server's DCS manager counts for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredDCInstanceCount extends PnutsFunctionEx {

  public getFilteredDCInstanceCount() {
    super( "getFilteredDCInstanceCount", new int[]{1}, "getFilteredDCInstanceCount(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if ( !defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      Filter filter = retrieveFilterFromArgument( args[0], DCInstance.class, ctx );
      // The count is boxed in a Long so the script receives an object; conversion and counting
      // errors are both rethrown as a PnutsException.
      return new Long( getServer( ctx ).getDcsManager().getDCInstanceCount( filter ) );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
