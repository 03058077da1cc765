/*
 * Script function that looks up a work instruction by name through the server's work instruction
 * manager and returns what getObject gives.
 */
package com.lorvetro.compatibility.functions.workinstruction;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkInstruction extends PnutsFunctionEx {

	public getWorkInstruction() {
		super("getWorkInstruction", new int[] { 1 }, "getWorkInstruction(String name)");
	}
	

	protected Object exec(Object[] args, Context env) {
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			// A non-String argument fails the cast and surfaces as a PnutsException.
			return getServer(env).getWorkInstructionManager().getObject((String)args[0]);
		} catch (Exception ex) {
			throw new PnutsException(ex,env);
		}
	}
	

}
