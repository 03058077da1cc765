/*
 * Module initializer for the template recipe script functions: it clears the context's packages,
 * autoloads each listed name, resolves it, and writes an EventLog error for any name that resolves
 * to null or throws.
 */
package com.lorvetro.compatibility.functions.templaterecipe;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase{
	static String[] javaFunctions = new String[]{
		"clearTemplateRecipeCache",
		"createTemplateRecipeFilter",
		"createTemplateRecipe",
		"getFilteredTemplateRecipeCount",
		"getFilteredTemplateRecipes",
		"getTemplateRecipe",

	};
	
	public Object execute(Context context){
		context.clearPackages();
		for(int i=0; i<javaFunctions.length; i++){
			autoloadFunction(javaFunctions[i], context);
			try{
				// Resolving right after autoloading checks each name on its own; a null result is
				// logged with the name, while a thrown error is logged with its message only.
				Object symbolExists = context.resolveSymbol(javaFunctions[i].intern());
				if(symbolExists==null){
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			}catch (Throwable e){
				EventLog.writeError(e.getMessage());
			}
		}
		
		return null;
	}
}
