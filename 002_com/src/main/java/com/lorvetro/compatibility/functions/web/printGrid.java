/*
 * Registers the script function printGrid with five arguments. Any call that passes the argument
 * check fails with a PnutsException wrapping FunctionNotSupportedException.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.FunctionNotSupportedException;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printGrid extends PnutsFunctionEx
{
  public printGrid()
  {
    super ("printGrid",
           new int []{5},
           "printGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale)");
  }
  protected Object exec (Object [] args, Context ctx)
  {
    // A rejected argument count goes to undefined and returns null before the unsupported error is
    // reached.
    if (!defined (args.length))
    {
      undefined(args, ctx);
      return null;
    }

    throw new PnutsException(
      new FunctionNotSupportedException("printGrid"),
      ctx);
  }
}
