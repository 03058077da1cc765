package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Takes the row count first and the filter second.
 */
public class getTopFilteredEquipmentHistory  extends PnutsFunctionEx {
	public getTopFilteredEquipmentHistory() {
		super(
				"getTopFilteredEquipmentHistory",
				new int[]{2},
				"getTopFilteredEquipmentHistory(int count, Object filter)");
	}	
	protected Object exec(Object[] args, Context context) {
		if(!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			Object filter = args[1];
			// A String filter is taken as a named filter name; a NamedFilter is then unwrapped to
			// a copy of its Filter.
			if(filter instanceof String)
				filter = getServer(context).getNamedFilterManager().getObject((String)filter);
			if(filter instanceof NamedFilter)
				filter = ((NamedFilter)filter).getFilter().duplicate();
			
			// The row cap is set on the resolved filter, so a shared named filter does not keep it;
			// count 5.9 becomes a cap of 5.
			if(filter instanceof Filter)
				((Filter)filter).setMaxRows(((Number)args[0]).intValue());
			
			return getServer(context).getEquipmentManager().retrieveFilteredResourceHistory((Filter)filter);
		}
		catch(Exception e){throw new PnutsException(e, context);}
	}
}
