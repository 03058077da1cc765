/*
 * Opens a file-selection dialog and hands the environment's full Object array back to the script
 * unchanged; openFileDialog keeps only its first element. Outside a SessionEnvironment the result
 * is null. Exceptions from the dialog call are rethrown as a PnutsException bound to the context.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class openFileDialogEx extends PnutsFunctionEx
{
  public openFileDialogEx()
  {
    super("openFileDialogEx", new int[] {0}, "openFileDialogEx()");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      try
      {
        Object value[] = null;
        Environment env = getEnvironment(context);
    
        if (env instanceof SessionEnvironment)
        {
          value = ((SessionEnvironment) env).openFileDialogEx();
        }
        return value;
      }
      catch (Exception ex)
      {
        throw new PnutsException(ex, context);
      }
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
