/*
 * Script function that stores a key and value on a form through Form.setProperty and returns null.
 * With two arguments it targets the active form of the calling context; with three, the form comes
 * first and key and value shift one place right.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setFormProperty extends PnutsFunctionEx
{
  public setFormProperty()
  {
    super("setFormProperty", new int[] {2,3}, "setFormProperty([Form form,] String key, Object value)");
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
      Form f = null;
      String key = null;
      Object value = null;
      if (args.length == 2)
      {
        f = ((FormEnvironment) getEnvironment(context)).getActiveForm(context);
        key = (String) args[0];
        value = args[1];
      }
      else
      {
        // A first argument that is not a Form fails this cast before any property is written, and
        // the key must be a String for the next cast.
        f = (Form) args[0];
        key = (String) args[1];
        value = args[2];
      }
      f.setProperty(key, value);
      return null;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }
}
