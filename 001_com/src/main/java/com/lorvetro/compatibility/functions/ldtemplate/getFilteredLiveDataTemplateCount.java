package com.lorvetro.compatibility.functions.ldtemplate;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets number of templates satisfying the filter specification.
 * Syntax: getFilteredLiveDataTemplateCount(Object filterArg) <br>
 * Returns: Long <br>
 */
public class getFilteredLiveDataTemplateCount extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getFilteredLiveDataTemplateCount() {
    // Accepts exactly one argument.
    super("getFilteredLiveDataTemplateCount", new int[] {1}, "getFilteredLiveDataTemplateCount(Object filter)");
  } // getFilteredLiveDataTemplateCount()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    // Wrong argument counts go to undefined and return null.
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // The filter is resolved against LDTemplate, so only templates are counted.
      Filter f = retrieveFilterFromArgument(args[0], LDTemplate.class, ctx);
      // The count is boxed as a Long for the script.
      return new Long(getServer(ctx).getLDTemplateManager().getCount(f)); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    } // catch  
  } // exec ()

} // getFilteredLiveDataTemplateCount
