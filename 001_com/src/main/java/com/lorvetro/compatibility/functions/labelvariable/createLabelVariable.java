package com.lorvetro.compatibility.functions.labelvariable;

import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Creates label variable in given label data definition
 */
public class createLabelVariable extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public createLabelVariable() {
    // Registers the function under this name for exactly two arguments; the third value is the
    // usage text for scripts.
    super("createLabelVariable", new int[] {2}, "createLabelVariable(String labelVariableName, LabelDataDefinition labelDataDefinition)");
  } // createLabelVariable ()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    // Any call whose argument count is not two is handed to undefined instead of being run.
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    String name = (String)args[0];
    LabelDataDefinition ldd = (LabelDataDefinition)args[1];
    // Unlike most functions here, failures are not wrapped in a PnutsException.
    return ldd.createNewLabelVariable(name);
  } // exec ()

} // createLabelVariable
