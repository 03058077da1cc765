package com.lorvetro.compatibility.functions.labelvariable;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets label variable definitions with given id.
 */
public class getLabelVariable extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getLabelVariable() {
    // Registered as getLabelVariables, the name the init list resolves, although the class is
    // named getLabelVariable.
    super("getLabelVariables", new int[] {1}, "getLabelVariables(long key)");
  } // getLabelVariable ()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // Any numeric script value is accepted; a non-number fails the cast and surfaces as a
      // PnutsException.
      long labelDefinitionId = ((Number)args[0]).longValue();

      return getServer(ctx).getLabelDataDefinitionManager().getLabelVariable(labelDefinitionId); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    } // catch    
  } // exec ()

} // getLabelVariable
