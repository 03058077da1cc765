package com.lorvetro.compatibility.pnutsfunctions.library;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Use this function to acquire a reference to an <code>AddOn</code> library by its name. If the object found is an
 * activity, <code>null</code> is returned instead.
 *
 */
public class getLibraryByName extends PnutsFunctionEx {

	public getLibraryByName() {
		super("getLibraryByName", new int[] { 1 }, "getLibraryByName(String name)");
	}

	protected Object exec(Object args[], Context context) {
		// If improperly called, say so.
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// Ask the AddOnManager for the AddOn from the passed-in name.
		try {
			// A non-string argument fails the cast here and surfaces as a PnutsException.
			Keyed keyed =
			getServer(context).getAddOnManager().getObject((String) args[0]);
			// A missing name and a non-activity add-on both return the lookup result as is, so
			// null means either not found or an activity.
			if (keyed == null || !(((AddOn) keyed).isActivity())) {
				return keyed;
			} else {
				return null;
			}
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}

	}
}
