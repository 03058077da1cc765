package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return a filtered list of runtime Activity Sets.
 * <br>
 * Default signature: getFilteredRuntimeActivitySets(Object filter)
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getFilteredRuntimeActivitySets extends PnutsFunctionEx {

	/**
	 * Constructs a new getFilteredRuntimeActivitySets function
	 */
	public getFilteredRuntimeActivitySets() {
		// One argument: a filter, or a value that can be converted into a RuntimeActivitySet
		// filter.
		super( "getFilteredRuntimeActivitySets" , new int[] {1}, "getFilteredRuntimeActivitySets(Object filter)" );
	}



	/**
	 * Main entry point into the getFilteredRuntimeActivitySets function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}

		// variable declaration
		java.util.List filteredList = null;

		try {
			// The filter is built for RuntimeActivitySet so it matches the manager queried on the
			// next line.
			Filter filter = retrieveFilterFromArgument(args[0] , RuntimeActivitySet.class , context);
			filteredList = getServer(context).getRuntimeActivitySetManager().getObjects(filter);
		} catch(Exception e) {
		    throw new pnuts.lang.PnutsException(e, context);
		}

		return filteredList;
	}
}
