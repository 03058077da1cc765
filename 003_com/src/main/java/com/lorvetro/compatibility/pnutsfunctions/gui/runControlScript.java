/*
 * Script function that asks the form environment to run the script named by the second argument
 * for the control named by the first. It passes the calling context along and returns whatever
 * that call returns; failures, including bad casts, surface as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class runControlScript extends PnutsFunctionEx
{
  public runControlScript()
  {
    super("runControlScript", new int[] {2}, "runControlScript(String controlName, String scriptName)");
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
      return ((FormEnvironment) getEnvironment(context))
          .runControlScript(context, (String) args[0], (String) args[1]);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }
}
