/*
 * Script function that builds a DefectRepairEntryFilter for one TestInstance argument and rejects
 * anything else with an IllegalArgumentException wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.functions.test;

import com.lorvetro.compatibility.client.DefectRepairEntryFilter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDefectRepairEntryFilter extends PnutsFunctionEx {
	public createDefectRepairEntryFilter() {
		super("createDefectRepairEntryFilter", new int[]{1}, "createDefectRepairEntryFilter(TestInstance ti)");
		}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		 }

		try {
			DefectRepairEntryFilter filter;
			// instanceof is already false for null, so a null argument and an argument of any
			// other type both end here.
			if(args[0]==null || !(args[0] instanceof TestInstance)){
	            // This exception is thrown inside the try, so the catch below wraps it again and
	            // the script receives it nested inside a second PnutsException.
	            throw new PnutsException(
	            		new IllegalArgumentException("TestInstance not provided"), context);				
			}
			filter = new DefectRepairEntryFilter((TestInstance)args[0]);
			return filter;
		 } catch (Exception e) {
			 throw new PnutsException(e, context);
		}
	}

}
