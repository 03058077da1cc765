/*
 * Script function that removes a local persistent object through the persistent object manager,
 * using two string arguments and an optional third AccessPrivilege argument; with two arguments,
 * null is passed as the privilege. Failures do not throw; they are turned into the returned
 * Response.
 */
package com.lorvetro.compatibility.functions.persistentobject;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.ErrorHandling;

import pnuts.lang.Context;

public class deleteLocalPersistentObject extends PnutsFunctionEx {

    public deleteLocalPersistentObject() {
		super("deleteLocalPersistentObject", new int[] { 2, 3 },
				"deleteLocalPersistentObject(String className, String objName)");
	}
    
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
        // On success this empty Response is returned unchanged; on failure ErrorHandling replaces
        // it with one built from the exception and the server.
        Response response = new Response();
		if (args.length == 2) {
			try {
				getServer(context).getPersistentObjectManager().removeLocalPersistentObjectByName( (String) args[0], (String) args[1], null);
			} catch (Exception e) {
				response = ErrorHandling.createResponse(e, getServer(context));
			}
		} else {
			try {
			getServer(context).getPersistentObjectManager().removeLocalPersistentObjectByName((String) args[0], (String) args[1], (AccessPrivilege)args[2]);
			} catch (Exception e) {
				response = ErrorHandling.createResponse(e, getServer(context));
			}
		}
		
		return response;
	}

}
