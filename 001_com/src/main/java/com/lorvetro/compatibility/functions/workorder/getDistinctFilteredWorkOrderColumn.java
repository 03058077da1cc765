/*
 * Script function that returns the values of the work-order column named by the first argument,
 * with the filter from the second argument set to distinct-only. Unlike
 * getDistinctFilteredHistoricalWorkOrderColumn, it leaves the historical flag alone.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredWorkOrderColumn extends PnutsFunctionEx {
    public getDistinctFilteredWorkOrderColumn() {
        super("getDistinctFilteredWorkOrderColumn", new int[] { 2 },
            "getDistinctFilteredWorkOrderColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context env) {
        if (!defined(args.length)) {
            undefined(args, env);
            return null;
        }
        try {
            // A String filter is looked up by name, and a NamedFilter is unwrapped to a copy of its
            // Filter.
            Object filter = args[1];
            if(filter instanceof String)
                filter = getServer(env).getNamedFilterManager().getObject((String)args[1]);
            if(filter instanceof NamedFilter)
                filter = ((NamedFilter)filter).getFilter().duplicate();
            // A Filter passed in directly is modified, so its distinct-only flag stays set for the
            // caller afterwards; a duplicate made from a NamedFilter leaves the stored one
            // unchanged.
            if(filter instanceof Filter)
                ((Filter) filter).setDistinctOnly(true);
            // A null filter skips the flag and is passed as null, while any other type fails the
            // cast and surfaces as a PnutsException.
            return getServer(env).getOrderManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)filter);
        } catch (Exception e) {
            throw new PnutsException(e, env);
        }
    }
}
