/*
 * Script function that opens the form environment's date selection dialog and returns its result.
 * With one argument, that Time is passed as the starting value; with none, null is passed, and the
 * environment decides what to show.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class selectDateDialog extends PnutsFunctionEx
{
  public selectDateDialog()
  {
    super("selectDateDialog", new int[] {0, 1}, "selectDateDialog([Time date])");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }

    try
    {
      Time defaultTime = null;
      if (args.length == 1)
      {
        defaultTime = (Time)args[0];
      }

      return ((FormEnvironment) getEnvironment(context)).selectDateDialog(defaultTime);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }
}
