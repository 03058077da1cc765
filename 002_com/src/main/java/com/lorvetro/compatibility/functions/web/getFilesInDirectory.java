/*
 * Registers getFilesInDirectory for one to three arguments, matching the optional filter and
 * includeDirectories forms in its usage string. Every such call throws a PnutsException wrapping
 * FunctionNotSupportedException, and other argument counts are passed to undefined() and give
 * null.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.FunctionNotSupportedException;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilesInDirectory extends PnutsFunctionEx
{
  public getFilesInDirectory()
  {
    super("getFilesInDirectory", new int[] {1, 2, 3}, "getFilesInDirectory(String directory [, String filter [, boolean includeDirectories]])");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      throw new PnutsException(new FunctionNotSupportedException("getFilesInDirectory"), context);
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
