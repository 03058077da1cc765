package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*************************************************************************************
    Returns the distinct values of the given WorkCenterClass column that match the
    filter. The filter may be a Filter, a NamedFilter or the name of a named filter.
 *************************************************************************************/
public class getDistinctFilteredWorkCenterClassColumn extends PnutsFunctionEx {

    public getDistinctFilteredWorkCenterClassColumn() {
	super( "getDistinctFilteredWorkCenterClassColumn", new int[] { 2 },
			"getDistinctFilteredWorkCenterClassColumn(String column, Object filter)");
    }

    protected Object exec( Object[] args, Context ctx) {
	
	if (!defined(args.length)) {
	    undefined(args, ctx);
	    return null;
	}

	try {
		Object filter = args[1];

		// A String is resolved through the named filter manager first, then unwrapped below, so
		// all three filter forms end up as a Filter.
		if( filter instanceof String)
			filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);

		if( filter instanceof NamedFilter)
			filter = ((NamedFilter) filter).getFilter().duplicate();

		// Marks the filter distinct-only; this changes the caller's Filter object itself, while a
		// named filter's Filter was copied above.
		if( filter instanceof Filter)
			((Filter) filter).setDistinctOnly(true);
	    
	    // The single column name is wrapped in a one-element array; a filter that never became a
	    // Filter fails this cast and is rethrown.
	    return getServer(ctx).getWorkCenterClassManager().getObjectAttributes( new String[] { (String) args[0] }, (Filter) filter);
	} catch (Exception ex) {
	    throw new PnutsException( ex, ctx );
	}
    }
}
