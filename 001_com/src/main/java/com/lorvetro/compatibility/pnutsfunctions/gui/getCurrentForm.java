/*
 * Script function taking no arguments that returns the active form the FormEnvironment reports for
 * the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentForm extends PnutsFunctionEx {

  public getCurrentForm () {
    super("getCurrentForm", new int[] {0}, "getCurrentForm()");
  }

  protected Object exec (Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      return ((FormEnvironment)getEnvironment(ctx)).getActiveForm(ctx);
    }
    catch (Exception e) {
      // Failures, including an environment that is not a FormEnvironment and so fails the cast,
      // are rethrown to the script as PnutsException.
      throw new PnutsException(e, ctx);
    }
  }
}
