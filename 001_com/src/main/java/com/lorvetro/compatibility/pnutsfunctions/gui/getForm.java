/*
 * Script function that asks the FormEnvironment for a form by name, attaches the environment's
 * server to it and returns it. It yields null when no form is found or when the lookup throws
 * IllegalArgumentException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getForm extends PnutsFunctionEx {

  public getForm () {
    super("getForm", new int[] {1}, "getForm(String name)");
  }

  protected Object exec (Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      com.lorvetro.compatibility.ui.Form f =  ((FormEnvironment)getEnvironment(ctx)).getForm((String)args[0]);
      // A null result skips setServer and is returned as is.
      if (f != null) { f.setServer(getEnvironment(ctx).getServer()); }
      return f;
    }
    catch (IllegalArgumentException e) {
      // if the form cannot be retrieved, just return null.
      return null;
    }
    catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
