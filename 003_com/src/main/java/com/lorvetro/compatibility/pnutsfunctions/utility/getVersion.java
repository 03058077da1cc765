/*
 * Script function with no arguments that returns the client version constant.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.VersionInformation;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the client release, major and minor, for example 9.0.
 */
public class getVersion
  extends PnutsFunctionEx
{
  public getVersion()
  {
    super( "getVersion", new int[]{ 0 }, "getVersion()" );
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
      // VERSION is a constant of VersionInformation, so every call returns the same value and
      // needs neither the server nor the environment.
      return VersionInformation.VERSION;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
