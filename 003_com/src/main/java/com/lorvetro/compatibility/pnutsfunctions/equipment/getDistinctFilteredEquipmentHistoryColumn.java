/*
 * Script function taking a column name and a filter that sets the filter to distinct-only and
 * returns the equipment manager's getObjectAttributes result for that single column.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredEquipmentHistoryColumn extends PnutsFunctionEx {
    public getDistinctFilteredEquipmentHistoryColumn() {
        super("getDistinctFilteredEquipmentHistoryColumn", new int[] {2},
                "getDistinctFilteredEquipmentHistoryColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
        	Object filter = args[1];
        	// A String names a stored filter, and if the lookup gives null, no branch below
        	// matches and null is passed on as the filter.
        	if (filter instanceof String){
        		filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
        	}
        	if (filter instanceof NamedFilter){
        		filter = ((NamedFilter)filter).getFilter().duplicate();
        	}
        	if (filter instanceof Filter){
        		((Filter)filter).setDistinctOnly(true);
        	}
        	// getObjectAttributes takes an array of columns, so the one column name is wrapped in
        	// a single-element array.
        	String []cc = new String[1];
        	cc[0]=(String) args[0];
            return getServer(ctx).getEquipmentManager().getObjectAttributes(cc, (Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
