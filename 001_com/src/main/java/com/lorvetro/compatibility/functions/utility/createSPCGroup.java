/*
 * Registers a one-argument script function that returns a new SPCGroup of the requested size. A
 * non-numeric argument goes to undefined.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.spc.SPCGroup;

import pnuts.lang.Context;

public class createSPCGroup extends PnutsFunctionEx {

	public createSPCGroup() {
		super("createSPCGroup", new int[] { 1 }, "createSPCGroup(int groupSize)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		if (args[0] instanceof Number) {
			// Any Number subtype is accepted and truncated toward zero by intValue, so 4.7 becomes
			// 4.
			int groupSize = ((Number)args[0]).intValue();

			return new SPCGroup(groupSize);
		}
		else {
			undefined(args, context);
			return null;
		}

	}
}
