/*
 * Script function that returns DC instance revisions from the DCS manager for a DCInstanceFilter
 * passed as the last argument; a leading name argument, when given, is not read.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDCInstanceRevisions extends PnutsFunctionEx {

  public getDCInstanceRevisions() {
    super( "getDCInstanceRevisions", new int[]{1,2}, "getDCInstanceRevisions([String dcsName,] DCInstanceFilter dcInstanceFilter)");
  }

  protected Object exec( Object[] args, Context ctx ) {
     if ( ! defined( args.length )) {
      undefined( args, ctx );
      return null;
    }
    DCInstanceFilter filter = null;
    // The filter is taken from the last argument: args[0] for one argument, args[1] for two. These
    // casts run before the try, so a wrong type raises a plain ClassCastException.
    if ( args.length == 1 )
      filter = (DCInstanceFilter)args[0];
    else
      filter = (DCInstanceFilter)args[1];

    try {
      if (filter == null)
        return null;
      // The flag is set on the caller's own filter object, so it is still false after the call; a
      // null filter returned null before this point.
      filter.setHistorical( false );
      return getServer( ctx ).getDcsManager().getDCInstanceObjectRevisions(filter);
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
