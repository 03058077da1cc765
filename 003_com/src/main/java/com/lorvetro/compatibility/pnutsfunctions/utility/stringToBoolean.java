/*
 * Script function that turns a String into a Boolean with Boolean.valueOf, so only a
 * case-insensitive "true" gives true. Null gives false, and a non-String argument falls to the
 * catch and also gives false.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class stringToBoolean
  extends PnutsFunctionEx
{
  public stringToBoolean()
  {
    super( "stringToBoolean", new int[]{ 1 }, "stringToBoolean(String value)" );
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
      return Boolean.valueOf( (String)args[0] );
    }
    catch( Exception e )
    {
      return new Boolean( false );
    }
  }
}
