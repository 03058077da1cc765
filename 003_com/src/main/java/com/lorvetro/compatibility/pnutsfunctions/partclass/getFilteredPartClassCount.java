/*
 * Counts the PartClass objects that match a filter argument and returns the count boxed as a Long.
 * retrieveFilterFromArgument turns the argument into a filter for PartClass, and the manager's
 * getCount does the counting. Any exception becomes a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredPartClassCount extends PnutsFunctionEx {

	public getFilteredPartClassCount() {
		super("getFilteredPartClassCount", new int[] { 1 }, "getFilteredPartClassCount(Object filter)");
	}

    /*
     * Execution of getFilteredPartClassCount
     */
	protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
        }

        else {
            try {
                Object filter = retrieveFilterFromArgument(args[0], PartClass.class, context);
                long count = getServer(context).getPartClassManager().getCount((Filter)filter);
                return Long.valueOf(count);
            }
            catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
        // Reached only when the argument count is rejected and undefined returns.
        return null;
	}
}
