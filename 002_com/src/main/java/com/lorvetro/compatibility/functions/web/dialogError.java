/*
 * Shows an error dialog with one script-supplied message through the session environment and
 * returns null. Outside a SessionEnvironment nothing is shown. The argument is cast to String, so
 * a non-string argument throws a ClassCastException that is not caught here.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;

public class dialogError extends PnutsFunctionEx
{
  public dialogError()
  {
    super("dialogError", new int[] {1}, "dialogError(String msg)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      Environment env = getEnvironment(context);

      if (env instanceof SessionEnvironment)
      {
        String msg = (String) argumentsArray[0];

        ((SessionEnvironment) env).dialogError(msg);
      }
    }
    else
    {
      undefined(argumentsArray, context);
    }

    return null;
  }
}
