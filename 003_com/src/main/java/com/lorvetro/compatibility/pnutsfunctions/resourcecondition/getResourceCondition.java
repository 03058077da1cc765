/*
 * Script function getResourceCondition(name) looks up one resource condition by name through the
 * server's resource condition manager and returns the manager's result as is.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourcecondition;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getResourceCondition extends PnutsFunctionEx {

    /** Constructor for the getResourceCondition object */
    public getResourceCondition() {
        super("getResourceCondition", new int[] { 1 }, "getResourceCondition(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
			// A non-String argument fails the cast, and the resulting ClassCastException comes out
			// as a PnutsException like any manager error.
			return getServer(ctx).getResourceConditionManager().getObject((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
