package com.lorvetro.compatibility.pnutsfunctions.library;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Use this function to acquire a reference to an <code>AddOn</code> library by its key. If the object found is an
 * activity, <code>null</code> is returned instead.
 *
 */
public class getLibraryByKey extends PnutsFunctionEx {

	public getLibraryByKey() {
		// The int array lists the accepted argument counts, so exactly one argument, the key, is
		// allowed.
		super("getLibraryByKey", new int[] { 1 }, "getLibraryByKey(long key)");
	}

	protected Object exec(Object args[], Context context) {
		// If improperly called, say so.
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// Ask the AddOnManager for the AddOn from the passed-in key.
		try {
			Keyed keyed =
			getServer(context).getAddOnManager().getObject(((Number) args[0]).longValue());
			// The cast assumes every keyed object from the add-on manager is an AddOn; anything
			// else raises ClassCastException, rewrapped below.
			if (keyed != null && (((AddOn) keyed).isActivity())) {
				return null;
			}
			return keyed;
		} catch (Exception e) {
			// Any failure, including a non-numeric key, reaches the script as a PnutsException
			// tied to this context.
			throw new PnutsException(e, context);
		}
	}
}
