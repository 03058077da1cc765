/*
 * Registers writeTextFile for zero, one or two arguments (name and append flag). Every call that
 * passes the argument check ends in a PnutsException wrapping FunctionNotSupportedException.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.FunctionNotSupportedException;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class writeTextFile extends PnutsFunctionEx
{
  public writeTextFile()
  {
    super ("writeTextFile",
           new int []{0, 1, 2},
           "writeTextFile([String name [, boolean append]])");
  }
  protected Object exec (Object [] args, Context ctx)
  {
    if (!defined (args.length))
    {
      // A rejected argument count returns null here instead of the unsupported error.
      undefined(args, ctx);
      return null;
    }

    throw new PnutsException(
      new FunctionNotSupportedException("writeTextFile"),
      ctx);
  }
}
