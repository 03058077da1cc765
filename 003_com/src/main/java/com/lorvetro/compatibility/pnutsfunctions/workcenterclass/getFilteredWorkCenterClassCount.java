/*
 * Converts the script's filter argument with retrieveFilterFromArgument for the WorkCenterClass
 * type, asks the server's WorkCenterClass manager for a count, and returns that count boxed as a
 * Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*************************************************************************************
    Returns the number of WorkCenterClass objects that match the given filter.
 *************************************************************************************/
public class getFilteredWorkCenterClassCount extends PnutsFunctionEx {

    public getFilteredWorkCenterClassCount() {
	super( "getFilteredWorkCenterClassCount", new int[] { 1 },
			"getFilteredWorkCenterClassCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
	
	if (!defined(args.length)) {
	    undefined(args, ctx);
	    return null;
	}
	
	try {
	    Filter f = retrieveFilterFromArgument(args[0], WorkCenterClass.class, ctx );
	    // The count is wrapped in a Long so the script receives an object; an exception from
	    // either the conversion or the count is rethrown as a PnutsException with the context.
	    return new Long(getServer(ctx).getWorkCenterClassManager().getCount( f ));
	} catch( Exception  e ) {
	    throw new PnutsException( e , ctx );
	}
		
    }
}
