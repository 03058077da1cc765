package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelByKey extends PnutsFunctionEx {
	/**
	 * Retrieve a Label from the database using its key.
	 *
	 *<br><b>Signature:</b><br><code>getLabelByKey(long key)</code>
	 *<br><b>Returns:</b><br> a Label object or null.
	 *
	 * @param key The key of a Label object
	 */
	public getLabelByKey() {

		// One argument, the numeric key.
		super("getLabelByKey",
			new int[] {1},
			"getLabelByKey(long key)");
	}

	protected Object exec(Object [] args, Context ctx) {

		if ( ! defined(args.length)) {

			undefined(args, ctx);
			return null;
		}

		try {

			// Any Number is widened to long; fractions are truncated, so 5.7 looks up key 5.
			long key = ((Number)args[0]).longValue();
			return getServer(ctx).
				getLabelManager().getObject(key);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
