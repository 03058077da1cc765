/*
 * Script function that converts its argument into a Filter for DCInstance and returns the DC
 * instances the server's DCS manager finds for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredDCInstances extends PnutsFunctionEx {

  public getFilteredDCInstances() {
    super( "getFilteredDCInstances", new int[]{1}, "getFilteredDCInstances(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if ( !defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      // DCInstance is passed as the target class so the conversion yields an instance filter; any
      // failure in it or in the query is rethrown as a PnutsException.
      Object filter = retrieveFilterFromArgument( args[0], DCInstance.class, ctx );
      return getServer( ctx ).getDcsManager().getDCInstances( (Filter)filter );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
