/*
 * Script function that looks up work orders by order number through an OrderFilter whose object
 * source and search field are set by short codes. With one argument it returns the whole list from
 * the order manager. With a site id as a second argument, it narrows the search to that site and
 * returns only the first match.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalWorkOrder extends PnutsFunctionEx {
    public getHistoricalWorkOrder() {
        super("getHistoricalWorkOrder", new int[]{1,2}, "getHistoricalWorkOrder(String orderNumber [, String siteId])");
    }

    protected Object exec(Object[] args, Context env) {
        if (!defined(args.length)) {
            undefined(args, env);
            return null;
        }
        try {
            // This stays false only in the two-argument form, which takes the single-object path
            // below.
            boolean returnVector = false;
            OrderFilter f = new OrderFilter(getServer(env));

            f.setObjectSource((short) 3);
            String orderNumber = (String) args[0];
            f.addSearchBy((short) 3, (short) 1, orderNumber);
            if (args.length == 2) {
                String siteId = (String) args[1];
                ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);

            } else
                returnVector = true;

            List l = getServer(env).getOrderManager().getObjects(f);
            if (returnVector)
                return l;
            // In the site form an empty result gives null rather than an empty list.
            if (l.size() <= 0)
                return null;
            return l.get(0);

        } catch (Exception e) {
            throw new PnutsException(e, env);
        }
    }

}
