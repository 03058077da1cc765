package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import javax.print.PrintServiceLookup;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the machine's default print service, or null when there is none.
 */
public class getDefaultPrinter
  extends PnutsFunctionEx
{
  public getDefaultPrinter()
  {
    super( "getDefaultPrinter", new int[]{ 0 }, "getDefaultPrinter()" );
  }

  protected Object exec( Object[] args, Context context )
  {
    // With any arguments no lookup is made; the call goes to undefined and returns null.
    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    try
    {
      // Null when the machine has no default printer.
      return PrintServiceLookup.lookupDefaultPrintService();
    }
    catch( Exception e )
    {
      // Failures during the lookup reach the script as a PnutsException.
      throw new PnutsException( e, context );
    }
  }
}
