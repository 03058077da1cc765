/*
 * Script function that deletes the PartClass passed as its first argument, optionally under an
 * AccessPrivilege given second; any failure is rethrown as a PnutsException bound to the calling
 * context.
 */
package com.lorvetro.compatibility.functions.partclass;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deletePartClass extends PnutsFunctionEx {

	public deletePartClass() {
		super("deletePartClass", new int[]{ 1, 2 }, "deletePartClass(PartClass partclass)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		// One argument calls the plain delete. Any other accepted count casts args[1] to
		// AccessPrivilege, so a wrong type fails with a ClassCastException.
		if (args.length == 1) {
			try {
				PartClass partclass = (PartClass) args[0];
				
				return partclass.delete(null, null);
			} catch (Exception e) {
				throw new PnutsException(e, ctx);
			}
		} else {
			try {
				PartClass partclass = (PartClass) args[0];
				
				return partclass.delete(null, null, (AccessPrivilege) args[1]);
			} catch (Exception e) {
				throw new PnutsException(e, ctx);
			}
		}
	}
}
