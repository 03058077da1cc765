/*
 * Script function that asks a work instruction to delete itself. An optional second argument gives
 * the access privilege, and any exception from the delete is rethrown as a PnutsException bound to
 * the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.workinstruction;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteWorkInstruction extends PnutsFunctionEx {

	public deleteWorkInstruction() {
		super("deleteWorkInstruction", new int[] { 1, 2 }, "deleteWorkInstruction(WorkInstruction workInstruction)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// The first argument must be a WorkInstruction; any other type fails this cast and is
			// reported as a PnutsException.
			WorkInstruction wi = (WorkInstruction) args[0];

			if (args.length == 1) {
				return wi.delete(null, null);
			} else if (args.length == 2) {
				return wi.delete(null, null, (AccessPrivilege) args[1]);
			}

			// Reached only when the argument count is neither 1 nor 2.
			return null;
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
