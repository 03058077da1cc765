package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

public class getProcessOrderByKey extends DorvilinFunctionEx {

    /**
     * Dorvilin function to load a ProcessOrder object by its key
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
            // rethrown as a DorvilinException.
            return getServer(ctx).getProcessOrderManager().getObject(((Number) args[0]).longValue());
        } catch (Exception e) {
            throw new DorvilinException(e, ctx);
        }
    }
}
