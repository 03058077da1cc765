/*
 * Looks up one WorkCenterClass by name through the server's WorkCenterClass manager, passing the
 * script's argument to its getObject overload.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*************************************************************************************
    This function returns a WorkCenterClass object by the WorkCenterClass's
    name.
 *************************************************************************************/

public class getWorkCenterClassByName extends PnutsFunctionEx {

    public getWorkCenterClassByName() {
	super( "getWorkCenterClassByName", new int[] { 1 }, "getWorkCenterClassByName(String name)");
    }

    protected Object exec( Object[] args, Context ctx) {
	
	if (!defined(args.length)) {
	    undefined(args, ctx);
	    return null;
	}

	try {
	    // The cast to String selects the name overload rather than the key one; a non-String
	    // argument throws ClassCastException, which is rethrown as a PnutsException.
	    return getServer(ctx).getWorkCenterClassManager().getObject((String) args[0]);
	}
	catch( Exception  e ) {
	    throw new PnutsException( e , ctx );
	}
    }
}
