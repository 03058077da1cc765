/*
 * Script function that hands its single boolean to the form environment's setDisplayToolBar and
 * returns null. The argument must be a Boolean; anything else, including null, raises an exception
 * that is wrapped as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setMenuBarVisible extends PnutsFunctionEx
{
  public setMenuBarVisible()
  {
    super("setMenuBarVisible", new int[] {1}, "setMenuBarVisible(boolean value)");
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
      FormEnvironment env = (FormEnvironment) getEnvironment(context);
      env.setDisplayToolBar(((Boolean)args[0]).booleanValue());
      return null;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }
}
