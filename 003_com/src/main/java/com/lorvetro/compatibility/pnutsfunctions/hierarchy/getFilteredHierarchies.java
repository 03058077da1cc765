/*
 * Exposes a one-argument Pnuts function that turns its argument into a hierarchy filter through
 * retrieveFilterFromArgument. It returns the hierarchies that the server's hierarchy manager
 * matches with that filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.hierarchy;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHierarchies extends PnutsFunctionEx {
    /**
     * Constructor
     */
    public getFilteredHierarchies() {
        super("getFilteredHierarchies", new int[] {1}, "getFilteredHierarchies(Object filter)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            // No default filter is built here, so whatever the conversion returns, null included,
            // goes straight to getObjects.
            Object filter = retrieveFilterFromArgument(args[0], Hierarchy.class, context);
            return getServer(context).getHierarchyManager().getObjects((Filter)filter);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
