package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return the count of filtered ActivitySets.
 * <br>
 * Default signature: getFilteredActivitySetCount(Object filter)
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getFilteredActivitySetCount extends PnutsFunctionEx {

	/**
	 * Constructs a new getFilteredActivitySetCount function
	 */
	public getFilteredActivitySetCount() {
		// One argument: a filter object, or a value that retrieveFilterFromArgument can turn into
		// a filter for ActivitySet.
		super( "getFilteredActivitySetCount" , new int[] {1}, "getFilteredActivitySetCount(Object filter)" );
	}



	/**
	 * Main entry point into the getFilteredActivitySetCount function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}
		
		// variable declaration
		Long resultCount;

		try {
			// ActivitySet.class tells the converter which object type the filter applies to. The
			// count call below depends on this resulting in a Filter.
			Filter filter = retrieveFilterFromArgument(args[0] , ActivitySet.class , context);
			// The count is boxed as a Long so the script receives an object; a count of 0 is
			// returned as Long 0, not null.
			resultCount = new Long(getServer(context).getActivitySetManager().getCount(filter));
		} catch(Exception e) {
		    throw new pnuts.lang.PnutsException(e, context);
		}
		
		return resultCount;
	}
}
