/*
 * Script function that enables or disables menu items through the form environment, given a list
 * of menu names and a boolean. The list is turned into a String array by getStringArray before the
 * environment is called, and the function returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setMenuItemEnabled extends PnutsFunctionEx
{
  public setMenuItemEnabled()
  {
    super("setMenuItemEnabled", new int[] {2}, "setMenuItemEnabled(String[] menus, boolean value)");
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
      ((FormEnvironment) getEnvironment(context)).setMenuItemEnabled(getStringArray(args[0]), ((Boolean)args[1]).booleanValue());
      return null;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }

  /**
   * A String array is passed through as is. Any other Object array is copied element by element
   * through toString, so a null element throws NullPointerException. Anything else yields null.
   */
  private String[] getStringArray(Object obj)
  {
      if (obj instanceof String[])
      {
        return (String[])obj;
      }
      else if (obj instanceof Object[])
      {
        Object[] oa = (Object[])obj;
        String[] sa = new String[oa.length];
        for (int i=0; i< oa.length; i++)
        {
          sa[i] = oa[i].toString();
        }
        return sa;
      }
      else return null;
  }

}
