package com.lorvetro.compatibility.functions.ldtagsetdefinition;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets tag set definition with given id.
 * <p>
 * Syntax: getLiveDataTagSetDefinitionByKey(long tagSetDefinitionId) <br>
 * Returns retrieved LiveDataTagSetDefinition. <br>
 */
public class getLiveDataTagSetDefinitionByKey extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getLiveDataTagSetDefinitionByKey() {
    // Exactly one argument is accepted, the numeric key.
    super("getLiveDataTagSetDefinitionByKey", new int[] {1}, "getLiveDataTagSetDefinitionByKey(long key)");
  } // getLiveDataTagSetDefinitionByKey ()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // Any Number is narrowed to long, so a fractional script value loses its fraction, 3.7
      // becomes 3.
      long tagSetDefinitionId = ((Number)args[0]).longValue();
      
      // The manager's result is returned as is, including when nothing matches the key.
      return getServer(ctx).getLDTagSetDefinitionManager().getObject(tagSetDefinitionId); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    } // catch    
  } // exec ()

} // getLiveDataTagSetDefinitionByKey
