package com.lorvetro.compatibility.pnutsfunctions.persistentobject;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.ErrorHandling;

import pnuts.lang.Context;

/**
 * Deletes a local persistent object by class name and object name; with three arguments the third
 * is used as an access privilege.
 */
public class deleteLocalPersistentObject extends PnutsFunctionEx {

	public deleteLocalPersistentObject() {
		super("deleteLocalPersistentObject", new int[] { 2,3 }, 
				"deleteLocalPersistentObject(String className, String objName)");
	}
	/*
	 * Removes a local persistent object by class name and object name,
	 * optionally with an access privilege as third argument.
	 * Errors are returned in the response.
	 */
    protected Object exec(Object[] args, Context context) {
        if ( !defined ( args.length ) )
        {
     	   undefined ( args, context ) ;
     	   return null ;
        }
    	// A newly created Response stands for success and is replaced only when the removal
    	// throws.
    	Response resp = new Response();
    	if(args.length == 2){
	        try{
	    		//no access privilege
	        	 getServer( context ).getPersistentObjectManager().removeLocalPersistentObjectByName((String)args[0],(String)args[1],null);
	        	 } 
	        catch(Exception e){
	        	// Errors are turned into the returned Response rather than thrown, so scripts must
	        	// check it.
	        	resp = ErrorHandling.createResponse(e, getServer( context ));
	        	}
	    }
	    else{
	    try{
	    		//use access privilege
	        	 getServer( context ).getPersistentObjectManager().removeLocalPersistentObjectByName((String)args[0],(String)args[1],(AccessPrivilege)args[2]);
	    	 } 
	        catch(Exception e){
	        	// The cast failure on a wrong third argument is also reported through the
	        	// Response.
	        	resp = ErrorHandling.createResponse(e, getServer( context ));
	        	}
	    }
        return resp;

    }
}
