package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredDCInstanceColumn extends PnutsFunctionEx {

    public getDistinctFilteredDCInstanceColumn() {
        super("getDistinctFilteredDCInstanceColumn", new int[]  { 2 },
            "getDistinctFilteredDCInstanceColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object filter = args[1];

            // A String is taken as the name of a saved named filter and replaced by that object.
            if (filter instanceof String) {
                filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
            }

            if (filter instanceof NamedFilter) {
                // A NamedFilter is unwrapped to a copy of the Filter it holds; the steps run in
                // this order so a name resolves all the way down to a Filter.
                filter = ((NamedFilter)filter).getFilter().duplicate();
            }

            // Distinct-only is set on the caller's filter object itself, so the flag stays on it
            // after this call.
            if (filter instanceof Filter) {
                ((Filter)filter).setDistinctOnly(true);
            }

            return getServer(ctx).getDcsManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)filter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }

    }

}
