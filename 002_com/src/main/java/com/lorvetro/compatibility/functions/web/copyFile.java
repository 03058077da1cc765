/*
 * Registers copyFile under a two-argument signature, but every two-argument call throws a
 * PnutsException wrapping FunctionNotSupportedException. Any other count goes to undefined() and
 * returns FALSE.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.FunctionNotSupportedException;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class copyFile extends PnutsFunctionEx
{
  public copyFile()
  {
    super("copyFile", new int[] {2}, "copyFile(String fileName, String targetDirectory)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      throw new PnutsException(new FunctionNotSupportedException("copyFile"), context);
    }
    else
    {
      undefined(argumentsArray, context);
      return(Boolean.FALSE);
    }
  }
}
