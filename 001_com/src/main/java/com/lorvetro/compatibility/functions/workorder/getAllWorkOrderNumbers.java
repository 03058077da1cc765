/*
 * Script function that returns a String array of order numbers. The first part holds the distinct
 * WORK_ORDER.order_number values fetched from the server through a filter built by ManagerSupport.
 * After them come the order numbers of cached orders whose isNew() is true.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllWorkOrderNumbers extends PnutsFunctionEx {

	public getAllWorkOrderNumbers() {
		super("getAllWorkOrderNumbers", new int[] { 0 }, "getAllWorkOrderNumbers()");
	}

	protected Object exec(Object[] args, Context env) {
		if (!defined(args.length)) {
			undefined(args, env);
			return null;
		}
		try {
			Filter qf = ManagerSupport.createFilter((short) 54, getServer(env));
			// Distinct-only keeps repeats out of the server part, but the appended cached numbers
			// are not checked against it.
			qf.setDistinctOnly(true);
			List l = getServer(env).getOrderManager().getObjectAttributes(new String[] { "WORK_ORDER.order_number" }, qf);

			// Retrieved any order in the cache not on the server
			// already
			List l2 = getServer(env).getOrderManager().getCachedObjects();
			List newitems = new ArrayList();
			for (int i = 0; i < l2.size(); i++) {
				Order wo = (Order) l2.get(i);
				if (wo.isNew())
					newitems.add(wo.getOrderNumber());
			}

			// For example, 3 server numbers and 2 new cached orders give a 5-element array, with
			// the server values at 0 to 2 and the new ones at 3 and 4; if both sources are empty,
			// the result is an empty array.
			String[] names = new String[l.size() + newitems.size()];
			for (int i = 0; i < l.size(); i++) {
				names[i] = (String) l.get(i);
			}
			int j = l.size();
			for (int i = 0; i < newitems.size(); i++) {
				names[j] = (String) newitems.get(i);
				j++;
			}
			return names;

		} catch (Exception e) {
			throw new PnutsException(e, env);
		}
	}
}
