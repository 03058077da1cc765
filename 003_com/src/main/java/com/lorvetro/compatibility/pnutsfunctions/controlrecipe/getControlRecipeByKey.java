/*
 * Script function that fetches one control recipe by its numeric key from the server's control
 * recipe manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getControlRecipeByKey extends PnutsFunctionEx {

  public getControlRecipeByKey() {
    super( "getControlRecipeByKey", new int[]{1}, "getControlRecipeByKey(long ControlRecipeKey)");
  }

  protected Object exec(Object[] args, Context ctx) {
     if ( !defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      // Any Number is accepted and narrowed with longValue, so 12.9 becomes key 12; a non-number
      // fails the cast inside the try and is rethrown as a PnutsException.
      return getServer( ctx ).getControlRecipeManager().getObject( ((Number)args[0]).longValue() );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }

}
