/*
 * Script function that returns, as a Long, how many work instructions match a filter.
 * retrieveFilterFromArgument turns the argument into a filter for the WorkInstruction class, and
 * the server's work instruction manager then counts it.
 */
package com.lorvetro.compatibility.functions.workinstruction;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkInstructionCount extends PnutsFunctionEx {

	public getFilteredWorkInstructionCount() {
		super("getFilteredWorkInstructionCount", new int[] { 1 }, "getFilteredWorkInstructionCount(Object filter)");
	}
	

	protected Object exec(Object[] args, Context env) {
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			Object filter = retrieveFilterFromArgument(args[0], WorkInstruction.class, env);
			return new Long(getServer(env).getWorkInstructionManager()
                .getCount((Filter)filter));
		} catch (Exception ex) {
			// Exceptions from resolving the filter or from counting reach the script as a
			// PnutsException.
			throw new PnutsException(ex,env);
		}
	}
	

}
