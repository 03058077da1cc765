package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the global property set with setProperty, or null when it is not set.
 */
public class getProperty
  extends PnutsFunctionEx
{
  public getProperty()
  {
    super( "getProperty", new int[]{ 1 }, "getProperty(String name)" );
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
      // A non-String name fails the cast and reaches the script as a PnutsException. The current
      // work center is kept in these same properties.
      return getEnvironment(context).getProperty( ( String)args[0] );
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
