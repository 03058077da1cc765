package com.lorvetro.compatibility.functions.labelvariable;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets all label variable definitions. <br>
 * Syntax: getAllLabelVariables() <br>
 */
public class getAllLabelVariables extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getAllLabelVariables() {
    // Only a call with no arguments is accepted.
    super("getAllLabelVariables", new int[] {0}, "getAllLabelVariables()");
  } // getAllLabelVariables ()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    // A call with any arguments goes to undefined and returns null.
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // Every checked failure from the server reaches the script as a PnutsException tied to this
      // context.
      return getServer(ctx).getLabelDataDefinitionManager().getAllVariablesInDB(); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    } // catch    
  } // exec ()

} // getAllLabelVariables
