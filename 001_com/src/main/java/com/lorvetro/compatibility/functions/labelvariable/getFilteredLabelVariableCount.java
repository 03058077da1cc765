package com.lorvetro.compatibility.functions.labelvariable;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets number of label variable definitions satisfying the filter specification.
 */
public class getFilteredLabelVariableCount extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getFilteredLabelVariableCount() {
    // Accepts exactly one argument, the filter or something convertible to one.
    super("getFilteredLabelVariableCount", new int[] {1}, "getFilteredLabelVariableCount(Object filter)");
  } // getFilteredLabelVariableCount ()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    // Wrong argument counts are handed to undefined rather than failing later on a missing
    // args[0].
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // The filter is resolved against LabelVariable, so the count covers label variables only.
      Object filterObj = retrieveFilterFromArgument(args[0], LabelVariable.class, ctx);

      // The primitive count is boxed as a Long, because scripts receive objects.
      return new Long(getServer(ctx).getLabelDataDefinitionManager().getCount((Filter)filterObj)); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    } // catch    
  } // exec ()

} // getFilteredLabelVariableCount
