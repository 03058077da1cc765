/*
 * Script function returning the template recipes that match a filter. The argument is resolved
 * into a Filter for TemplateRecipe objects and passed to the template recipe manager's getObjects,
 * whose result goes back to the script as is.
 */
package com.lorvetro.compatibility.pnutsfunctions.templaterecipe;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTemplateRecipes extends PnutsFunctionEx {
    /**
     * Explicit serialVersionUID, so serialized instances stay compatible as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 2230977784318029141L;

    public getFilteredTemplateRecipes() {
        super("getFilteredTemplateRecipes", new int[]{1}, "getFilteredTemplateRecipes(Object filter)");
    }

    /**
     * args[0]  	Object		the filter to apply to this request
     *
     */
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            Object filter = retrieveFilterFromArgument(args[0], TemplateRecipe.class, context);
            // The Filter cast lets null through; any other non-Filter value throws
            // ClassCastException, which reaches the script wrapped as a PnutsException.
            return getServer(context).getTemplateRecipeManager().getObjects((Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
