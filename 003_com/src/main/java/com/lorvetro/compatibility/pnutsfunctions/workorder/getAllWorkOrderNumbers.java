/*
 * Script function that returns a String array of work order numbers. The array holds the distinct
 * stored order_number values selected through a filter built by ManagerSupport. It is followed by
 * the numbers of cached orders that are still new. Both lists are copied into one array sized to
 * their combined length.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllWorkOrderNumbers extends PnutsFunctionEx {

	public getAllWorkOrderNumbers() {
		super("getAllWorkOrderNumbers", new int[] { 0 }, "getAllWorkOrderNumbers()");
	}

	@SuppressWarnings("unchecked")
	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		// stored order numbers, followed by those of new, not yet saved cached orders
		try {
			Filter filter = ManagerSupport.createFilter((short) 54, getServer(ctx));
			// Distinct-only keeps repeated stored order numbers from appearing more than once in
			// the first part of the result.
			filter.setDistinctOnly(true);

			// Each element is cast to String below, so this list must hold plain order number
			// values.
			List objects = getServer(ctx).getOrderManager().getObjectAttributes(new String[] { "WORK_ORDER.order_number" }, filter);

			List cached = getServer(ctx).getOrderManager().getCachedObjects();
			List newitems = new ArrayList<>();
			for (int i = 0; i < cached.size(); i++) {
				Order o = (Order) cached.get(i);
				// Only orders flagged as new are added; other cached orders are left out of this
				// second part.
				if (o.isNew())
					newitems.add(o.getOrderNumber());
			}

			String[] names = new String[objects.size() + newitems.size()];
			for (int i = 0; i < objects.size(); i++)
				names[i] = (String) objects.get(i);

			// Here j starts after the stored numbers. For example, with 3 stored numbers and 2 new
			// ones, slots 0 to 2 take the stored numbers and slots 3 and 4 the new ones. No
			// duplicates are removed across the two parts.
			int j = objects.size();
			for (int i = 0; i < newitems.size(); i++) {
				names[j] = (String) newitems.get(i);
				j++;
			}

			return names;
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
