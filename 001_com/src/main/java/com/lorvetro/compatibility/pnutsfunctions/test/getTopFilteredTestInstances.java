/*
 * Script function that takes a row count and a filter given as a Filter, a NamedFilter or a stored
 * filter's name. It sets the count as the filter's maximum rows and returns the matching test
 * instances from the test definition manager. It extends the PnutsFunctionEx from the
 * compatibility.pnuts package.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import java.util.Collection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredTestInstances extends PnutsFunctionEx{
	public getTopFilteredTestInstances(){
		super("getTopFilteredTestInstances", new int[]{2}, "getTopFilteredTestInstances(int count, Object filter)");
	}

	protected Object exec(Object[] args, Context context){
		Collection testInstances;
		Object obj;
		Filter filter;
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			obj=args[1];
			// a string names a stored filter
			if(obj instanceof String){
				obj = getServer(context).getNamedFilterManager().getObject((String)obj);
			}
			if(obj instanceof NamedFilter){
				// Unlike the distinct-column functions, this code does not call duplicate(), so
				// setMaxRows below acts on the object that getFilter returns.
				obj = ((NamedFilter)obj).getFilter();
			}
			if(obj instanceof Filter){
				filter = (Filter)obj;
				// Any Number is accepted; for example, 10 and 10.7 both give 10 through
				// intValue(), while a first argument that is not a Number fails the cast.
				filter.setMaxRows(((Number)args[0]).intValue());
			}else{
				filter = (Filter)obj;
			}
			testInstances = getServer(context).getTestDefinitionManager().getTestInstances(filter);

			return testInstances;
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
