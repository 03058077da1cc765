/*
 * Closes the current form through the FormEnvironment taken from the context. Any exception,
 * including a failed environment cast, is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class closeForm extends PnutsFunctionEx {
  protected Object exec(Object object[], Context context) {
    if (!defined(object.length)) {
      undefined(object,context);
      return null;
    }

    try {
      FormEnvironment env = (FormEnvironment)getEnvironment(context);
      env.closeForm();
      return null;
    }
    catch (Exception e) {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }

  public closeForm() {
    // Registers the name with exactly zero accepted arguments.
    super("closeForm", new int[]{0}, "closeForm()");
  }
}
