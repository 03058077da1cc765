/*
 * Script function that looks up a PictureBox control by name and returns it. It searches the
 * explicit form in the second argument, or else the FormEnvironment's active form.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPictureBox extends PnutsFunctionEx {

  public getPictureBox () {
    super("getPictureBox", new int[] {1, 2}, "getPictureBox(String name [, Form form])");
  }

  protected Object exec (Object[] args, Context ctx) {
    // An argument count the base class does not accept goes to undefined, and null is returned
    // without touching any form.
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      com.lorvetro.compatibility.ui.Form f = null;
      if (args.length == 2) {
        f = (com.lorvetro.compatibility.ui.Form)args[1];
      }
      else {
        f = ((FormEnvironment)getEnvironment(ctx)).getActiveForm(ctx);
      }
      String name = (String)args[0];
      return f.findNamedControl(
        com.lorvetro.compatibility.ui.PictureBox.class, name);
    }
    catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
