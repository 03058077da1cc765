/*
 * Script function taking one name that asks the environment of the calling context whether a
 * subroutine of that name is valid.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns true when a subroutine of that name can be run.
 */
public class isValidSubroutine
  extends PnutsFunctionEx
{
  public isValidSubroutine()
  {
    super( "isValidSubroutine", new int[]{ 1 }, "isValidSubroutine(String name)" );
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
      // The environment's boolean answer is boxed in a Boolean so the script receives an object; a
      // non-String argument fails the cast and becomes a PnutsException.
      return new Boolean( getEnvironment(context).isValidSubroutine( ( String)args[0] ) );
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
