/*
 * Script function that resolves a filter argument given as a name, a NamedFilter or a Filter,
 * marks it distinct-only, and asks the work center manager for the values of the single named
 * column under it.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredWorkCenterHistoryColumn extends PnutsFunctionEx {
    public getDistinctFilteredWorkCenterHistoryColumn() {
        super("getDistinctFilteredWorkCenterHistoryColumn", new int[]{2}, "getDistinctFilteredWorkCenterHistoryColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            Object filter = args[1];
            if (filter instanceof String){
                filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);
            }
            // Duplicating keeps the stored named filter from being marked distinct-only; a Filter
            // passed in directly is marked in place and keeps that setting.
            if (filter instanceof NamedFilter) filter = ((NamedFilter)filter).getFilter().duplicate();
            if (filter instanceof Filter)
                ((Filter)filter).setDistinctOnly(true);
            // The column name is wrapped in a one-element array; a non-String column or a filter
            // that is not a Filter fails its cast and is rethrown as a PnutsException.
            return getServer(ctx).getWorkCenterManager().getObjectAttributes(new String[]{(String)args[0]}, (Filter)filter);
        }catch (Exception e) {
            throw new PnutsException(e, ctx);}
    }
}
