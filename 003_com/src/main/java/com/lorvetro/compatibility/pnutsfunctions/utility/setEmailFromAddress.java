/*
 * Script function that stores a String sender address in the environment under EMAIL_FROM_ADDRESS,
 * the key sendEmail reads. It then fires a current-object event with the same key and value so
 * listeners see the change.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setEmailFromAddress
  extends PnutsFunctionEx
{
  public static final String EMAIL_FROM_ADDRESS = "_EMAIL_FROM_ADDRESS_";

  public setEmailFromAddress()
  {
    super( "setEmailFromAddress", new int[]{ 1 }, "setEmailFromAddress(String fromAddress)" );
  }

  protected Object exec( Object[] args, Context context )
  {
    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    // Any non-String value, null included, is rejected with an IllegalArgumentException wrapped in
    // a PnutsException.
    if( args[0] instanceof String )
    {
      Environment env = getEnvironment(context);
      env.setProperty( EMAIL_FROM_ADDRESS, args[0] );
      env.fireCurrentObjectEvent( EMAIL_FROM_ADDRESS, args[0] );
    }
    else
    {
      throw new PnutsException( new IllegalArgumentException( "From email address a String object" ), context );
    }
    return null;
  }
}
