package com.lorvetro.compatibility.functions.ldtagsetdefinition;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets tag set definition with given name.
 * <p>
 * Syntax: getLiveDataTagSetDefinitionByName(String tagSetDefinitionName) <br>
 * Returns retrieved LiveDataTagSetDefinition. <br>
 */
public class getLiveDataTagSetDefinitionByName extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getLiveDataTagSetDefinitionByName() {
    // One argument, the name, is accepted.
    super("getLiveDataTagSetDefinitionByName", new int[] {1}, "getLiveDataTagSetDefinitionByName(String name)");
  } // getLiveDataTagSetDefinitionByName ()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // A non-string argument fails this cast and reaches the script as a PnutsException.
      String tagSetDefinitionName = (String)args[0];
      
      // Lookup is by name through the same manager that the key variant uses.
      return getServer(ctx).getLDTagSetDefinitionManager().getObject(tagSetDefinitionName); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    } // catch    
  } // exec ()

} // getLiveDataTagSetDefinitionByName
