/*
 * Script function getFilteredStorageUnitClasses converts one argument into a StorageUnitClass
 * Filter and returns the matching objects from the storage unit class manager. It is the
 * counterpart of getFilteredStorageUnitClassCount that returns the objects instead of a count.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunitclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredStorageUnitClasses extends PnutsFunctionEx {

	public getFilteredStorageUnitClasses() {
		super("getFilteredStorageUnitClasses", new int[] { 1 }, "getFilteredStorageUnitClasses(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Filter f = retrieveFilterFromArgument(args[0], StorageUnitClass.class, ctx);
			return getServer(ctx).getStorageUnitClassManager().getObjects(f);
		} catch (Exception ex) {
			// Any exception, whether from the conversion or from the query, is rethrown tied to
			// ctx.
			throw new PnutsException(ex, ctx);
		}
	}

}
