/*
 * Script function that fetches the distinct values of one production queue column under a filter.
 * The filter argument may be a filter name, a NamedFilter or a Filter, and is narrowed step by
 * step to a Filter. That Filter is marked distinct-only and passed to getObjectAttributes together
 * with a one-element array holding the column name.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredProductionQueueColumn extends PnutsFunctionEx {
    public getDistinctFilteredProductionQueueColumn() {
        super("getDistinctFilteredProductionQueueColumn", new int[]{2}, "getDistinctFilteredProductionQueueColumn(String column, Object filter)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                Object filter = objects[1];
                // A String is taken as a named filter's name, e.g. "Active" is replaced by
                // whatever getNamedFilterManager().getObject("Active") returns, which the next
                // check then unwraps.
                if (filter instanceof String) {
                    filter = this.getServer(context).getNamedFilterManager().getObject((String)filter);
                }

                // The distinct flag below is set on the duplicate() result, never on the object
                // getFilter() returns.
                if (filter instanceof NamedFilter) {
                    filter = ((NamedFilter)filter).getFilter().duplicate();
                }

                // A null filter skips this step and reaches the manager as null; any other
                // non-Filter value fails the cast below and returns to the script as a
                // PnutsException.
                if (filter instanceof Filter) {
                    ((Filter)filter).setDistinctOnly(true);
                }

                return this.getServer(context).getProductionQueueManager().getObjectAttributes(new String[]{(String)objects[0]}, (Filter)filter);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
