/*
 * Script function getFilteredResourceConditionCount(filter) turns its single argument into a
 * filter for ResourceCondition objects. It returns the number of matching resource conditions as a
 * Long, and manager failures reach the script as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourcecondition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredResourceConditionCount extends PnutsFunctionEx {

    /** Constructor for the getFilteredResourceConditionCount object */
    public getFilteredResourceConditionCount() {
        super("getFilteredResourceConditionCount", new int[] { 1 }, "getFilteredResourceConditionCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // retrieveFilterFromArgument is told the target type ResourceCondition.class, so the
            // argument is converted into a filter for that type.
            Object filter = retrieveFilterFromArgument(args[0], ResourceCondition.class, ctx);

			// The manager's count is wrapped in a Long so that the script receives an object
			// rather than a primitive.
			return new Long(getServer(ctx).getResourceConditionManager().getCount((Filter) filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
