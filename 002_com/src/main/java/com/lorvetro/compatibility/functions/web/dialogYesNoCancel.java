/*
 * Shows a Yes/No/Cancel dialog, with the first argument as the caption and the second as the
 * message, and returns the environment's int answer as an Integer. Without a SessionEnvironment no
 * dialog is shown and 0 is returned. An argument count that is not accepted returns null through
 * undefined().
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;

public class dialogYesNoCancel extends PnutsFunctionEx
{
  public dialogYesNoCancel()
  {
    super("dialogYesNoCancel", new int[] {2}, "dialogYesNoCancel(String caption, String msg)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      int value = 0;
      Environment env = getEnvironment(context);

      if (env instanceof SessionEnvironment)
      {
        String caption = (String) argumentsArray[0];
        String msg = (String) argumentsArray[1];

        value = ((SessionEnvironment) env).dialogYesNoCancel(caption, msg);
      }

      return new Integer(value);
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
