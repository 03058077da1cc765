/*
 * Prompts for one line of text with a label and an optional default, and returns the entered
 * String. Outside a SessionEnvironment it returns null. The environment call passes false as its
 * third argument, whereas confirmUserPassword passes true for its password prompt.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;

public class getTextEntryDialog extends PnutsFunctionEx
{
  public getTextEntryDialog()
  {
    super("getTextEntryDialog", new int[] {1, 2}, "getTextEntryDialog(String label [, String defaultText])");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      String value = null;
      Environment env = getEnvironment(context);
  
      if (env instanceof SessionEnvironment)
      {
        String label = (String) argumentsArray[0];
        String def = null;

        // With one argument the default stays null, and the environment receives it unchanged.
        if (argumentsArray.length == 2) {
           def = (String) argumentsArray[1];
        }

        value = ((SessionEnvironment) env).getTextEntryDialog(label, def, false);
      }

      return value;
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
