/*
 * Returns production line history limited to a given number of rows. The filter argument is
 * resolved as in the distinct-column functions, from a name to a NamedFilter to a copied Filter.
 * Its row limit is then set from the count before the history query runs.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredProductionLineHistory extends PnutsFunctionEx {
    public getTopFilteredProductionLineHistory() {
        super("getTopFilteredProductionLineHistory", new int[]{2}, "getTopFilteredProductionLineHistory(int count, Object filter)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                Object filter = args[1];
                // A name resolved here falls through to the NamedFilter check next, so all three
                // input forms end as a Filter.
                if (filter instanceof String)
                    filter = this.getServer(context).getNamedFilterManager().getObject((String) filter);
                if (filter instanceof NamedFilter)
                    filter = ((NamedFilter) filter).getFilter().duplicate();
                // The count is converted with intValue, so 10 caps the result at 10 rows, while a
                // Long beyond the int range is truncated by that conversion. A Filter passed in
                // directly keeps the new limit afterwards.
                if (filter instanceof Filter)
                    ((Filter) filter).setMaxRows(((Number) args[0]).intValue());
                // If the filter resolves to null, no limit is applied and null goes to the query.
                return this.getServer(context).getProductionLineManager().retrieveFilteredResourceHistory((Filter) filter);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
