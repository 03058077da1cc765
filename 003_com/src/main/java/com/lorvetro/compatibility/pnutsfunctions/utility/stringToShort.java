/*
 * Script function that converts its argument to a Short through its toString form, so non-String
 * values are accepted. A plus sign is stripped, and any parse failure gives 0.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class stringToShort
  extends PnutsFunctionEx
{
  public stringToShort()
  {
    super( "stringToShort", new int[]{ 1 }, "stringToShort(String value)" );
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
      // Null maps to "0" up front. "40000" is beyond the short range and falls to 0.
      String value = (args[0] == null ? "0" : args[0].toString());
      value = value.trim();
      if( value.startsWith( "+" ) )
      {
        value = value.substring( 1 );
      }

      return Short.valueOf( value );
    }
    catch( Exception e )
    {
      return new Short( (short)0 );
    }
  }
}
