package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllProcessOrders extends PnutsFunctionEx {

    /**
     * Pnuts function to list all process orders
     * <p>
     * Usage: getAllProcessOrders()
     * list all process orders in a list
     */

    /**
     * Constructor
     */

    public getAllProcessOrders() {
        super("getAllProcessOrders", new int[]{0}, "getAllProcessOrders()");
    }

    /**
     * Function execution
     */

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A null filter asks the manager for every process order with no restriction.
            return getServer(ctx).getProcessOrderManager().getObjects((Filter) null);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
