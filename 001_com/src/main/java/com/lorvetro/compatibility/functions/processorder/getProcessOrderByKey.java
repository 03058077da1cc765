package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProcessOrderByKey extends PnutsFunctionEx {

    /**
     * Pnuts function to load a ProcessOrder object by its key
     * <p>
     * Usage: getProcessOrderByKey(key)
     * gets the process order with the supplied identifier
     */

    /**
     * Constructor
     */

    public getProcessOrderByKey() {
        super("getProcessOrderByKey", new int[]{1}, "getProcessOrderByKey(long key)");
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
            // Any Number is accepted and narrowed to long; a non-number or null fails here and is
            // rethrown as a PnutsException.
            return getServer(ctx).getProcessOrderManager().getObject(((Number) args[0]).longValue());
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
