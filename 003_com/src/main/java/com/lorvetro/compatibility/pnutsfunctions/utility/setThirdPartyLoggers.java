/*
 * Script function with no arguments that calls CommonLogManager.setThirdPartyLoggers and returns
 * null; it touches neither the server nor the environment of context.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.common.logging.CommonLogManager;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Sets up the loggers of the third-party libraries, as the client log setup does.
 */
public class setThirdPartyLoggers
  extends PnutsFunctionEx
{
  public setThirdPartyLoggers()
  {
    super( "setThirdPartyLoggers", new int[]{ 0 }, "setThirdPartyLoggers()" );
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
      CommonLogManager.setThirdPartyLoggers();
      return null;
    }
    catch( Exception e )
    {
      // Any exception from the logging setup reaches the script as a PnutsException bound to
      // context.
      throw new PnutsException( e, context );
    }
  }
}
