/*
 * Script function taking a column name and a filter, which may be a Filter, a NamedFilter or the
 * name of a stored filter. A NamedFilter's filter is duplicated, and then the distinct-only and
 * historical flags are set on it. The test definition manager then returns the values of that one
 * column.
 */
package com.lorvetro.compatibility.functions.test;

import java.util.Collection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalTestInstanceColumn extends PnutsFunctionEx{
	public getDistinctFilteredHistoricalTestInstanceColumn(){
		super("getDistinctFilteredHistoricalTestInstanceColumn", new int[]{2}, "getDistinctFilteredHistoricalTestInstanceColumn(String column, Object filter)");
	}
	
	protected Object exec(Object[] args, Context context){
		Filter filter;
		Collection distinctColumnValues;
		Object obj;
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			obj = args[1];
			// a string names a stored filter
			if(obj instanceof String){
				// If the name has no stored filter, obj becomes whatever the manager returns, and
				// that value skips the NamedFilter conversion below.
				obj = getServer(context).getNamedFilterManager().getObject((String)obj);
			}
			if(obj instanceof NamedFilter){
				// The flags below are set on the object returned by duplicate(), not on the object
				// returned by getFilter().
				obj = ((NamedFilter)obj).getFilter().duplicate();
			}
			if(obj instanceof Filter){
				filter = (Filter)obj;
				// When the script passes a plain Filter, both flags are set on that same object,
				// so the caller's filter keeps them after the call.
				filter.setDistinctOnly(true);
				filter.setHistorical(true);
			}else{
				filter = (Filter)obj;
			}
			// The column name is wrapped in a one-element array; for example, "status" becomes
			// {"status"}.
			distinctColumnValues = getServer(context).getTestDefinitionManager().getObjectAttributes(new String[]{(String)args[0]}, filter);

			return distinctColumnValues;
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
