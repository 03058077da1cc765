package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a single object of type <B>Label</B> given a name that matches.</B>
 * Example<br><code>
 * <pre>
 * Label label = getLabelByName(labelName);
 * </pre>
 * </code>
 * @param name Returns A <b>Label</b>.
 */
public class getLabelByName extends PnutsFunctionEx {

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
			// A non-String argument fails the cast and becomes a PnutsException.
			String name = (String) args[0];

			return getServer(ctx).getLabelManager().getLabelByName(name);

		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
