package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProcessOrderByName extends PnutsFunctionEx {

    /**
     * Pnuts function to load a ProcessOrder object by its order number
     * <p>
     * Usage: getProcessOrder(String orderNumber)
     * gets the process order with the supplied order number
     */

    /**
     * Constructor
     */

    public getProcessOrderByName() {
        // The function is registered as getProcessOrder, not under its class name.
        super("getProcessOrder", new int[]{1}, "getProcessOrder(String orderNumber)");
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
            // A non-String argument fails the cast and is reported as a PnutsException.
            return getServer(ctx).getProcessOrderManager().getObject((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
