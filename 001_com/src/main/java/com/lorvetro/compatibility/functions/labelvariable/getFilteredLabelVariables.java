package com.lorvetro.compatibility.functions.labelvariable;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Method retrieves list of label variables
 * that satisfy given filter
 */
public class getFilteredLabelVariables extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getFilteredLabelVariables() {
    super("getFilteredLabelVariables", new int[] {1}, "getFilteredLabelVariables(Object filter)");
  } // getFilteredLabelVariables ()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // The argument is turned into a filter for LabelVariable objects before the query.
      Object filterObj = retrieveFilterFromArgument(args[0], LabelVariable.class, ctx);

      // The filter result is returned as given by the manager, with no copy or sorting here.
      return getServer(ctx).getLabelDataDefinitionManager().getObjects((Filter)filterObj); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    } // catch    
  } // exec ()

} // getFilteredLabelVariables
