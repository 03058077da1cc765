/*
 * Script function that returns work center resource history for a filter, limited to the row count
 * in the first argument. The filter may be a named filter name, a NamedFilter or a Filter.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredWorkCenterHistory extends PnutsFunctionEx {
    public getTopFilteredWorkCenterHistory() {
        super("getTopFilteredWorkCenterHistory", new int[]{2}, "getTopFilteredWorkCenterHistory(int count, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            Object filter = args[1];
            if (filter instanceof String){
                // A name that resolves to null leaves the filter null, so no row limit is set and
                // null is passed on as the filter.
                filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);
            }
            if (filter instanceof NamedFilter) filter = ((NamedFilter)filter).getFilter().duplicate();
            // The count may be any Number, and intValue truncates it, so 10.7 sets a limit of 10
            // rows; a non-Number count fails its cast and becomes a PnutsException.
            if (filter instanceof Filter)
                ((Filter)filter).setMaxRows(((Number)args[0]).intValue());
            // The filter is changed in place; a named filter was copied above, so it keeps its own
            // row limit.
            return getServer(ctx).getWorkCenterManager().retrieveFilteredResourceHistory((Filter)filter);
        }catch (Exception e) {
            throw new PnutsException(e,ctx);
        }
    }
}
