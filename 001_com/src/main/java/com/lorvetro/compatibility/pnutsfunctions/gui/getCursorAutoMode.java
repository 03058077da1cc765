/*
 * Script function with no arguments that reports the FormEnvironment's cursor auto mode flag to
 * the script as a Boolean.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCursorAutoMode extends PnutsFunctionEx {

  public getCursorAutoMode() {
    super("getCursorAutoMode", new int[] {0}, "getCursorAutoMode()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      FormEnvironment env = (FormEnvironment)getEnvironment(ctx);
      // The primitive boolean is boxed because exec must hand the interpreter an Object.
      return new Boolean(env.getCursorAutoMode());
    }
    catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
