/*
 * Prompts for two text values in one dialog and returns the environment's String array, or null
 * outside a SessionEnvironment. Both labels are required. Defaults come only as a pair, because
 * the accepted counts are two and four and never three.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;

public class getTextEntryTwoDialog extends PnutsFunctionEx
{
  public getTextEntryTwoDialog()
  {
     super("getTextEntryTwoDialog", new int[] {2, 4}, "getTextEntryTwoDialog(String label1, String label2 [, String defaultText1, String defaultText2])");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      String value[] = null;
      Environment env = getEnvironment(context);
  
      if (env instanceof SessionEnvironment)
      {
        String label1 = (String) argumentsArray[0];
        String label2 = (String) argumentsArray[1];
        String def1 = null;
        String def2 = null;

        // With two arguments both defaults stay null. The four-argument form sets both together,
        // so one default cannot be given alone.
        if (argumentsArray.length == 4) {
           def1 = (String) argumentsArray[2];
           def2 = (String) argumentsArray[3];
        }

        value = ((SessionEnvironment) env).getTextEntryTwoDialog(label1, label2, def1, def2);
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
