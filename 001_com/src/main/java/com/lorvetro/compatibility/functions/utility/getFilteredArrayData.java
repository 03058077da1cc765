/*
 * Exposes a script function that fetches object attribute data for a list of qualified column
 * names under a filter. exec accepts the filter as a name, a NamedFilter or a Filter and narrows
 * it to a plain Filter in that order. It turns the column names into strings with convert and
 * passes both to the object manager obtained with type 1. Any failure is rethrown as a
 * PnutsException tied to the script context.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets the array data for a given AttrName array and Named Filter name
 */
public class getFilteredArrayData extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public getFilteredArrayData() {
        super("getFilteredArrayData", new int[] { 2 },
                "getFilteredArrayData(String[] qualifiedColumnNames, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                Object filter = args[1];
                // A String is looked up by name among the named filters, and the result then drops
                // into the NamedFilter step below.
                if (filter instanceof String) {
                    filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);
                }

                // This unwrapping must come after the lookup, so that a name resolves all the way
                // to its Filter.
                if (filter instanceof NamedFilter) {
                    filter = ((NamedFilter) filter).getFilter();
                }
                // Any object other than a Filter fails this cast and is rethrown below. A null
                // filter passes through both checks unchanged and is handed on as null.
                return getServer(ctx).getObjectManager((short) 1).getObjectAttributes(
                        convert((Object[]) args[0]), (Filter) filter);
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

    /**
     * Copies each element's toString into a new array, so {"A.B", 7} becomes {"A.B", "7"}. A null
     * array gives null, while a null element throws NullPointerException.
     */
    private String[] convert(Object[] qcn) {
        if (qcn == null) {
            return null;
        } else {
            String[] results = new String[qcn.length];
            for (int i = 0; i < qcn.length; i++) {
                results[i] = qcn[i].toString();
            }
            return results;
        }
    }
}
