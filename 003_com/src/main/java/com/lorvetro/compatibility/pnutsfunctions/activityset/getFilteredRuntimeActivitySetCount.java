package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return the count of filtered Runtime Activity Sets.
 * <br>
 * Default signature: getFilteredRuntimeActivitySetCount(Object filter)
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getFilteredRuntimeActivitySetCount extends PnutsFunctionEx {

	/**
	 * Constructs a new getFilteredRuntimeActivitySetCount function
	 */
	public getFilteredRuntimeActivitySetCount() {
		// One argument: a filter, or a value that can be converted into a RuntimeActivitySet
		// filter.
		super( "getFilteredRuntimeActivitySetCount" , new int[] {1}, "getFilteredRuntimeActivitySetCount(Object filter)" );
	}



	/**
	 * Main entry point into the getFilteredRuntimeActivitySetCount function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}

		// variable declaration
		Long resultCount = null;

		try {
			// RuntimeActivitySet.class must be used here, not ActivitySet.class, because the count
			// is taken from the runtime activity set manager.
			Filter filter = retrieveFilterFromArgument(args[0] , RuntimeActivitySet.class , context);
			// The count is boxed as a Long for the script; zero matches give Long 0.
			resultCount = new Long(getServer(context).getRuntimeActivitySetManager().getCount(filter));
		} catch(Exception e) {
		    throw new pnuts.lang.PnutsException(e, context);
		}

		return resultCount;
	}
}
