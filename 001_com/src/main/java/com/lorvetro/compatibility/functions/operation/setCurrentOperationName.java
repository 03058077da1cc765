/*
 * Script function that stores the current operation name in the script environment and announces
 * the change. It accepts a String or null, keeps it under the _CURRENT_OPERATION_NAME_ property,
 * then fires an OperationName current-object event with the same value.
 */
package com.lorvetro.compatibility.functions.operation;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentOperationName extends PnutsFunctionEx {

  public setCurrentOperationName() {
    super("setCurrentOperationName", new int[] {1}, "setCurrentOperationName(String " + "value)");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    // Null passes this check and is stored as is; an Integer such as 5 is rejected here, before
    // the environment is touched.
    if (params[0] != null && !(params[0] instanceof String)) {
      throw new PnutsException(new IllegalArgumentException("Current Operation Name must be a "
          + "String object"), context);
    }

    Environment env = this.getEnvironment(context);
    env.setProperty("_CURRENT_OPERATION_NAME_", params[0]);
    // The property is set before the event fires, so the stored value already matches the event's
    // value when it is sent.
    env.fireCurrentObjectEvent("OperationName", params[0]);
    return null;
  }

}
