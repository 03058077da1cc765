/*
 * Script function with no arguments that hands the script a new, empty java.util.Properties.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Properties;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a new, empty Properties object.
 */
public class getPropertiesObject
  extends PnutsFunctionEx
{
  public getPropertiesObject()
  {
    super( "getPropertiesObject", new int[]{ 0 }, "getPropertiesObject()" );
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
      // Each call returns its own Properties, so a script can fill it and pass it on without
      // sharing state with other calls.
      return new Properties();
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
