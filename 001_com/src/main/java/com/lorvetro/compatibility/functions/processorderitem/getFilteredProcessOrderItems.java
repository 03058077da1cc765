/*
 * Script function that takes one filter argument and resolves it into a filter for
 * ProcessOrderItem. It returns the matching order items from the server's process order manager as
 * the manager returns them.
 */
package com.lorvetro.compatibility.functions.processorderitem;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrderItem;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessOrderItems extends PnutsFunctionEx {

	public getFilteredProcessOrderItems() {
		super("getFilteredProcessOrderItems", new int[] { 1 }, "getFilteredProcessOrderItems(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {

		if (!this.defined(args.length)) {
			this.undefined(args, ctx);
			return null;
		}

		try {
			Object filter = retrieveFilterFromArgument(args[0], ProcessOrderItem.class, ctx);
			return this.getServer(ctx).getProcessOrderManager().getOrderItems((Filter) filter);
		} catch (Exception e) {
			// Any failure while resolving the filter or fetching the items is rethrown as a
			// PnutsException bound to the calling context.
			throw new PnutsException(e, ctx);
		}
	}
}
