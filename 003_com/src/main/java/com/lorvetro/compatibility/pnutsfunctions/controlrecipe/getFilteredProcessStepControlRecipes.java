/*
 * Script function that converts its single argument into a Filter for ProcessStepControlRecipe and
 * returns what the server's process step control recipe manager reports for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessStepControlRecipe;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessStepControlRecipes extends PnutsFunctionEx {

  public getFilteredProcessStepControlRecipes() {
    super( "getFilteredProcessStepControlRecipes", new int[]{1}, "getFilteredProcessStepControlRecipes(ProcessStepControlRecipeFilter filter)");
  }

  protected Object exec( Object[] args, Context ctx ) {

    if (!defined(args.length) ) {
      undefined(args, ctx);
      return null;
    }

    try {
    	// The target class is ProcessStepControlRecipe, not ControlRecipe, so the filter and the
    	// manager both refer to process step recipes; conversion errors end up in the catch below.
    	Object filter = retrieveFilterFromArgument( args[0], ProcessStepControlRecipe.class, ctx );
      return getServer( ctx ).getProcessStepControlRecipeManager().getObjects( (Filter)filter );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
