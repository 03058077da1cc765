/*
 * Script function with no arguments that returns the environment's current locale as a string.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the name of the environment's current locale, for example en_US.
 */
public class getCurrentLocaleName
  extends PnutsFunctionEx
{
  public getCurrentLocaleName()
  {
    super( "getCurrentLocaleName", new int[]{ 0 }, "getCurrentLocaleName()" );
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
      // Locale.toString joins language and country with an underscore, so English in the United
      // States gives en_US, while a locale with only a language gives just that code.
      return getEnvironment(context).getCurrentLocale().toString();
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
