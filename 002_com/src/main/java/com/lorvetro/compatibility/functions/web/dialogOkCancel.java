/*
 * Shows a caption and a message with OK and Cancel buttons and returns the environment's int
 * answer boxed as an Integer. A wrong argument count is passed to undefined() and yields null
 * instead of a number.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;

public class dialogOkCancel extends PnutsFunctionEx
{
  public dialogOkCancel()
  {
    super("dialogOkCancel", new int[] {2}, "dialogOkCancel(String caption, String msg)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      // This 0 is returned unchanged when the environment is not a SessionEnvironment. Scripts
      // therefore get 0 both when no dialog was shown and when the environment itself answers 0.
      int value = 0;
      Environment env = getEnvironment(context);

      if (env instanceof SessionEnvironment)
      {
        String caption = (String) argumentsArray[0];
        String msg = (String) argumentsArray[1];

        value = ((SessionEnvironment) env).dialogOkCancel(caption, msg);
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
