/*
 * Time counterpart of selectDateDialog. It passes an optional default Time to the session
 * environment's selectTimeDialog and returns its result, or null outside a SessionEnvironment.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class selectTimeDialog extends PnutsFunctionEx
{
  public selectTimeDialog()
  {
    super ("selectTimeDialog",
           new int []{0, 1},
           "selectTimeDialog([Time time])");
  }
  protected Object exec (Object [] args, Context ctx)
  {
    if (!defined (args.length))
    {
      undefined(args, ctx);
      return null;
    }
    Time result = null;
    try
    {
      Environment e = getEnvironment(ctx);
      if (e instanceof SessionEnvironment)
      {
        Time def = null;
        if (args.length == 1) {
          // With no argument the default stays null; a non-Time argument raises
          // ClassCastException.
          def = (Time)(args[0]);
        }
        result = ((SessionEnvironment)e).selectTimeDialog(def);
      }
    }
    catch (Exception ex)
    {
      // Every failure in the block, including a bad cast, reaches the script as a PnutsException.
      throw new PnutsException(ex, ctx);
    }
    return result;
  }
}
