/*
 * Script function that wraps a Pnuts function in a FunctionThread together with its context, an
 * optional argument array and the caller's Environment. It registers that thread with the
 * Environment through assign and returns it.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.FunctionThread;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

public class runFunctionThread
  extends PnutsFunctionEx
{
  public runFunctionThread()
  {
    super( "runFunctionThread", new int[]{ 1, 2 }, "runFunctionThread(PnutsFunction func [, Object[] args])" );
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
      if( args[0] == null )
      {
        throw new IllegalArgumentException( "PnutsFunction cannot be null" );
      }

      PnutsFunction f = ( PnutsFunction)args[0];
      // With one argument the function receives an empty array. A second argument must be an
      // Object[], or the cast fails and becomes a PnutsException.
      Object[] funcArgs = new Object[0];
      if( args.length == 2 )
      {
        funcArgs = ( Object[])args[1];
      }

      FunctionThread ft = new FunctionThread( f, context, funcArgs, getEnvironment(context) );
      getEnvironment(context).assign(ft);
      return ft;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
