/*
 * Looks up a historical PartClass by numeric key within one site and returns the first match, or
 * null when there is none or the key is null. It builds a historical PartClassFilter with a key
 * term and a site id term and runs it through the manager. Any exception is wrapped in a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalPartClassByKey extends PnutsFunctionEx {

	public getHistoricalPartClassByKey() {
		super("getHistoricalPartClassByKey", new int[] { 2 }, "getHistoricalPartClassByKey(getHistoricalPartClassByKey(long key, String siteId)");
	}

	/**
     * Execution of getHistoricalPartClassByKey; returns the first match or null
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
            // longValue accepts any Number, so an Integer 42 from a script searches for 42L; a
            // non-Number key throws ClassCastException.
            f.addSearchBy((short) 2,(short) 1,((Number)args[0]).longValue());
            ManagerSupport.addSearchSiteIdBy(f,(short) 1,(String) args[1]);
            results = getServer( context ).getPartClassManager().getObjects(f);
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
