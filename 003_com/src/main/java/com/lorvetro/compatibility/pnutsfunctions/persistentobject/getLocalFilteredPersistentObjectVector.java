/*
 * Fetches persistent objects that match a filter and returns them inside a Response. The filter
 * may be given as the name of a named filter, a NamedFilter or a Filter. Unlike the part class
 * lookups, failures are not thrown; they become an error Response. A rejected argument count
 * returns null instead of a Response.
 */
package com.lorvetro.compatibility.pnutsfunctions.persistentobject;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.ErrorHandling;

import pnuts.lang.Context;

public class getLocalFilteredPersistentObjectVector extends PnutsFunctionEx {

	public getLocalFilteredPersistentObjectVector() {
		super("getLocalFilteredPersistentObjectVector", new int[] { 1 }, "getLocalFilteredPersistentObjectVector(Object filter)");
	}
    /**
     * Execution of getLocalFilteredPersistentObjectVector
     */
	protected Object exec(Object[] args, Context context) {
        if(!defined(args.length)){
        	undefined(args, context);
            return null;
        }
        Response resp = new Response();
        Object filter = args[0];
        try {
      	    if (filter instanceof String) {
      	      filter = getServer(context).getNamedFilterManager().getObject((String) args[0]);
      	    }

      	    if (filter instanceof NamedFilter) {
          	      // The Filter returned by the NamedFilter is used directly; nothing in this
          	      // method alters it.
          	      filter = ((NamedFilter) filter).getFilter();
          	}

      	    // If the lookup returned null, the cast lets null through to getObjects.
      	    resp.setResult((getServer( context )).getPersistentObjectManager().getObjects((Filter)filter));
       } catch (Exception e) {
    	   // The error Response is built with the resolved Filter, or with null when the
    	   // argument did not resolve to a Filter.
    	   resp = ErrorHandling.createResponse(filter instanceof Filter ? (Filter) filter : null, e);
       } 

      return resp;
	}
}
