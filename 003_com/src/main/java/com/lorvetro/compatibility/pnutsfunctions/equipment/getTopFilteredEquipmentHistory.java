/*
 * Script function that returns equipment history for a filter whose maximum row count is set from
 * the first argument. The filter argument is reduced from a name or NamedFilter to a Filter, given
 * the limit, and passed to retrieveFilteredResourceHistory.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredEquipmentHistory extends PnutsFunctionEx {
    public getTopFilteredEquipmentHistory() {
        super("getTopFilteredEquipmentHistory", new int[] {2}, "getTopFilteredEquipmentHistory(int count, Object filter)");
    }

    protected Object exec(Object args[], Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            Object filter = args[1];
            if (filter instanceof String){
                filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
            }
            if (filter instanceof NamedFilter){
                filter = ((NamedFilter)filter).getFilter().duplicate();
            }
            if (filter instanceof Filter){
                ((Filter)filter).setMaxRows(((Number)args[0]).intValue());
            }           
            return getServer(ctx).getEquipmentManager().retrieveFilteredResourceHistory((Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
