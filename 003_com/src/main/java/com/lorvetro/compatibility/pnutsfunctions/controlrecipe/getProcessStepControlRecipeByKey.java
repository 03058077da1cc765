/*
 * Script function that fetches one process step control recipe by its numeric key from the
 * server's process step control recipe manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProcessStepControlRecipeByKey extends PnutsFunctionEx {

  public getProcessStepControlRecipeByKey() {
    super( "getProcessStepControlRecipeByKey", new int[]{1}, "getProcessStepControlRecipeByKey(long processStepControlRecipeKey)");
  }

  protected Object exec(Object[] args, Context ctx) {
     if ( ! defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      // Any Number is narrowed with longValue, so 7.5 is looked up as key 7; a non-number fails
      // the cast and is rethrown as a PnutsException.
      return getServer( ctx ).getProcessStepControlRecipeManager().getObject( ((Number)args[0]).longValue() );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
