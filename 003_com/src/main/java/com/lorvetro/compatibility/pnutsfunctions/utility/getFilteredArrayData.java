/*
 * Fetches column values for objects that match a filter, through getObjectAttributes on the object
 * manager selected by the code 1. The filter may be a Filter, a NamedFilter, or the name of a
 * named filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredArrayData extends PnutsFunctionEx {

    public getFilteredArrayData() {
        super("getFilteredArrayData", new int[] {2}, "getFilteredArrayData(String[] qualifiedColumnNames, Object filter)");
    }

    protected Object exec(Object args[], Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            Object filter = args[1];
            // A name is first resolved through the named filter manager, and a NamedFilter is then
            // unwrapped to the Filter it holds. Anything else must already be a Filter or the
            // later cast fails.
            if (filter instanceof String)
                filter = getServer(context).getNamedFilterManager().getObject((String)filter);
            if (filter instanceof NamedFilter)
                filter = ((NamedFilter) filter).getFilter();
            return getServer(context).getObjectManager((short) 1).getObjectAttributes(convert((Object[]) args[0]), (Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }

    /**
     * Turns each column entry into its toString value, so script arrays of any element type can be
     * passed; a null array is passed on as null.
     */
    private String[] convert(Object[] qcn) {
        if (qcn == null)
            return null;
        String[] results = new String[qcn.length];
        for (int i=0; i<qcn.length; i++) {
            results[i] = qcn[i].toString();
        }
        return results;
    }
}
