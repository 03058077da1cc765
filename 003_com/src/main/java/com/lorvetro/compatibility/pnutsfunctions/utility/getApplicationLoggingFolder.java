/*
 * Script function with no arguments that passes the result of the client log class's
 * getApplicationLogger to the script unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.eventlog.PlantOpsClientLog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the folder the application log files are written to.
 */
public class getApplicationLoggingFolder
  extends PnutsFunctionEx
{
  public getApplicationLoggingFolder()
  {
    super( "getApplicationLoggingFolder", new int[]{ 0 }, "getApplicationLoggingFolder()" );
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
      // The value comes from a static call, so it does not depend on the server or the environment
      // of context.
      return PlantOpsClientLog.getApplicationLogger();
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
