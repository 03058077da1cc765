/*
 * Script function that fetches one control recipe by name from the server's control recipe manager
 * and hands manager errors back to the script as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getControlRecipeByName extends PnutsFunctionEx {

  public getControlRecipeByName() {
    super( "getControlRecipeByName", new int[]{1}, "getControlRecipeByName(String controlRecipeName)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if ( !defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      // A non-String argument fails the cast inside the try, so it also surfaces as a
      // PnutsException.
      return getServer( ctx ).getControlRecipeManager().getObject( (String)args[0] );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
