/*
 * Script function that returns one column's values for equipment matching a filter, with the
 * filter set to distinct-only. The filter argument may be a named filter's name, a NamedFilter or
 * a Filter, and the branches below reduce each of these to a Filter in turn.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredEquipmentColumn extends PnutsFunctionEx {
    public getDistinctFilteredEquipmentColumn() {
        super("getDistinctFilteredEquipmentColumn", new int[] {2},
                "getDistinctFilteredEquipmentColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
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
        		// The duplicate receives the distinct flag, which leaves the object returned by
        		// getFilter unchanged, while a Filter passed in directly is changed in place.
        		filter = ((NamedFilter)filter).getFilter().duplicate();
        	}
        	if (filter instanceof Filter){
        		((Filter)filter).setDistinctOnly(true);
        	}
        	String []cc = new String[1];
        	cc[0]=(String) args[0];
            return getServer(ctx).getEquipmentManager().getObjectAttributes(cc, (Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
