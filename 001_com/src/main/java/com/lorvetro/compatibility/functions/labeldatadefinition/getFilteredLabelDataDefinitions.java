/*
 * Script function that builds a Filter for LabelDataDefinition objects from its one argument and
 * returns the matching objects from the server's manager, in whatever form getObjects returns
 * them.
 */
package com.lorvetro.compatibility.functions.labeldatadefinition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabelDataDefinitions extends PnutsFunctionEx {
    
    public getFilteredLabelDataDefinitions() {
        super("getFilteredLabelDataDefinitions", new int[] {1}, "getFilteredLabelDataDefinitions(Object filter)");
    }
    
    protected Object exec(Object[] args, Context context) {
        Filter filter;
        
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            filter = retrieveFilterFromArgument(args[0], LabelDataDefinition.class, context);
            return this.getServer(context).getLabelDataDefinitionManager().getObjects(filter);
        }
        catch (Exception e) {
            // Errors from building the filter and from the query both end here and are rethrown as
            // a PnutsException bound to the calling context.
            throw new PnutsException(e, context);
        }
    }
}
