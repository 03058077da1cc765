package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.FunctionNotSupportedException;
import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Accepts 2, 4 or 8 arguments for script compatibility, then always raises
 * FunctionNotSupportedException.
 */
public class printChart extends DorvilinFunctionEx
{
  public printChart()
  {
    super("printChart", new int[] {2, 4, 8}, "printChart(DsChart chart, boolean useDefault [, String title, boolean bFooter [, double top, double bottom, double left, double right]])");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      throw new DorvilinException(new FunctionNotSupportedException("printChart"), context);
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
