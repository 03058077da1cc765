/*
 * Script function that asks the server's DCS manager to create a data collection set definition
 * with the given name, returns the result and wraps any failure, including a non-String name, in a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDCSDefinition extends PnutsFunctionEx {

  public createDCSDefinition() {
    super( "createDCSDefinition", new int[]{1}, "createDCSDefinition(String name)");
  }

  protected Object exec( Object[] args, Context ctx ) {
     if ( ! defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      return getServer( ctx ).getDcsManager().create((String) args[0]);
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
