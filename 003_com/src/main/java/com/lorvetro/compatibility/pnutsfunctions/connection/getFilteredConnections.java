/*
 * Script function that turns its one argument into a Filter for Connection objects and returns the
 * objects the server's connection manager finds for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.connection;

import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredConnections extends PnutsFunctionEx {

  public getFilteredConnections() {
    super( "getFilteredConnections", new int[]{1}, "getFilteredConnections(Object filter)" );
  }

  protected Object exec(Object[] args, Context ctx) {
    // If defined rejects the argument count, undefined handles the call and the function yields
    // null.
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      Object filter = retrieveFilterFromArgument( args[0], Connection.class, ctx );
      return getServer( ctx ).getConnectionManager().getObjects( (Filter) filter );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
