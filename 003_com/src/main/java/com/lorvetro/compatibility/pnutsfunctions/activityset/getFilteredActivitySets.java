package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return a filtered list of ActivitySets.
 * <br>
 * Default signature: getFilteredActivitySets(Object filter)
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getFilteredActivitySets extends PnutsFunctionEx {

	/**
	 * Constructs a new getFilteredActivitySets function
	 */
	public getFilteredActivitySets() {
		// One argument: a filter, or a value that can be converted into an ActivitySet filter.
		super( "getFilteredActivitySets" , new int[] {1}, "getFilteredActivitySets(Object filter)" );
	}



	/**
	 * Main entry point into the getFilteredActivitySets function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}

		// variable declaration
		java.util.List filteredList = null;
		
		try {
			// The argument is converted against ActivitySet.class, so a filter built for a
			// different type fails here or in getObjects and is rethrown below.
			Filter filter = retrieveFilterFromArgument(args[0] , ActivitySet.class , context);
			filteredList = getServer(context).getActivitySetManager().getObjects(filter);
		} catch(Exception e) {
		    throw new pnuts.lang.PnutsException(e, context);
		}
		return filteredList;
	}
}
