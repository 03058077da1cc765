package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Returns a single object of type <B>Label</B> given a name that matches.</B>
 * Example<br><code>
 * <pre>
 * Label label = getLabelByName(labelName);
 * </pre>
 * </code>
 * @param name Returns A <b>Label</b>.
 */
public class getLabelByName extends DorvilinFunctionEx {

	public getLabelByName() {
		// One argument, the label name.
		super("getLabelByName", new int[] {1},
				"getLabelByName(String name)");
	}

	protected Object exec(Object[] args, Context ctx) {
		// Verify that the arguments exist.
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// A non-String argument fails the cast and becomes a DorvilinException.
			String name = (String) args[0];

			return getServer(ctx).getLabelManager().getLabelByName(name);

		} catch (Exception e) {
			throw new DorvilinException(e, ctx);
		}
	}
}
