/*
 * Returns the PartClass with the given name from the PartClass manager, using the getObject
 * overload that takes a String. A non-String argument throws ClassCastException, and that or any
 * lookup failure is rethrown as a PnutsException tied to the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPartClassByName extends PnutsFunctionEx {

	public getPartClassByName() {
		super("getPartClassByName", new int[] { 1 }, "getPartClassByName(String name)");
	}

	 /**
     * Execution of getPartClassByName
     */
	protected Object exec(Object[] args, Context context) {
	     if(!defined(args.length)){
	    	 undefined(args, context);
	    	 return null;
	     }
	     try {

	    	 Object obj = getServer( context  ).getPartClassManager().getObject((String) args[0]);

	         return obj;
	     }
	     catch (Exception e) {
	           throw new PnutsException(e, context);
	     }
	}
}
