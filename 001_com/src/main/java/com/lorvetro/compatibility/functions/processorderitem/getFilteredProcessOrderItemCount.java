/*
 * Script function that counts the process order items matching its single filter argument, after
 * that argument is resolved into a filter for ProcessOrderItem.
 */
package com.lorvetro.compatibility.functions.processorderitem;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrderItem;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessOrderItemCount extends PnutsFunctionEx {

	public getFilteredProcessOrderItemCount() {
		super("getFilteredProcessOrderItemCount", new int[] { 1 }, "getFilteredProcessOrderItemCount(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {

		// A call with any other argument count is handed to undefined and yields null.
		if (!this.defined(args.length)) {
			this.undefined(args, ctx);
			return null;
		}

		try {
			Object filter = retrieveFilterFromArgument(args[0], ProcessOrderItem.class, ctx);
			// The count is the size of the fully fetched list of matching items, boxed as a Long
			// for the script.
			return new Long(this.getServer(ctx).getProcessOrderManager().getOrderItems((Filter) filter).size());
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
