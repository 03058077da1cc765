/*
 * Script function createTemplateRecipe(name, route). The template recipe manager creates a recipe
 * from the name, then the given Route is set on that recipe, and the recipe is returned.
 */
package com.lorvetro.compatibility.pnutsfunctions.templaterecipe;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTemplateRecipe extends PnutsFunctionEx{
	public createTemplateRecipe(){
		super("createTemplateRecipe", new int[]{2}, "createTemplateRecipe(String name, Route route)");
	}
	
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			TemplateRecipe result =  getServer(context).getTemplateRecipeManager().createTemplateRecipe((String) args[0]);
			// The route is set only after creation, so a second argument that is not a Route
			// throws ClassCastException after the manager has already created the recipe.
			result.setRoute((Route)args[1]);
			return result;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
