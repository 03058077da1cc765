/*
 * Script function that counts the work instructions matched by a filter argument. The filter is
 * resolved through retrieveFilterFromArgument for the WorkInstruction type, and the count is
 * returned boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.workinstruction;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkInstructionCount extends PnutsFunctionEx {

	public getFilteredWorkInstructionCount() {
		super("getFilteredWorkInstructionCount", new int[] { 1 }, "getFilteredWorkInstructionCount(Object filter)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Object filter = retrieveFilterFromArgument(args[0], WorkInstruction.class, ctx);
			// The count is wrapped in a Long so the script receives an object. A failure in the
			// manager or in resolving the filter surfaces as a PnutsException.
			return new Long(getServer(ctx).getWorkInstructionManager().getCount((Filter) filter));
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
