/*
 * Script function with no arguments that returns a new, empty Hashtable.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Hashtable;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a new, empty Hashtable.
 */
public class hashtable
  extends PnutsFunctionEx
{
  public hashtable()
  {
    super( "hashtable", new int[]{ 0 }, "hashtable()" );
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
      // Hashtable rejects null keys and null values, so a script that stores null in it gets a
      // NullPointerException from put.
      return new Hashtable();
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
