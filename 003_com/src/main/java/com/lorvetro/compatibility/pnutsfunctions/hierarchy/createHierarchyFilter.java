/*
 * Gives scripts a way to start a hierarchy query. Each call builds a separate HierarchyFilter from
 * the server held in the script context, so criteria set on one filter never reach another.
 */
package com.lorvetro.compatibility.pnutsfunctions.hierarchy;

import com.lorvetro.compatibility.client.HierarchyFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createHierarchyFilter(); returns a new, empty HierarchyFilter bound to the
 * current server.
 */
public class createHierarchyFilter extends PnutsFunctionEx {

    /**
     * The int array lists the argument counts the function accepts, here only zero; the string is
     * the usage text.
     */
    public createHierarchyFilter() {
        super("createHierarchyFilter", new int[] {0}, "createHierarchyFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new HierarchyFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
