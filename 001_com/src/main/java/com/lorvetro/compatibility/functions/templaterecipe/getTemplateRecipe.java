/*
 * Script function that fetches one template recipe by name from the template recipe manager.
 */
package com.lorvetro.compatibility.functions.templaterecipe;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTemplateRecipe extends PnutsFunctionEx {
	
	private static final long serialVersionUID = -7984771779523729131L;

	public getTemplateRecipe() {
		super("getTemplateRecipe", new int[]{1}, "getTemplateRecipe(String name)");
	}

	protected Object exec(Object[] args, Context context) {
		if(!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// The lookup runs only for exactly one argument; any other count that reaches this
			// point skips it and ends at the return null below.
			if (args.length == 1){
				Object result = getServer(context).getTemplateRecipeManager().getObject((String)args[0]);
				return result;
			}
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
		return null;
	}

}
