package com.lorvetro.compatibility.functions.ldtemplate;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets templates that satisfy filter specification.
 * <p>
 * Syntax: getFilteredLiveDataTemplates(Object filterArg) <br>
 * Returns List containing LDTemplate entries. <br>
 */
public class getFilteredLiveDataTemplates extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getFilteredLiveDataTemplates() {
    // Accepts exactly one argument, the filter.
    super("getFilteredLiveDataTemplates", new int[] {1}, "getFilteredLiveDataTemplates(Object filter)");
  } // getFilteredLiveDataTemplates()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    if(!defined(args.length))    {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // The argument is resolved as a filter over LDTemplate objects.
      Object filterObj = retrieveFilterFromArgument(args[0], LDTemplate.class, ctx); 
      // The list comes back from the manager as is; any failure is wrapped in a PnutsException.
      return getServer(ctx).getLDTemplateManager().getObjects((Filter)filterObj); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    }
  } // exec ()

} // getFilteredLiveDataTemplates
