/*
 * Deletes the WorkCenterClass passed as the first script argument, optionally with an
 * AccessPrivilege as the second, and returns what its delete call returns; any failure, including
 * a wrong argument type, is rethrown as a PnutsException bound to the context.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*************************************************************************************
    function: deleteWorkCenterClass()
    Deletes the given WorkCenterClass, optionally using the given AccessPrivilege,
    and returns the result of the delete call.
 *************************************************************************************/
public class deleteWorkCenterClass extends PnutsFunctionEx {

    public deleteWorkCenterClass() {
	// One or two arguments are registered, though the usage string shows only the one-argument
	// form.
	super( "deleteWorkCenterClass", new int[] {1,2}, "deleteWorkCenterClass(WorkCenterClass workCenterclass)");
    }
	
    protected Object exec( Object[] args, Context ctx) {
	
	if (!defined(args.length)) {
	    undefined(args, ctx);
	    return null;
	}
    // Exactly one argument uses the delete overload with two nulls; otherwise the second argument
    // is cast to AccessPrivilege and passed as a third parameter.
    if (args.length == 1){
	    try {	
    		WorkCenterClass workCenterclass = (WorkCenterClass) args[0];
    		return workCenterclass.delete(null, null);
    	}
    	catch (Exception ex) {
    	    throw new PnutsException(ex, ctx);
    	}
    }else{
    	try {	
    		WorkCenterClass workCenterclass = (WorkCenterClass) args[0];
    		return workCenterclass.delete(null, null,(AccessPrivilege)args[1]);
    	}
    	catch (Exception ex) {
    	    throw new PnutsException(ex, ctx);
    	}    	
    }
    }
}
