/*
 * Returns the PartClass with the given numeric key from the PartClass manager, converting any
 * Number argument with longValue, so Integer 7 becomes 7L. A non-Number argument or a lookup
 * failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPartClassByKey extends PnutsFunctionEx {

	public getPartClassByKey() {
		super("getPartClassByKey", new int[] { 1 }, "getPartClassByKey(long key)");
	}

	 /**
     * Execution of getPartClassByKey
     */
	protected Object exec(Object[] args, Context context) {
	     if(!defined(args.length)){
	    	 undefined(args, context);
	    	 return null;
	     }
	     try {

	    	 Object obj = getServer( context  ).getPartClassManager().getObject(((Number)args[0]).longValue());

	         return obj;
	     }
	     catch (Exception e) {
	           throw new PnutsException(e, context);
	     }
	}
}
