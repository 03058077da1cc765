/*
 * Script function with no arguments that returns a new, empty StringBuffer.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a new, empty StringBuffer.
 */
public class stringBuffer
  extends PnutsFunctionEx
{
  public stringBuffer()
  {
    super( "stringBuffer", new int[]{ 0 }, "stringBuffer()" );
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
      // StringBuffer methods are synchronized, so the buffer can be shared between threads; it
      // starts empty with the default capacity of 16 characters.
      return new StringBuffer();
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
