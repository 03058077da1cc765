/*
 * Opens a file-selection dialog and returns only the first element of the environment's result
 * array, as a String file name. It makes the same openFileDialogEx call as the openFileDialogEx
 * script function, which returns the whole array instead. Null comes back outside a
 * SessionEnvironment or when the environment returns null, and other failures are rethrown as
 * PnutsException.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class openFileDialog extends PnutsFunctionEx
{
  public openFileDialog()
  {
    super("openFileDialog", new int[] {0}, "openFileDialog()");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      try
      {
        Object value[] = null;
        String fileName = null;
        Environment env = getEnvironment(context);
    
        if (env instanceof SessionEnvironment)
        {
          value = ((SessionEnvironment) env).openFileDialogEx();
        }

        if (value != null) {
          // Only index 0 is read, so an empty array throws and is wrapped by the catch below.
          fileName = (String) value[0];
        }
        
        return fileName;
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
