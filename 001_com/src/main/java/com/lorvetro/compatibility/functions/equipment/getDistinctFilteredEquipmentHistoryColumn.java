/*
 * Takes a column name and a filter, resolves the filter and sets it to distinct-only. It then
 * returns getObjectAttributes from the equipment manager for that one column.
 */
package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredEquipmentHistoryColumn extends PnutsFunctionEx {
	public getDistinctFilteredEquipmentHistoryColumn() {
		super("getDistinctFilteredEquipmentHistoryColumn",
				new int[] { 2 },
				"getDistinctFilteredEquipmentHistoryColumn(String column, Object filter)");
	}
	protected Object exec(Object[] args, Context context) {
		if(!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try
		{
			Object filter = args[1];
			// A Filter object passed in directly is flagged in place, so the caller's object keeps
			// the distinct-only flag.
			if(filter instanceof String)
				filter = getServer(context).getNamedFilterManager().getObject((String)filter);
			if(filter instanceof NamedFilter)
				filter = ((NamedFilter)filter).getFilter().duplicate();
			// Distinct-only is set on the resolved filter itself; a named filter was copied above,
			// so it does not keep the flag.
			if(filter instanceof Filter)
				((Filter)filter).setDistinctOnly(true);
			
			// A null filter skips every branch and is passed on as null; other non-Filter types
			// fail the cast and become a PnutsException.
			return getServer(context).getEquipmentManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)filter);
		}
		catch(Exception e){throw new PnutsException(e, context);}
	}
}
