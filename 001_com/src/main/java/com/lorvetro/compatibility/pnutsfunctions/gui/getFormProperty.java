/*
 * Script function that reads a property by key from a form, either the active form of the
 * FormEnvironment or one passed explicitly, and returns whatever getProperty gives.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFormProperty extends PnutsFunctionEx {

  public getFormProperty () {
    super("getFormProperty", new int[] {1, 2}, "getFormProperty([Form form,] String key)");
  }

  protected Object exec (Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      com.lorvetro.compatibility.ui.Form f = null;
      String key = null;
      if (args.length == 1) {
        f = ((FormEnvironment)getEnvironment(ctx)).getActiveForm(ctx);
        key = (String)args[0];
      }
      else {
        // Unlike the control getters, the form comes first here. getFormProperty(form, "title")
        // reads key "title" from form, while getFormProperty("title") reads it from the active
        // form.
        f = (com.lorvetro.compatibility.ui.Form)args[0];
        key = (String)args[1];
      }
      return f.getProperty(key);
    }
    catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
