/*
 * Lets scripts ask the session environment for a date through selectDateDialog, optionally with a
 * default Time, and returns what the environment gives back. In any other environment it returns
 * null.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;

public class selectDateDialog extends PnutsFunctionEx
{
  public selectDateDialog()
  {
    super ("selectDateDialog",
           new int []{0, 1},
           "selectDateDialog([Time date])");
  }
  protected Object exec (Object [] args, Context ctx)
  {
    if (!defined (args.length))
    {
      undefined(args, ctx);
      return null;
    }
    Time result = null;
    Environment e = getEnvironment(ctx);
    if (e instanceof SessionEnvironment)
    {
      Time def = null;
      if (args.length == 1) {
        // A non-Time argument fails here with a ClassCastException, which reaches the caller as it
        // is because nothing here catches it.
        def = (Time)(args[0]);
      }
      result = ((SessionEnvironment)e).selectDateDialog(def);
    }
    return result;
  }
}
