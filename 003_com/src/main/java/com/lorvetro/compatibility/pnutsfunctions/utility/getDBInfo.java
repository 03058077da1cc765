/*
 * Script function with no arguments that returns the database information reported by the server
 * of the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the database information of the server the client is connected to.
 */
public class getDBInfo
  extends PnutsFunctionEx
{
  public getDBInfo()
  {
    super( "getDBInfo", new int[]{ 0 }, "getDBInfo()" );
  }

  protected Object exec( Object[] args, Context context )
  {
    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    try
    {
      // Nothing is cached in this function; the value is whatever the server object returns at the
      // time of the call.
      return getServer(context).getDBInfo();
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
