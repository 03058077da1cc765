package com.lorvetro.compatibility.functions.persistentobject;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.ErrorHandling;

import pnuts.lang.Context;

/**
 * Script function returning the persistent objects that match a filter, wrapped in a Response,
 * with errors returned in the Response instead of thrown.
 */
public class getLocalFilteredPersistentObjectVector extends PnutsFunctionEx {

    public getLocalFilteredPersistentObjectVector() {
		super("getLocalFilteredPersistentObjectVector", new int[] { 1, },
				"getLocalFilteredPersistentObjectVector(Object filter)");
	}
    
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
        Response response = new Response();
        Object filter = args[0];
		
		try {
			// A String is looked up as a named filter, and a NamedFilter is unwrapped to its
			// Filter; these run in this order so a name resolves through both steps.
			if (filter instanceof String){
				filter = getServer(context).getNamedFilterManager().getObject((String)filter);
			}
			if (filter instanceof NamedFilter){
				filter = ((NamedFilter)filter).getFilter();
			}
			response.setResult(getServer(context).getPersistentObjectManager().getObjects(  (Filter)filter));
		} catch (Exception e) {
			// The error Response is built with the filter as resolved so far, not the raw
			// argument, or with null when it did not resolve to a Filter.
			response = ErrorHandling.createResponse(filter instanceof Filter ? (Filter)filter : null, e);
		}	
		return response;
	}

}
