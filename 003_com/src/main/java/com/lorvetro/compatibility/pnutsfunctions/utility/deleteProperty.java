package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Removes a global property set with setProperty and returns its old value.
 */
public class deleteProperty
  extends PnutsFunctionEx
{
  public deleteProperty()
  {
    super( "deleteProperty", new int[]{ 1 }, "deleteProperty(String name)" );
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
      // A non-String name fails the cast and reaches the script as a PnutsException before
      // anything is removed.
      String name = ( String)args[0];
      // The old value is read first so the caller can see what was removed; null if there was none.
      Object old = getEnvironment(context).getProperty( name );
      // For a name that is not set, there is nothing to remove and old is null.
      getEnvironment(context).deleteProperty( name );
      return old;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
