/*
 * Looks up one WorkCenterClass through the server's WorkCenterClass manager by a numeric key taken
 * from the script argument.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*************************************************************************************
    This function returns a WorkCenterClass object by the WorkCenterClass's
    key.
 *************************************************************************************/

public class getWorkCenterClassByKey extends PnutsFunctionEx {

    public getWorkCenterClassByKey() {
	super("getWorkCenterClassByKey",new int[] { 1 },"getWorkCenterClassByKey(long key)");
    }

    protected Object exec(Object[] args, Context ctx) {
	
	if (!defined(args.length)) {
	    undefined(args, ctx);
	    return null;
	}
	
	try {
	    // Any Number is accepted and narrowed with longValue, so an Integer 7 looks up key 7; a
	    // null or non-Number argument fails inside the try and is rethrown as a PnutsException.
	    return getServer(ctx).getWorkCenterClassManager().getObject(((Number)args[0]).longValue());
	}
	catch( Exception  e ) {
	    throw new PnutsException( e , ctx );
	}
    }
}
