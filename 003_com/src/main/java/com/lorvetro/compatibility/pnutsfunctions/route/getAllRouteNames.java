/*
 * Script function getAllRouteNames() returns a String array of route names. It combines the
 * distinct route_name values read through the route manager with the names of cached routes whose
 * isNew is true. Stored names come first in the order the manager returned them, followed by the
 * new names in cache order.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllRouteNames extends PnutsFunctionEx {

    /** Constructor for the getAllRouteNames object */
    public getAllRouteNames() {
        super("getAllRouteNames", new int[] { 0 }, "getAllRouteNames()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
		}
        try {
            // distinct route names from the database, followed by routes created but not yet saved
			Filter filter = ManagerSupport.createFilter((short) 30, getServer(ctx));
			// Distinct-only makes each stored route name appear once in the attribute list.
			filter.setDistinctOnly(true);
            List l = getServer(ctx).getRouteManager().getObjectAttributes(
                    new String[]{"ROUTE.route_name"}, filter);
            List cachedItems = getServer(ctx).getRouteManager().getCachedObjects();
            List newitems = new ArrayList();
            // Cached routes that are not new are skipped, so a cached route adds a name only while
            // isNew is true.
            for (int i = 0; i < cachedItems.size(); i++) {
                Keyed k = (Keyed)cachedItems.get(i);
                if (k.isNew()) {
                    newitems.add(k.getName());
                }
            }

            // The array is sized for both parts. For example, stored names [A, B] and one new
            // cached route C give length 3 and the result [A, B, C].
            String[] result = new String[l.size() + newitems.size()];
            for (int i = 0; i < l.size(); i++)
                result[i] = (String) l.get(i);

            // j starts at the count of stored names, so the new names are written just after them.
            int j = l.size();
            for (int i = 0; i < newitems.size(); i++) {
                result[j] = (String) newitems.get(i);
                j++;
            }

            return result;
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
