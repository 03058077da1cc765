/*
 * Script function that converts its argument into a template recipe filter and returns the number
 * of matching template recipes from the template recipe manager, boxed as a Long.
 */
package com.lorvetro.compatibility.functions.templaterecipe;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTemplateRecipeCount  extends PnutsFunctionEx{
	/**
	 * Fixed serialization version for this function object.
	 */
	private static final long serialVersionUID = 1L;

	public getFilteredTemplateRecipeCount(){
		super("getFilteredTemplateRecipeCount", new int[]{1}, "getFilteredTemplateRecipeCount(Object filter)");
	}

	protected Object exec(Object[] args, Context context){
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			// TemplateRecipe.class selects the kind of filter the helper resolves; the result is
			// cast to Filter for the manager's getCount call, and a failed cast is wrapped as a
			// PnutsException.
			Object templaterecipefilter = retrieveFilterFromArgument(args[0], TemplateRecipe.class, context);
			long count = getServer(context).getTemplateRecipeManager().getCount( (Filter)templaterecipefilter);
			return new Long(count);
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
