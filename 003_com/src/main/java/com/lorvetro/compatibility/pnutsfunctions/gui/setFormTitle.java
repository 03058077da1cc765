/*
 * Script function that passes a single String to the form environment's setFormTitle and returns
 * null. A non-String argument, or an environment that is not a FormEnvironment, fails a cast that
 * is reported as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setFormTitle extends PnutsFunctionEx
{
  public setFormTitle()
  {
    super("setFormTitle", new int[] {1}, "setFormTitle(String value)");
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
      ((FormEnvironment) getEnvironment(context)).setFormTitle((String) args[0]);

      return null;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }
}
