/*
 * Script function with no arguments that returns what the server's DCS manager gives back for a
 * null filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllDataCollectionSets extends PnutsFunctionEx {

  public getAllDataCollectionSets() {
    super( "getAllDataCollectionSets", new int[]{0}, "getAllDataCollectionSets()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if ( !defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      // The null is cast to Filter so that the call binds to getObjects(Filter); any failure is
      // rethrown as a PnutsException.
      return getServer( ctx ).getDcsManager().getObjects( (Filter)null );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
