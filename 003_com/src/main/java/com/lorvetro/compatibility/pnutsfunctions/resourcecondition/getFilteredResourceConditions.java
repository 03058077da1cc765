/*
 * Script function getFilteredResourceConditions(filter) converts its one argument into a
 * ResourceCondition filter with retrieveFilterFromArgument. It returns whatever the resource
 * condition manager's getObjects yields for that filter, unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourcecondition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredResourceConditions extends PnutsFunctionEx {

    /** Constructor for the getFilteredResourceConditions object */
    public getFilteredResourceConditions() {
        super("getFilteredResourceConditions", new int[] { 1 }, "getFilteredResourceConditions(Object filter)");
    }

    /**
     * A wrong argument count goes to undefined and returns null. A failure in the filter
     * conversion or in the lookup is wrapped in a PnutsException carrying ctx.
     */
    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            Object filter = retrieveFilterFromArgument(args[0], ResourceCondition.class, ctx);
            return getServer(ctx).getResourceConditionManager().getObjects(
                    (Filter)filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
