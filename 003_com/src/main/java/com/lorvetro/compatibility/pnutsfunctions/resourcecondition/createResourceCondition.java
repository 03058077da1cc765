/*
 * Script function createResourceCondition(name) asks the server's resource condition manager to
 * create a resource condition under the given name and returns what the manager returns.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourcecondition;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createResourceCondition extends PnutsFunctionEx {

    /** Constructor for the createResourceCondition object */
    public createResourceCondition() {
        super("createResourceCondition", new int[] { 1 }, "createResourceCondition(String name)");
    }

    /**
     * If defined rejects the argument count, the call goes to undefined and null is returned.
     * Otherwise any exception, including a ClassCastException from a non-String argument, is
     * rethrown as a PnutsException bound to ctx.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            return getServer(ctx).getResourceConditionManager().createResourceCondition((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
