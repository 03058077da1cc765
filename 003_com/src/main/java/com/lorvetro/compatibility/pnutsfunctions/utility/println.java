/*
 * Script-callable println that passes its single argument to the calling script's Environment for
 * output.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class println
  extends PnutsFunctionEx
{
  public println()
  {
    super( "println", new int[]{ 1 }, "println(Object obj, ...)" );
  }

  protected Object exec( Object[] args, Context context )
  {
    try
    {
      Environment env = getEnvironment( context );
      // The whole args array is passed on rather than args[0], and null is returned on success.
      env.println( args );
      return null;
    }
    catch( Exception e )
    {
      // Any failure is wrapped in a PnutsException tied to the calling context.
      throw new PnutsException( e, context );
    }
  }
}
