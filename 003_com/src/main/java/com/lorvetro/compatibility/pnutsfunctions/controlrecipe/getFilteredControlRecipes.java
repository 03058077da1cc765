/*
 * Script function that converts its single argument into a Filter for ControlRecipe and returns
 * the control recipes the server's manager reports for that filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredControlRecipes extends PnutsFunctionEx {

  public getFilteredControlRecipes() {
    super( "getFilteredControlRecipes", new int[]{1}, "getFilteredControlRecipes(ControlRecipeFilter filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if ( !defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
    	// The target class ControlRecipe is passed so the conversion builds a filter for control
    	// recipes; errors from the conversion are wrapped in a PnutsException like any other
    	// failure.
    	Object filter = retrieveFilterFromArgument( args[0], ControlRecipe.class, ctx );
      return getServer( ctx ).getControlRecipeManager().getObjects( (Filter)filter );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
