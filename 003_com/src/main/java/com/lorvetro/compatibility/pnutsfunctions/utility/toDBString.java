/*
 * Script function that converts one value to its database string form through
 * Converter.toDBString. It passes the product type of the server's active database along, and any
 * failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.Converter;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class toDBString
  extends PnutsFunctionEx
{
  public toDBString()
  {
    super( "toDBString", new int[]{ 1 }, "toDBString()" );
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
      return Converter.toDBString( args[0], getServer(context).getDBInfo().getActiveDBDatabaseProductType() );
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
