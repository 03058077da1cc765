/*
 * Script function that opens the form environment's time selection dialog and returns its result.
 * The starting value is the given Time, or a newly constructed Time when called without arguments,
 * so the no-argument path never passes null as the date dialog does.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class selectTimeDialog extends PnutsFunctionEx
{
  public selectTimeDialog()
  {
    super("selectTimeDialog", new int[] {0, 1}, "selectTimeDialog([Time time])");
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
      Time defaultTime = new Time();
      if (args.length == 1)
      {
        defaultTime = (Time)args[0];
      }

      return ((FormEnvironment) getEnvironment(context)).selectTimeDialog(defaultTime);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }
}
