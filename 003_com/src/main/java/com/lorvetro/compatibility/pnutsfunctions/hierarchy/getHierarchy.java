/*
 * Exposes a one-argument Pnuts function that looks up a single hierarchy by name through the
 * server's hierarchy manager and returns whatever getObject gives back.
 */
package com.lorvetro.compatibility.pnutsfunctions.hierarchy;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHierarchy extends PnutsFunctionEx {
    /**
     * getHierarchy(String name)
     */
    public getHierarchy() {
        super("getHierarchy", new int[] {1}, "getHierarchy(String name)");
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
            // A non-String argument fails the cast with a ClassCastException, which the catch
            // turns into a PnutsException for the script.
            return getServer(context).getHierarchyManager().getObject((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
