/*
 * Script function taking a column name and a filter, which may be a Filter, a NamedFilter or the
 * name of a stored filter. A NamedFilter's filter is duplicated, and then the distinct-only flag
 * is set. The test definition manager then returns the values of that one column.
 */
package com.lorvetro.compatibility.functions.test;

import java.util.Collection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredTestInstanceColumn extends PnutsFunctionEx{
	public getDistinctFilteredTestInstanceColumn(){
		super("getDistinctFilteredTestInstanceColumn", new int[]{2}, "getDistinctFilteredTestInstanceColumn(String column, Object filter)");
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
			obj=args[1];
			// a string names a stored filter
			if(obj instanceof String){
				// If the name has no stored filter, obj becomes whatever the manager returns, and
				// that value skips the NamedFilter conversion below.
				obj = getServer(context).getNamedFilterManager().getObject((String)obj);
			}
			if(obj instanceof NamedFilter){
				obj = ((NamedFilter)obj).getFilter().duplicate();
			}
			if(obj instanceof Filter){
				filter = (Filter)obj;
				// Only the distinct flag is set; the filter's historical setting stays as it was,
				// and a plain Filter from the script is changed in place.
				filter.setDistinctOnly(true);
			}else{
				filter = (Filter)obj;
			}
			distinctColumnValues = getServer(context).getTestDefinitionManager().getObjectAttributes(new String[]{(String)args[0]}, filter);

			return distinctColumnValues;
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
