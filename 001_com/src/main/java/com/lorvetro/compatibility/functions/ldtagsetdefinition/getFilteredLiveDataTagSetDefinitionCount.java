package com.lorvetro.compatibility.functions.ldtagsetdefinition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets number of tag set definitions satisfying the filter specification.
 * Syntax: getFilteredLiveDataTagSetDefinitionCount(Object filterArg) <br>
 * Returns: Long <br>
 */
public class getFilteredLiveDataTagSetDefinitionCount extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getFilteredLiveDataTagSetDefinitionCount() {
    // Registered for exactly one argument, the filter specification.
    super("getFilteredLiveDataTagSetDefinitionCount", new int[] {1}, "getFilteredLiveDataTagSetDefinitionCount(Object filter)");
  } // getFilteredLiveDataTagSetDefinitionCount ()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    // Other argument counts are passed to undefined and give null.
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // The argument is resolved as a filter over LDTagSetDefinition, so only tag set definitions
      // are counted.
      Filter f = retrieveFilterFromArgument(args[0], LDTagSetDefinition.class, ctx);
      // The primitive count is boxed to Long, the type the function promises scripts.
      return new Long(getServer(ctx).getLDTagSetDefinitionManager().getCount(f)); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    } // catch  
  } // exec ()

} // getFilteredLiveDataTagSetDefinitionCount
