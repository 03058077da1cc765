/*
 * Script function with no arguments that returns the last Response stored in the environment of
 * the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the last Response the environment kept, or null.
 */
public class getLastResponse
  extends PnutsFunctionEx
{
  public getLastResponse()
  {
    super( "getLastResponse", new int[]{ 0 }, "getLastResponse()" );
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
      // The value is read from the environment, not from the server, and is returned as is, null
      // included.
      return getEnvironment(context).getLastResponse();
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
