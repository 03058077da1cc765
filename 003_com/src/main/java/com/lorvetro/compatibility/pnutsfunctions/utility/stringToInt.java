/*
 * Script function that trims a String, drops one leading plus sign and parses it with
 * Integer.valueOf. Null, non-String, malformed or out-of-range input returns 0.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class stringToInt
  extends PnutsFunctionEx
{
  public stringToInt()
  {
    super( "stringToInt", new int[]{ 1 }, "stringToInt(String value)" );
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
      String value = (String)args[0];
      value = value.trim();
      // Stripping "+" first makes "+42" give 42.
      if( value.startsWith( "+" ) )
      {
        value = value.substring( 1 );
      }

      return Integer.valueOf( value );
    }
    catch( Exception e )
    {
      return new Integer( 0 );
    }
  }
}
