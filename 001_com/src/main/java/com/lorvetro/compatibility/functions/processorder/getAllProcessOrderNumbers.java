/*
 * Implements the script function getAllProcessOrderNumbers, which returns a String array of
 * process order numbers. exec first asks the process order manager for the distinct
 * PROCESS_ORDER.order_number values. It then scans the manager's cached objects for orders whose
 * isNew() is true and appends their numbers. Any exception from these server calls is rethrown as
 * a PnutsException bound to ctx.
 */
package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllProcessOrderNumbers extends PnutsFunctionEx {

    /**
     * Pnuts function to list all process orders by order number
     * <p>
     * Usage: getAllProcessOrderNumbers()
     * list all process order numbers in an array
     */

    /**
     * Constructor
     */

    public getAllProcessOrderNumbers() {
        super("getAllProcessOrderNumbers",
                new int[]{0}, "getAllProcessOrderNumbers()");
    }

    /**
     * Function execution
     */

    @SuppressWarnings("unchecked")
    protected Object exec(Object[] args, Context ctx) {
        // When defined rejects the argument count, undefined handles the call and the function
        // returns null without touching the server.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter filter = ManagerSupport.createFilter((short) 111,
                    getServer(ctx));
            // The distinct flag makes the attribute query return each stored order number only
            // once.
            filter.setDistinctOnly(true);
            List objects = getServer(ctx).getProcessOrderManager()
                                         .getObjectAttributes(new String[]{"PROCESS_ORDER.order_number"},
                                                              filter);

            // Numbers of cached orders flagged new are gathered separately and go after the
            // queried ones. Nothing checks whether a number appears in both parts.
            List cached = getServer(ctx).getProcessOrderManager().getCachedObjects();
            List newitems = new ArrayList();

            for (int i = 0; i < cached.size(); i++) {
                ProcessOrder o = (ProcessOrder) cached.get(i);

                if (o.isNew()) {
                    newitems.add(o.getOrderNumber());
                }
            }

            // Example: 3 queried numbers and 2 new ones give an array of 5, with the queried
            // numbers at indices 0 to 2 and the new ones at 3 and 4.
            String[] names = new String[objects.size() + newitems.size()];

            for (int i = 0; i < objects.size(); i++) {
                names[i] = (String) objects.get(i);
            }

            int j = objects.size();
            for (int i = 0; i < newitems.size(); i++, j++) {
                names[j] = (String) newitems.get(i);
            }

            return names;
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
