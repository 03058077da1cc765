/*
 * Script function that returns the distinct values of one work center column. The filter may be
 * given as a named filter name, a NamedFilter or a Filter.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredWorkCenterColumn extends PnutsFunctionEx {
    public getDistinctFilteredWorkCenterColumn() {
        super("getDistinctFilteredWorkCenterColumn", new int[]{2}, "getDistinctFilteredWorkCenterColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            Object filter = args[1];
            if (filter instanceof String){
                // A string is taken as the name of a stored named filter; if the lookup gives
                // null, null is later passed on as the filter.
                filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);
            }
            // The named filter's Filter is duplicated so that setting distinct-only does not
            // change the stored one; a plain Filter argument is changed in place instead.
            if (filter instanceof NamedFilter) filter = ((NamedFilter)filter).getFilter().duplicate();
            if (filter instanceof Filter)
                ((Filter)filter).setDistinctOnly(true);
            return getServer(ctx).getWorkCenterManager().getObjectAttributes(new String[]{(String)args[0]}, (Filter)filter);
        }catch (Exception e) {
            throw new PnutsException(e, ctx);}
    }
}
