package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function reading the distinct values of one column across historical test instances.
 */
public class getDistinctFilteredHistoricalTestInstanceColumn extends PnutsFunctionEx {
	public getDistinctFilteredHistoricalTestInstanceColumn(){
		super("getDistinctFilteredHistoricalTestInstanceColumn", new int[]{2},
				"getDistinctFilteredHistoricalTestInstanceColumn(String column, Object filter)");
	}
	
	/**
	 * args[0]  	String		the column to read
	 * args[1]		Object		the filter to apply to this request
	 * 
	 */
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// The filter argument may be a named filter name, a NamedFilter, or a Filter.
			Object filter = args[1];
			if(filter instanceof String){
				// A String argument is resolved through the named filter manager.
				filter = getServer(context).getNamedFilterManager().getObject((String)filter);
			}
			if(filter instanceof NamedFilter){
				filter = ((NamedFilter)filter).getFilter().duplicate();
			}
			// The Filter itself is modified, so a shared filter keeps the distinct and historical
			// flags afterwards; a named filter was copied above and is left unchanged.
			if(filter instanceof Filter){
				((Filter)filter).setDistinctOnly(true);
				((Filter)filter).setHistorical(true);
			}
			// Only one column is requested, wrapped in a single-element array.
			return getServer(context).getTestDefinitionManager().getObjectAttributes(new String[]{(String)args[0]}, (Filter)filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
