package com.lorvetro.compatibility.pnutsfunctions.filter;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets a named filter object
 * @see com.lorvetro.compatibility.client.NamedFilter
 */
public class getFilterByName extends PnutsFunctionEx {



    public getFilterByName() {
        // Registers the function with exactly one argument, the filter name.
        super("getFilterByName", new int[]{1}, "getFilterByName(String name)");
    }

    /**
     * Implemenation of the <code>getFilterByName</code> function
     *
     * @param argv The argument array.
     * <ul>
     * <li>name - name of the Named filter.
     * </ul>
     * <p>
     * <dt>The getFilterByName function takes one argument of string and uses it to query for the NamedFilter object from the server.
     * The return value of this PnutsFunction is the NamedFilter object that was found.
     * @see com.lorvetro.compatibility.client.NamedFilter
     */
            protected Object exec(Object[] argv, Context ctx) {

        if (!defined(argv.length)) {
            undefined(argv, ctx);
            return null;
        }

        try {
            // This returns the NamedFilter itself, not its inner Filter, so callers must unwrap it
            // where a Filter is required.
            return getServer(ctx).getNamedFilterManager().getObject((String) argv[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }

    }

}
