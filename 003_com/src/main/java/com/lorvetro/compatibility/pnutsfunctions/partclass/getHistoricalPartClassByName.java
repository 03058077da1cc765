/*
 * Looks up a historical PartClass by name within one site and returns the first match, or null
 * when none is found or the name is null. It builds a historical PartClassFilter with a name term
 * and a site id term, and the PartClass manager runs it. Any exception is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalPartClassByName extends PnutsFunctionEx {

	public getHistoricalPartClassByName() {
		super("getHistoricalPartClassByName", new int[] { 2 }, "getHistoricalPartClassByName(getHistoricalPartClassByName(String name, String siteId)");
	}

	/**
     * Execution of getHistoricalPartClassByName; returns the first match or null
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
	    	 Object obj = null;

	 		PartClassFilter f = new PartClassFilter(getServer( context )) ;
            f.setHistorical(true);
            f.addSearchBy((short) 3,(short) 1,(String) args[0]);
            ManagerSupport.addSearchSiteIdBy(f,(short) 1,(String) args[1]);
            results = getServer( context ).getPartClassManager().getObjects(f);
            // Only index 0 is read, so when several historical entries match, the rest are
            // dropped; an empty list leaves obj null.
            if (results.size() > 0) {
                obj = results.get(0);
            }
            return obj;
	     }
	     catch (Exception e) {
	           throw new PnutsException(e, context);
	     }
	}
}
