/*
 * Exposes a one-argument Pnuts function that counts the hierarchies matching a filter. The
 * argument is converted into a hierarchy filter and passed to the hierarchy manager's getCount,
 * and the numeric result goes back to the script as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.hierarchy;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHierarchyCount extends PnutsFunctionEx {
    /**
     * getFilteredHierarchyCount(Object filter)
     */
    public getFilteredHierarchyCount() {
        super("getFilteredHierarchyCount", new int[] {1}, "getFilteredHierarchyCount(Object filter)");
    }

    /**
     * Execute function
     *
     * @param args    An argument list
     * @param context A context
     * @return Function result
     */
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            Filter filter = retrieveFilterFromArgument(args[0], Hierarchy.class, context);
            // Boxing the long count into a Long hands the script an object; conversion or server
            // errors come back as a PnutsException.
            return new Long(getServer(context).getHierarchyManager().getCount(filter));
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }

}
