/*
 * Returns the distinct values of one column under a filter given as a named-filter name, a
 * NamedFilter or a Filter. The steps match getDistinctFilteredProductionLineColumn, and the query
 * also goes to the production line manager's getObjectAttributes.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredProductionLineHistoryColumn extends PnutsFunctionEx {
    public getDistinctFilteredProductionLineHistoryColumn() {
        super("getDistinctFilteredProductionLineHistoryColumn", new int[]{2}, "getDistinctFilteredProductionLineHistoryColumn(String column, Object filter)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                Object filter = args[1];
                // Order matters: a resolved name becomes a NamedFilter and is unwrapped by the
                // next check; a null lookup result passes through untouched.
                if (filter instanceof String)
                    filter = this.getServer(context).getNamedFilterManager().getObject((String) filter);
                if (filter instanceof NamedFilter)
                    filter = ((NamedFilter) filter).getFilter().duplicate();
                if (filter instanceof Filter)
                    ((Filter) filter).setDistinctOnly(true);
                // The column is wrapped as a one-element array; e.g. "STATUS" becomes {"STATUS"}.
                // Cast failures surface as a PnutsException through the catch.
                return this.getServer(context).getProductionLineManager().getObjectAttributes(new String[]{(String) args[0]}, (Filter) filter);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
