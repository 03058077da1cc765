/*
 * Exposes a zero-argument Pnuts function that returns the hierarchies from the server's hierarchy
 * manager, passing a null filter to getObjects.
 */
package com.lorvetro.compatibility.pnutsfunctions.hierarchy;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllHierarchies extends PnutsFunctionEx {

    /**
     * getAllHierarchies()
     */
    public getAllHierarchies() {
        super("getAllHierarchies", new int[] {0}, "getAllHierarchies()");
    }

    /**
     * Execute function
     *
     * @param args    An argument list
     * @param context A context
     * @return function result
     */
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            // The cast gives the null argument the Filter type, so the Filter-taking getObjects is
            // chosen. Any exception reaches the script wrapped in a PnutsException.
            return getServer(context).getHierarchyManager().getObjects((Filter) null);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
