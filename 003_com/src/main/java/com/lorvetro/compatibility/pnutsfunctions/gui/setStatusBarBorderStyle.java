/*
 * Script function that sets the border style of the form environment's status bar from a single
 * numeric argument and returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.StatusBar;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setStatusBarBorderStyle extends PnutsFunctionEx
{
  public setStatusBarBorderStyle()
  {
    super("setStatusBarBorderStyle", new int[] {1}, "setStatusBarBorderStyle(int value)");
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
      StatusBar sb = ((FormEnvironment) getEnvironment(context)).getStatusBar();
      // Any Number is accepted and narrowed with intValue, so 2.0 becomes style 2; the change is
      // made directly on the calling thread, not queued.
      int style = ((Number) args[0]).intValue();
      sb.setBorderStyle(style);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
    return null;
  }
}
