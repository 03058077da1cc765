/*
 * Script function that looks up one work instruction by name through the server's work instruction
 * manager and rethrows any failure as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workinstruction;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkInstruction extends PnutsFunctionEx {

	public getWorkInstruction() {
		super("getWorkInstruction", new int[] { 1 }, "getWorkInstruction(String name)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// A non-String argument fails the cast and is reported in the same way.
			return getServer(ctx).getWorkInstructionManager().getObject((String) args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
