/*
 * Returns the distinct values of one production line column under a filter. The filter may be
 * given as a named-filter name, a NamedFilter or a Filter. It is normalised step by step, marked
 * distinct-only, and passed with the column to getObjectAttributes.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredProductionLineColumn extends PnutsFunctionEx {
    public getDistinctFilteredProductionLineColumn() {
        super("getDistinctFilteredProductionLineColumn", new int[]{2}, "getDistinctFilteredProductionLineColumn(String column, Object filter)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                Object filter = args[1];
                // The checks run in sequence, so a name resolved here to a NamedFilter is
                // unwrapped by the next check; if the lookup yields null, that null passes on
                // without the distinct flag.
                if (filter instanceof String)
                    filter = this.getServer(context).getNamedFilterManager().getObject((String) filter);
                // Duplicated so that setting the distinct flag does not change the filter stored
                // in the named filter.
                if (filter instanceof NamedFilter)
                    filter = ((NamedFilter) filter).getFilter().duplicate();
                // A Filter passed directly is not copied, so the caller's object still carries the
                // distinct flag afterwards.
                if (filter instanceof Filter)
                    ((Filter) filter).setDistinctOnly(true);
                // The single column is wrapped in a one-element array; e.g. "NAME" becomes
                // {"NAME"}. A non-String column or a non-Filter value fails its cast and is
                // rethrown as a PnutsException.
                return this.getServer(context).getProductionLineManager().getObjectAttributes(new String[]{(String) args[0]}, (Filter) filter);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
