/*
 * Script function taking a name and a Route: the template recipe manager creates the recipe from
 * the name, and the route is then set on it before the recipe is returned.
 */
package com.lorvetro.compatibility.functions.templaterecipe;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTemplateRecipe extends PnutsFunctionEx{
	public createTemplateRecipe(){
		super("createTemplateRecipe", new int[]{2}, "createTemplateRecipe(String name, Route route)");
	}
	
	protected Object exec(Object[] args, Context context){
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			TemplateRecipe tr = getServer(context).getTemplateRecipeManager().createTemplateRecipe((String)args[0]);
			// This runs after creation, so a second argument that is not a Route raises a
			// PnutsException only after the manager has already created the recipe.
			tr.setRoute( (Route)args[1] );
			return tr;
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
