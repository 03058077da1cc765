/*
 * Script function that fetches one data collection set by name from the server's DCS manager and
 * turns any failure, including a non-String name, into a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDataCollectionSet extends PnutsFunctionEx {

  public getDataCollectionSet() {
    super( "getDataCollectionSet", new int[]{1}, "getDataCollectionSet(String name)");
  }

  protected Object exec( Object[] args, Context ctx ) {
     if ( !defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      return getServer( ctx ).getDcsManager().getObject( (String)args[0] );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
