/*
 * Script function returning the distinct values of one carrier class column under a filter. The
 * filter argument may be a named filter's name, a NamedFilter or a Filter, and each form is
 * resolved one step into the next, so a name becomes a NamedFilter and then its Filter before the
 * query runs.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredCarrierClassColumn extends PnutsFunctionEx {
    public getDistinctFilteredCarrierClassColumn() {
        super("getDistinctFilteredCarrierClassColumn", new int[]{2}, "getDistinctFilteredCarrierClassColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            Object o = args[1];
            if (o instanceof String) {
                o = getServer(context).getNamedFilterManager().getObject((String) o);
            }
            if (o instanceof NamedFilter) {
                o = ((NamedFilter) o).getFilter();
            }
            if (o instanceof Filter) {
                ((Filter) o).setDistinctOnly(true);
            }
            // Only the one requested column is queried, passed as a one-element array, with
            // distinct-only already set on the resolved filter.
            return getServer(context).getCarrierClassManager().getObjectAttributes(new String[] {(String)args[0]},(Filter)o);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
