/*
 * Script function registered for exactly six arguments. When the count passes the defined check it
 * does no work and throws a NotImplementedException wrapped in a PnutsException tied to the
 * calling context; other counts go to undefined.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.NotImplementedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printFormLabel extends PnutsFunctionEx
{
  public printFormLabel()
  {
    super("printFormLabel", new int[] {6},
       "printFormLabel(Form form, boolean useDefault, double width, double height, int x, int y)");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }

    throw new PnutsException(new NotImplementedException(), context);
  }
}
