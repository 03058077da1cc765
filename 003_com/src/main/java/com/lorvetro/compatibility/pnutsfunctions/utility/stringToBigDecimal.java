/*
 * Script function that converts a String to a BigDecimal. It accepts a leading plus sign, and a
 * comma decimal separator when the current locale uses one. Any failure, including null or
 * malformed input, returns 0.0 instead of throwing.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.math.BigDecimal;
import java.text.NumberFormat;

import pnuts.lang.Context;

public class stringToBigDecimal
  extends PnutsFunctionEx
{
  public stringToBigDecimal()
  {
    super( "stringToBigDecimal", new int[]{ 1 }, "stringToBigDecimal(String value)" );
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
      if( value.startsWith( "+" ) )
      {
        value = value.substring( 1 );
      }

      NumberFormat nf = NumberFormat.getNumberInstance( getEnvironment(context).getCurrentLocale() );
      nf.setGroupingUsed( false );
      // Formatting 1.1 with grouping off reveals the locale's decimal mark: "1,1" in a comma
      // locale turns the replacement on, so "3,75" becomes 3.75.
      boolean useComma = ( nf.format( 1.1 ).indexOf( ',' ) != -1 );

      if( useComma )
      {
        // Change the decimal comma to a period
        value = value.replace( ',', '.' );
      }

      return new BigDecimal( value );
    }
    catch( Exception e )
    {
      return new BigDecimal( "0.0" );
    }
  }
}
