/*
 * Script function that resolves its argument into a filter for the WorkInstruction class with
 * retrieveFilterFromArgument and returns the work instruction manager's getObjects result for it.
 * It resolves the filter the same way as getFilteredWorkInstructionCount.
 */
package com.lorvetro.compatibility.functions.workinstruction;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkInstructions extends PnutsFunctionEx {

	public getFilteredWorkInstructions() {
		super("getFilteredWorkInstructions", new int[] { 1 }, "getFilteredWorkInstructions(Object filter)");
	}
	

	protected Object exec(Object[] args, Context env) {
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			Object filter = retrieveFilterFromArgument(args[0], WorkInstruction.class, env);
			return getServer(env).getWorkInstructionManager()
                .getObjects((Filter)filter);
		} catch (Exception ex) {
			// Failures in either step reach the script as a PnutsException.
			throw new PnutsException(ex,env);
		}
	}
	

}
