/*
 * Deletes a PartClass passed in from a script, with or without an access privilege, and hands back
 * the Response that the delete returns. exec picks the delete overload by argument count. It wraps
 * any failure, including a bad cast of either argument, in a PnutsException tied to the script
 * context.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deletePartClass extends PnutsFunctionEx {

	public deletePartClass() {
		// The counts {1, 2} passed here match the two branches exec takes.
		super("deletePartClass", new int[] { 1,2 }, "deletePartClass(PartClass partclass)");
	}
    /**
     * Execution of deletePartClass, optionally with an access privilege as second argument
     */
	protected Object exec(Object[] args, Context context) {
        Response response = null;
        // If undefined returns, response is still null, and that null is what exec returns.
        if (!defined(args.length)) {
            undefined(args, context);
        }

        else if (args.length == 1) {
            try {
                PartClass partclass = (PartClass) args[0];
	           	response = partclass.delete(null,null);
            }
            catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
        else
	           	try {
                PartClass partclass = (PartClass) args[0];
		        response = partclass.delete(null, null, (AccessPrivilege) args[1]);
	            	}
	           	catch (Exception e) {
	          		throw new PnutsException(e, context);
	           	}
        return response;
	}
}
