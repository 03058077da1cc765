/*
 * Script function that parses a String as a double with the current locale's NumberFormat, after
 * trimming it and dropping a leading plus sign. It returns 0.0 when parsing fails or stops too
 * early.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.text.NumberFormat;
import java.text.ParsePosition;

import pnuts.lang.Context;

public class stringToDouble
  extends PnutsFunctionEx
{
  public stringToDouble()
  {
    super( "stringToDouble", new int[]{ 1 }, "stringToDouble(String value)" );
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
      int len = value.length();
      ParsePosition pp = new ParsePosition( 0 );
      NumberFormat nf = NumberFormat.getNumberInstance( getEnvironment(context).getCurrentLocale() );
      Double d = new Double( nf.parse( value, pp ).doubleValue() );
      // The parse is accepted when at most one trailing character is left unread. For "12.5" (len
      // 4) the index reaches 4 and the value is kept, while "12x9" stops at 2 and yields 0.0.
      if( pp.getIndex() + 1 >= len )
      {
        return d;
      }
      else
      {
        return new Double( 0.0 );
      }
    }
    catch( Exception e )
    {
      return new Double( 0.0 );
    }
  }
}
