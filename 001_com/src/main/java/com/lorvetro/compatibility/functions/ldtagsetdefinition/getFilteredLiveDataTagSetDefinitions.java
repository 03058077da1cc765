package com.lorvetro.compatibility.functions.ldtagsetdefinition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets tag set definitions that satisfy filter specification.
 * <p>
 * Syntax: getFilteredLiveDataTagSetDefinitions(Object filterArg) <br>
 * Returns List containing LDTagSetDefinition entries. <br>
 */
public class getFilteredLiveDataTagSetDefinitions extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getFilteredLiveDataTagSetDefinitions() {
    // Exactly one argument is accepted.
    super("getFilteredLiveDataTagSetDefinitions", new int[] {1}, "getFilteredLiveDataTagSetDefinitions(Object filter)");
  } // getFilteredLiveDataTagSetDefinitions ()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // The argument is turned into a filter over LDTagSetDefinition before querying.
      Object filterObj = retrieveFilterFromArgument(args[0], LDTagSetDefinition.class, ctx); 
      // The manager's list is passed back unchanged; any failure becomes a PnutsException.
      return getServer(ctx).getLDTagSetDefinitionManager().getObjects((Filter)filterObj); 
    } catch(Exception e)    {
      throw new PnutsException(e, ctx);
    }
  } // exec ()

} // getFilteredLiveDataTagSetDefinitions
