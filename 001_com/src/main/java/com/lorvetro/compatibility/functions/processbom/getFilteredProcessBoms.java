/*
 * Script function that resolves its single argument to a process BOM Filter through the shared
 * helper and returns the objects the process BOM manager finds for it. Any exception, including a
 * failed cast to Filter, is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.processbom;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessBoms extends PnutsFunctionEx {

	public getFilteredProcessBoms() {
		super("getFilteredProcessBoms", new int[] { 1 },
				"getFilteredProcessBoms(Object filter)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			Filter filter =(Filter) retrieveFilterFromArgument(args[0],ProcessBillOfMaterials.class, context);
			return getServer(context).getProcessBomManager().getObjects(
					 filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
