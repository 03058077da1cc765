/*
 * Registers previewGrid for exactly five arguments: the grid, its print options and a scale. Every
 * five-argument call throws a PnutsException wrapping FunctionNotSupportedException, and any other
 * count goes to undefined() and returns null.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.FunctionNotSupportedException;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class previewGrid extends PnutsFunctionEx
{
  public previewGrid()
  {
    super("previewGrid", new int[] {5}, "previewGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      throw new PnutsException(new FunctionNotSupportedException("previewGrid"), context);
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
