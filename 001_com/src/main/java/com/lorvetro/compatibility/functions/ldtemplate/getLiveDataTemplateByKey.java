package com.lorvetro.compatibility.functions.ldtemplate;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets template with given id.
 * <p>
 * Syntax: getLiveDataTemplateByKey(long templateId) <br>
 * Returns retrieved LDTemplate. <br>
 */
public class getLiveDataTemplateByKey extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getLiveDataTemplateByKey() {
    // One argument, the numeric key.
    super("getLiveDataTemplateByKey", new int[] {1}, "getLiveDataTemplateByKey(long key)");
  } // getLiveDataTemplateByKey()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // Any Number is narrowed to long, so 2.9 becomes 2.
      long templateId = ((Number)args[0]).longValue();
      
      // Whatever the manager returns for the key is passed through unchanged.
      return getServer(ctx).getLDTemplateManager().getObject(templateId); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    } // catch    
  } // exec ()

} // getLiveDataTemplateByKey
