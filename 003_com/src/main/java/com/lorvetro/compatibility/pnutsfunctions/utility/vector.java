/*
 * Script function with no arguments that returns a new, empty Vector.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a new, empty Vector.
 */
public class vector
  extends PnutsFunctionEx
{
  public vector()
  {
    super( "vector", new int[]{ 0 }, "vector()" );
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
      // Vector is the type vectorIntersect casts its arguments to, so a vector from here can be
      // passed to it.
      return new Vector();
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
