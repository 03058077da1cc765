/*
 * Returns every historical PartClass whose name matches the argument, with no site restriction, or
 * null for a null name. It searches with a historical PartClassFilter holding only a name term and
 * returns the manager's list as is, so no match gives an empty list rather than null. Failures
 * come back as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalPartClassesByName extends PnutsFunctionEx {

	public getHistoricalPartClassesByName() {
		super("getHistoricalPartClassesByName", new int[] { 1 }, "getHistoricalPartClassesByName(getHistoricalPartClassesByName(String name)");
	}

	/**
     * Execution of getHistoricalPartClassesByName; returns all matches
     */
	protected Object exec(Object[] args, Context context) {
	     if(!defined(args.length)){
	    	 undefined(args, context);
	    	 return null;
	     }
	     try {

	    	 if (args[0] == null) {
	    		 return null;
	    	 }

	    	 List results = null;
	    	 boolean returnVector = false;

	 		PartClassFilter f = new PartClassFilter(getServer( context )) ;
            f.setHistorical(true);
            // A non-String name throws ClassCastException here, which the catch wraps.
            f.addSearchBy((short) 3,(short) 1,(String) args[0]);
            results = getServer( context ).getPartClassManager().getObjects(f);
	        return results;
	     }
	     catch (Exception e) {
	           throw new PnutsException(e, context);
	     }
	}
}
