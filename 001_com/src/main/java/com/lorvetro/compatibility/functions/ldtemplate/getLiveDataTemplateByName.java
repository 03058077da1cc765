package com.lorvetro.compatibility.functions.ldtemplate;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets template with given name.
 * <p>
 * Syntax: getLiveDataTemplateByName(String templateName) <br>
 * Returns retrieved LDTemplate. <br>
 */
public class getLiveDataTemplateByName extends PnutsFunctionEx {
  /**
   * Creates default instance of function
   */
  public getLiveDataTemplateByName() {
    // One argument, the name.
    super("getLiveDataTemplateByName", new int[] {1}, "getLiveDataTemplateByName(String name)");
  } // getLiveDataTemplateByName()

  /**
   * Executes function
   */
  protected Object exec(Object[] args, Context ctx) {
    if(!defined(args.length)) {
      undefined(args, ctx);
      return null;
    } // if
    try {
      // A non-string argument fails the cast and surfaces as a PnutsException.
      String templateName = (String)args[0];
      
      return getServer(ctx).getLDTemplateManager().getObject(templateName); 
    } catch(Exception e) {
      throw new PnutsException(e, ctx);
    } // catch    
  } // exec ()

} // getLiveDataTemplateByName
