/*
 * Script function that builds a DefectRepairEntryFilter for one TestInstance. It rejects any
 * argument that is null or not a TestInstance before constructing the filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.DefectRepairEntryFilter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDefectRepairEntryFilter extends PnutsFunctionEx {
	public createDefectRepairEntryFilter(){
		super("createDefectRepairEntryFilter", new int[]{1}, "createDefectRepairEntryFilter(TestInstance ti)");
	}
	
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// The PnutsException thrown here is itself an Exception, so the catch below catches it
			// and wraps it again in a second PnutsException.
			if(args[0] == null || (! (args[0] instanceof TestInstance)) )
				throw new PnutsException(new IllegalArgumentException("TestInstance not provided"),context);
			return new DefectRepairEntryFilter((TestInstance)args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
