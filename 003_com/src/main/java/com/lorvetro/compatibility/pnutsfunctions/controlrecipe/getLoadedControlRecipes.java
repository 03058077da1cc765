/*
 * Script function taking no arguments that returns the control recipes the manager currently holds
 * in its cache.
 */
package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedControlRecipes extends PnutsFunctionEx {

  public getLoadedControlRecipes() {
    super( "getLoadedControlRecipes", new int[]{0}, "getLoadedControlRecipes()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if ( !defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    try {
      List l = getServer( ctx ).getControlRecipeManager().getCachedObjects();
      // The cached list is copied into a new Vector, so the script gets its own list, and adding
      // to or removing from it leaves the cache unchanged.
      return new Vector( l );
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
  }
}
