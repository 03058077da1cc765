/*
 * Registers printChart for two, four or eight arguments, the three forms in its usage string. Any
 * such call throws a PnutsException wrapping FunctionNotSupportedException without reading its
 * arguments. Other counts are passed to undefined() and return null.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.FunctionNotSupportedException;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printChart extends PnutsFunctionEx
{
  public printChart()
  {
    super("printChart", new int[] {2, 4, 8}, "printChart(DsChart chart, boolean useDefault [, String title, boolean bFooter [, double top, double bottom, double left, double right]])");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      throw new PnutsException(new FunctionNotSupportedException("printChart"), context);
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
