/*
 * Script function returning the PlantScheduler control of the given name from a form. That form is
 * the one passed as the second argument or, by default, the active form the FormEnvironment
 * reports for this context.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPlantScheduler extends PnutsFunctionEx {

  public getPlantScheduler () {
    super("getPlantScheduler", new int[] {1, 2}, "getPlantScheduler(String name [, Form form])");
  }

  protected Object exec (Object[] args, Context ctx) {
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
      // A non-String name fails this cast and, like any other error here, is rethrown as
      // PnutsException.
      String name = (String)args[0];
      return f.findNamedControl(
        com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler.class, name);
    }
    catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
