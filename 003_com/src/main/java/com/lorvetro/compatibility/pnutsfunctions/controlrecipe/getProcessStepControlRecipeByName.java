/*
 * Script function that fetches one process step control recipe by name from the server's process
 * step control recipe manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProcessStepControlRecipeByName extends PnutsFunctionEx {

  public getProcessStepControlRecipeByName() {
    super( "getProcessStepControlRecipeByName", new int[]{1}, "getProcessStepControlRecipeByName(String processStepControlRecipeName)");
  }

	protected Object exec( Object[] args, Context ctx ) {
    if (!defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      // A non-String argument fails the cast inside the try and reaches the script as a
      // PnutsException, as manager errors do.
      return getServer( ctx ).getProcessStepControlRecipeManager().getObject( (String)args[0] );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
