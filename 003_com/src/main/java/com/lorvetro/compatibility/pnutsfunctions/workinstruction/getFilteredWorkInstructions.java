/*
 * Script function that returns the work instructions matched by a filter argument. The filter is
 * resolved through retrieveFilterFromArgument for the WorkInstruction type.
 */
package com.lorvetro.compatibility.pnutsfunctions.workinstruction;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkInstructions extends PnutsFunctionEx {

	public getFilteredWorkInstructions() {
		super("getFilteredWorkInstructions", new int[] { 1 }, "getFilteredWorkInstructions(Object filter)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Object filter = retrieveFilterFromArgument(args[0], WorkInstruction.class, ctx);
			// The manager's list is returned as is, with no copy made. Any failure in resolving
			// the filter or in the query surfaces as a PnutsException.
			return getServer(ctx).getWorkInstructionManager().getObjects((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
