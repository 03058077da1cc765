/*
 * Returns the PartClass objects that match a filter argument. The filter is resolved for PartClass
 * by retrieveFilterFromArgument and passed to the manager's getObjects, and the resulting list
 * comes back unchanged. Any exception is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredPartClasses extends PnutsFunctionEx {

	public getFilteredPartClasses() {
		super("getFilteredPartClasses", new int[] { 1 }, "getFilteredPartClasses(Object filter)");
	}

    /*
     * Execution of getFilteredPartClasses
     */
	protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
        }

        else {
            try {
                Object filter = retrieveFilterFromArgument(args[0], PartClass.class, context);
                return getServer(context).getPartClassManager().getObjects((Filter)filter);
            }
            catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
        // Only a rejected argument count gets here, after undefined returns.
        return null;
	}
}
