/*
 * Shows a Yes/No dialog and returns the environment's int answer as an Integer, or 0 when the
 * environment is not a SessionEnvironment. A wrong argument count goes to undefined() and yields
 * null.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;

public class dialogYesNo extends PnutsFunctionEx
{
  public dialogYesNo()
  {
    super("dialogYesNo", new int[] {2}, "dialogYesNo(String msg, String caption)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      int value = 0;
      Environment env = getEnvironment(context);

      if (env instanceof SessionEnvironment)
      {
        // The first script argument is passed as the caption and the second as the message.
        String caption = (String) argumentsArray[0];
        String msg = (String) argumentsArray[1];

        value = ((SessionEnvironment) env).dialogYesNo(caption, msg);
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
