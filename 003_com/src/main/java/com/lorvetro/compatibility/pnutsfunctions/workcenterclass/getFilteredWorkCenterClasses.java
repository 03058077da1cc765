/*
 * Converts the filter argument through retrieveFilterFromArgument for the WorkCenterClass type and
 * returns the manager's getObjects result unchanged, along the same path as the count function.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*************************************************************************************
    Returns the WorkCenterClass objects that match the given filter.
 *************************************************************************************/
public class getFilteredWorkCenterClasses extends PnutsFunctionEx {

    public getFilteredWorkCenterClasses() {
	super( "getFilteredWorkCenterClasses", new int[] { 1 },
			"getFilteredWorkCenterClasses(Object filter)");
    }

    protected Object exec( Object[] args, Context ctx) {
	
	if (!defined(args.length)) {
	    undefined(args, ctx);
	    return null;
	}

	try {
	    // The converted filter is held as Object and cast to Filter at the call, so a non-Filter
	    // result fails with a ClassCastException, which the catch wraps in a PnutsException.
	    Object f = retrieveFilterFromArgument( args[0], WorkCenterClass.class, ctx );
	    return getServer(ctx).getWorkCenterClassManager().getObjects( (Filter) f );
	} catch( Exception  e ) {
	    throw new PnutsException( e , ctx );
	}
    }
}
