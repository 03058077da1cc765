/*
 * Shows a caption and a message with an OK button through the session environment and returns null
 * whatever the user does. Outside a SessionEnvironment the call is silent. The arguments are read
 * as caption then message, in the order of the usage string.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;

public class dialogOk extends PnutsFunctionEx
{
  public dialogOk()
  {
    super("dialogOk", new int[] {2}, "dialogOk(String caption, String msg)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      Environment env = getEnvironment(context);

      if (env instanceof SessionEnvironment)
      {
        String caption = (String) argumentsArray[0];
        String msg = (String) argumentsArray[1];

        ((SessionEnvironment) env).dialogOk(caption, msg);
      }
    }
    else
    {
      undefined(argumentsArray, context);
    }

    return null;
  }
}
