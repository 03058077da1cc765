/*
 * Shows a selection dialog over a list and returns the String chosen in the session environment.
 * The list may be given as a list-manager name, a DsList, a java.util.List or an array, and is
 * reduced step by step to an Object array. The preselected item is either the third argument or
 * the first element. Failures are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getListSelectionDialog extends PnutsFunctionEx
{
  public getListSelectionDialog()
  {
    super("getListSelectionDialog", new int[] {2, 3}, "getListSelectionDialog(String label, Object list [, Object selected])");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      try
      {
        String label = (String) argumentsArray[0];
        Object list = argumentsArray[1];

        // Each check feeds the next: a String name becomes a DsList, a DsList becomes its values,
        // and a List becomes an array. A name that resolves to a DsList therefore ends up as an
        // array in one pass.
        if (list instanceof String)
        {
          list = (DsList) getServer(context).getListManager().getObject((String) list);
        }
        if (list instanceof DsList)
        {
          list = ((DsList) list).getValues();
        }
        if (list instanceof List)
        {
          Object values[] = ((List) list).toArray();

          list = values;
        }
        // Anything else, including null or a null lookup result, is replaced by an empty array, so
        // the dialog still opens with no items.
        if (list == null || !list.getClass().isArray()) {
          list = new Object[0];
        }

        Object selected = null;

        // With two arguments the first element is preselected, or null for an empty list. With
        // three, the given value is used even if it is not in the list.
        if (argumentsArray.length == 2)
        {
          if (((Object[]) list).length > 0) {
            selected = ((Object[]) list)[0];
          }
        }
        else
        {
          selected = argumentsArray[2];
        }

        String value = null;
        Environment env = getEnvironment(context);
    
        if (env instanceof SessionEnvironment) {
          value = ((SessionEnvironment) env).getListSelectionDialog(label, (Object[]) list, selected);
        }
    
        return value;
      }
      catch (Exception ex)
      {
        throw new PnutsException(ex, context);
      }
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
