/*
 * Script function that resolves its argument into a template recipe filter and returns the
 * template recipe manager's collection for that filter unchanged.
 */
package com.lorvetro.compatibility.functions.templaterecipe;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTemplateRecipes extends PnutsFunctionEx{
	private static final long serialVersionUID = 2230977784318029141L;

	public getFilteredTemplateRecipes(){
		super("getFilteredTemplateRecipes", new int[]{1}, "getFilteredTemplateRecipes(Object filter)");
	}

	protected Object exec(Object[] args, Context context){
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			Object templaterecipefilter = retrieveFilterFromArgument(args[0], TemplateRecipe.class, context);
			// A failure in resolving, casting or querying is wrapped in a PnutsException tied to
			// the calling script context.
			return getServer(context).getTemplateRecipeManager().getObjects((Filter)templaterecipefilter);
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
