/*
 * Script function that deletes the Part passed as its first argument, optionally under an
 * AccessPrivilege given second; failures are rethrown as a PnutsException bound to the context.
 */
package com.lorvetro.compatibility.pnutsfunctions.part;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deletePart extends PnutsFunctionEx {

	public deletePart() {
		super("deletePart", new int[]{ 1, 2 }, "deletePart(Part part)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		// One argument calls the plain delete; otherwise args[1] must be an AccessPrivilege or the
		// cast fails.
		if (args.length == 1) {
			try {
				Part part = (Part) args[0];
				
				return part.delete(null, null);
			} catch (Exception e) {
				throw new PnutsException(e, ctx);
			}
		} else {
			try {
				Part part = (Part) args[0];
				
				return part.delete(null, null, (AccessPrivilege) args[1]);
			} catch (Exception e) {
				throw new PnutsException(e, ctx);
			}
		}
	}
}
