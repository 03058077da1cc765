/*
 * Script function that returns the values of the work-order column named by the first argument.
 * Before the order manager's getObjectAttributes runs, it resolves the second argument into a
 * filter and marks it both distinct-only and historical.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalWorkOrderColumn extends PnutsFunctionEx {
    public getDistinctFilteredHistoricalWorkOrderColumn() {
        super("getDistinctFilteredHistoricalWorkOrderColumn", new int[]{2},
            "getDistinctFilteredHistoricalWorkOrderColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context env) {
        if (!defined(args.length)) {
            undefined(args, env);
            return null;
        }
        try {
            // A String is looked up as a named filter, and a NamedFilter yields a duplicate of its
            // Filter, so the stored named filter keeps its flags; a Filter passed in directly is
            // changed in place.
            Object filter = args[1];
            if(filter instanceof String)
                filter = getServer(env).getNamedFilterManager().getObject((String)args[1]);
            if(filter instanceof NamedFilter)
                filter = ((NamedFilter)filter).getFilter().duplicate();
            // A null argument, or a name the manager returns null for, skips both flags and
            // reaches getObjectAttributes as null; any other type fails the cast and becomes a
            // PnutsException.
            if(filter instanceof Filter) {
                ((Filter) filter).setDistinctOnly(true);
                ((Filter) filter).setHistorical(true);
            }
            return getServer(env).getOrderManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)filter);
          

        } catch (Exception e) {
            throw new PnutsException(e, env);
        }
    }
}
