/*
 * Script function that deletes the WorkInstruction given as its first argument, handing an
 * optional second argument to delete as an AccessPrivilege; any exception is rethrown as a
 * PnutsException for the calling context.
 */
package com.lorvetro.compatibility.functions.workinstruction;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteWorkInstruction extends PnutsFunctionEx {
	public deleteWorkInstruction() {
		super("deleteWorkInstruction", new int[] { 1, 2 }, "deleteWorkInstruction(WorkInstruction workInstruction)");
	}
	

	protected Object exec(Object[] args, Context env) {
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			WorkInstruction wi = (WorkInstruction) args[0];
			// One argument calls the two-argument delete with nulls, while two call the
			// three-argument form; a wrong argument type fails its cast and surfaces as a
			// PnutsException.
			if (args.length == 1)
				return wi.delete(null, null);
			if (args.length == 2)
				return wi.delete(null, null, (AccessPrivilege) args[1]);
		} catch (Exception ex) {
			throw new PnutsException(ex,env);
		}
		// Reached only when the argument count is neither 1 nor 2.
		return null;
	}

}
