/*
 * Registers printFormLabel for exactly six arguments: a form, a default flag, a size and a
 * position. Every six-argument call throws a PnutsException wrapping
 * FunctionNotSupportedException, and any other count goes to undefined() and returns null.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.FunctionNotSupportedException;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printFormLabel extends PnutsFunctionEx
{
  public printFormLabel()
  {
    super("printFormLabel", new int[] {6}, "printFormLabel(Form form, boolean useDefault, double width, double height, int x, int y)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      throw new PnutsException(new FunctionNotSupportedException("printFormLabel"), context);
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
