/*
 * Script function beep() that sounds the beep of the default AWT toolkit and gives null back to
 * the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Toolkit;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Sounds the system beep.
 */
public class beep
  extends PnutsFunctionEx
{
  public beep()
  {
    super( "beep", new int[]{ 0 }, "beep()" );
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
      Toolkit.getDefaultToolkit().beep();
      return null;
    }
    catch( Exception e )
    {
      // Any exception raised by the toolkit reaches the script as a PnutsException bound to
      // context.
      throw new PnutsException( e, context );
    }
  }
}
