/*
 * Script function setProperty(name, value) that stores any value under a String name in the
 * caller's Environment, the same store that holds the email from address.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class setProperty
  extends PnutsFunctionEx
{
  public setProperty()
  {
    super( "setProperty", new int[]{ 2 }, "setProperty(String name, Object value)" );
  }

  protected Object exec( Object[] args, Context context )
  {
    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    getEnvironment(context).setProperty( ( String)args[0], args[1] );
    return null;
  }
}
