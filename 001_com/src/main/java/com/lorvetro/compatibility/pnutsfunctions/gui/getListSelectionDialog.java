/*
 * Script function that turns its list argument into an Object array and asks the FormEnvironment
 * for a list selection dialog with a label and a preselected value, returning the dialog's result.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getListSelectionDialog extends PnutsFunctionEx {

  public getListSelectionDialog () {
    super("getListSelectionDialog", new int[] {2, 3}, "getListSelectionDialog(String label, Object list [, Object selected])");
  }

  protected Object exec (Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      String label = (String)args[0];
      Object list = args[1];
      // These checks run in sequence, so one input can pass several. A String names a DsList in
      // the server's list manager, the DsList gives its values, and a List becomes an array.
      if (list instanceof String) {
        DsList lst = (DsList)getServer(ctx).getListManager().getObject((String)list);
        list = lst;
      }
      if (list instanceof DsList) {
        DsList lst = (DsList)list;
        list = lst.getValues();
      }
      if (list instanceof List) {
        List lst = (List)list;
        Object[] values = lst.toArray();
        list = values;
      }

      // Null, or any value still not an array, becomes an empty array.
      if ((list == null) || !list.getClass().isArray()) {
        list = new Object[0];
      }
      Object selected = null;
      // With two arguments the first element is preselected, or null when the array is empty. A
      // third argument is used as given.
      if (args.length == 2) {
        if (((Object[])list).length > 0) {
          selected = ((Object[])list)[0];
        }
      }
      else {
        selected = args[2];
      }
      return ((FormEnvironment)getEnvironment(ctx)).getListSelectionDialog(
        label, (Object[])list, selected);
    }
    catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
