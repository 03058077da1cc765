package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function subroutine(String name [, Object arg1 [, arg2 [, arg3 [, arg4]]]]); runs the
 * named subroutine with up to four arguments and returns its result.
 */
public class subroutine
  extends PnutsFunctionEx
{
  public subroutine()
  {
    super( "subroutine", new int[]{ 1, 2, 3, 4, 5 }, "subroutine(String name [, Object arg1, ... Object arg4])" );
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
      Environment env = getEnvironment(context);
      // A non-String name fails the cast and reaches the script as a PnutsException.
      String name = ( String)args[0];
      // Each count picks the overload with that many arguments after the name. The default case
      // covers five arguments, the most the constructor lists.
      switch( args.length )
      {
        case 1:
          return env.subroutine( context, name );
        case 2:
          return env.subroutine( context, name, args[1] );
        case 3:
          return env.subroutine( context, name, args[1], args[2] );
        case 4:
          return env.subroutine( context, name, args[1], args[2], args[3] );
        default:
          return env.subroutine( context, name, args[1], args[2], args[3], args[4] );
      }
    }
    catch( PnutsException e )
    {
      // An error raised inside the subroutine already carries its script position.
      throw e;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
