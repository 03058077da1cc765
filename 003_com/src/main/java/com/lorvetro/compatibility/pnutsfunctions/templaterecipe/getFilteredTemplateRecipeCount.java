/*
 * Script function that counts template recipes matching a filter. The argument is resolved into a
 * Filter for TemplateRecipe objects, counted by the template recipe manager, and the count is
 * returned as a Long object.
 */
package com.lorvetro.compatibility.pnutsfunctions.templaterecipe;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTemplateRecipeCount extends PnutsFunctionEx {
    /**
     * A fixed serialVersionUID keeps the serialized form of this function object stable across
     * rebuilds.
     */
    private static final long serialVersionUID = 1L;

    public getFilteredTemplateRecipeCount() {
        super("getFilteredTemplateRecipeCount", new int[]{1}, "getFilteredTemplateRecipeCount(Object filter)");
    }

    /**
     * args[0]      Object      the filter to apply to this request
     *
     */
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            Object filter = retrieveFilterFromArgument(args[0], TemplateRecipe.class, context);
            // A null filter passes the cast unchanged; any other non-Filter value throws
            // ClassCastException, which the catch turns into a PnutsException carrying the script
            // context.
            return new Long(getServer(context).getTemplateRecipeManager().getCount((Filter) filter));
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
